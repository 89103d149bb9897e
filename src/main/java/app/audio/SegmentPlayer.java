/*
 * Plays a selected segment, segmentStart to segmentEnd in milliseconds, of one audio file. Loop
 * modes 1 and 3 keep playback inside the segment, and mode 2 plays the rest of the file while
 * skipping over the segment. segmentState records where playback is: 1 before the segment, 2 after
 * it, 3 inside it, 4 outside it in mode 2. seekTo, fastForward and rewind keep that state current.
 * getPosition is not a plain read: while playing, each call may pause, seek, switch state or
 * change volume to apply fades. A speed that cannot be set at once is stored and applied by start.
 */
package app.audio;

import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

import app.config.PermissionUtil;
import com.prisario.ringtone.entity.Audio;

import java.io.IOException;

public final class SegmentPlayer extends AudioPlayer2 {
    private Audio currentAudio;
    /**
     * Modes 1 and 3 are handled identically here; 2 plays everything except the segment.
     */
    private int loopMode = 1;
    /**
     * 1 before, 2 after, 3 inside the segment, 4 outside it in mode 2.
     */
    private int segmentState = 3;
    private int segmentEnd;
    private int segmentStart;
    /**
     * Set when speed must wait until the next start, after preparing or while paused.
     */
    private boolean pendingRateApply;
    /**
     * In state 4, allows one jump over the segment per entry; it is set again once the position
     * leaves the segment.
     */
    private boolean segmentFlag = true;

    private float speed = 1.0f;

    public SegmentPlayer() {
    }

    /**
     * Throws before any flag changes if the source cannot be set or prepared. On success,
     * playPosition holds the full duration and the speed is marked for reapplying.
     */
    private void prepareAudio(Audio audio) throws IOException {
        player.setDataSource(audio.getData());
        player.prepare();
        audio.setDuration(playPosition = player.getDuration());
        progressIntervalMs = PermissionUtil.convertDuration(playPosition);
        prepared = true;
        atStart = false;
        pendingRateApply = true;
    }

    /**
     * Under the lock, stops and prepares the new audio; currentAudio changes only on success. On
     * failure, the previous audio is prepared again so the player keeps its last good file, and
     * false is returned.
     */
    public final boolean playAudio(Audio audio) {
        boolean ok = false;
        synchronized (lock) {
            stop();
            try {
                prepareAudio(audio);
                ok = true;
                currentAudio = audio;
                return ok;
            } catch (Exception e) {
                stop();
                if (currentAudio != null) {
                    try {
                        prepareAudio(currentAudio);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
        }
    }

    /**
     * Uses super.seekTo so this class's seekTo does not recompute the state or reset the volume.
     */
    public final void resumeSegment() {
        int start = 0;
        if (loopMode == 1 || loopMode == 3) {
            segmentState = 3;
            start = segmentStart;
        } else {
            segmentState = 4;
        }
        super.seekTo(start);
        start();
    }

    /**
     * Values outside 0 to 2 fall back to 1, so 2.5 plays at normal speed. Below API 23 the speed
     * is only stored.
     */
    public final void setSpeed2(float s) {
        if (s < 0 || s > 2) {
            s = 1;
        }
        if (isPlaying()) {
            if (Build.VERSION.SDK_INT >= 23) {
                PlaybackParams params = player.getPlaybackParams();
                params.setSpeed(s);
                player.setPlaybackParams(params);
            }
        } else {
            pendingRateApply = true;
        }
        speed = s;
    }

    /**
     * Rewinds the same way as restartSegment but never starts playback.
     */
    public final void toggleSegment() {
        if (loopMode != 2) {
            super.seekTo(segmentStart);
            segmentState = 3;
        } else {
            super.seekTo(0);
            segmentState = 4;
        }
    }

    public final void setSegmentEnd(int end) {
        this.segmentEnd = end;
    }

    /**
     * Moves forward 2000 ms. Before the segment, the move stops at its start and pauses; inside,
     * it stops at its end and pauses. In state 4, a move landing inside the segment is pushed past
     * it: start 10000, end 15000 and position 9000 give 11000, which becomes 16000.
     */
    public final void fastForward() {
        int pos = getPosition();
        int target = pos + 2000;
        if (segmentState == 1) {
            if (target > segmentStart) {
                target = segmentStart;
                pause();
            }
        } else if (segmentState == 3) {
            if (target > segmentEnd) {
                target = segmentEnd;
                pause();
            }
        } else if (segmentState == 4 && pos < segmentStart && target > segmentStart) {
            target = target - segmentStart + segmentEnd;
        }
        seekTo(target);
    }

    /**
     * Moves back 2000 ms, clamped by state: to 0 before the segment, to segmentEnd after it, to
     * segmentStart inside it. super.seekTo leaves the state unchanged.
     */
    public final void rewind() {
        int pos = getPosition();
        int target = pos - 2000;
        if (segmentState == 1) {
            if (target < 0) target = 0;
        } else if (segmentState == 2) {
            if (target < segmentEnd) target = segmentEnd;
        } else if (segmentState == 3) {
            if (target < segmentStart) target = segmentStart;
        } else if (segmentState == 4) {
            if (pos < segmentStart && target < 0) target = 0;
            // Going back across the segment in state 4 skips it: end 15000, start 10000 and
            // position 16000 give 14000, which becomes 9000.
            if (pos > segmentEnd && target < segmentEnd) {
                target = target - segmentEnd + segmentStart;
                if (target < 0) target = 0;
            }
        }
        super.seekTo(target);
    }

    /**
     * Conditions read the old mode, so the new mode is stored last. Leaving a segment mode turns
     * states 1 and 2 into 4. Entering one from state 4 picks 1 or 2 by position; inside the
     * segment, state 4 is kept.
     */
    public final void setLoopMode(int mode) {
        if (loopMode == 1 || loopMode == 3) {
            if (mode == 2) {
                if (segmentState == 1 || segmentState == 2) {
                    segmentState = 4;
                }
            }
        } else if ((mode == 1 || mode == 3) && segmentState == 4) {
            int pos = getPosition();
            if (pos < segmentStart) {
                segmentState = 1;
            } else if (pos > segmentEnd) {
                segmentState = 2;
            }
        }
        loopMode = mode;
    }

    /**
     * Same seek as resumeSegment, but starts again only if it is already playing.
     */
    public final void restartSegment() {
        int start = 0;
        if (loopMode == 1 || loopMode == 3) {
            segmentState = 3;
            start = segmentStart;
        } else {
            segmentState = 4;
        }
        super.seekTo(start);
        if (isPlaying()) {
            super.start();
        }
    }

    public final void setSegmentStart(int start) {
        this.segmentStart = start;
    }

    /**
     * Does nothing extra while paused. Otherwise it enforces segment boundaries and fades, using
     * the position read before any seek it makes.
     */
    @Override
    public final int getPosition() {
        int position = super.getPosition();
        if (isPlaying()) {
            if (loopMode != 2) {
                if (segmentState == 3) {
                    int length = segmentEnd - segmentStart;
                    int fadeInMs = this.fadeInMs;
                    // Fades ramp volume linearly from the segment's start and toward its end.
                    if (fadeInMs > 0 || fadeOutMs > 0) {
                        int fadeOutMs = this.fadeOutMs;
                        int fadeLength = fadeInMs + fadeOutMs;
                        // Overlong fades shrink in proportion: length 4000 with 3000 in and 3000
                        // out becomes 2000 and 2000.
                        if (fadeLength >= length) {
                            fadeInMs = (int) (fadeInMs * 1.0d / fadeLength * length);
                            fadeOutMs = length - fadeInMs;
                        }
                        int segmentPos = position - segmentStart;
                        int fadeOutStart = length - fadeOutMs;
                        float fadeFactor = 1.0f;
                        if (fadeInMs > 0 && segmentPos >= 0 && segmentPos < fadeInMs) {
                            // For example, 500 ms into a 2000 ms fade-in gives a factor of 0.25.
                            fadeFactor = (float) (segmentPos * 1.0d / fadeInMs);
                        }
                        if (fadeOutMs > 0 && segmentPos >= fadeOutStart) {
                            fadeFactor = 1.0f - (float) ((segmentPos - fadeOutStart) * 1.0d / fadeOutMs);
                        }
                        // Base volumes of 1 or more use the bare factor.
                        applyVolume(volume < 1 ? fadeFactor * volume : fadeFactor);
                    }
                    // At the end of the segment, playback pauses back at its start and stays in
                    // state 3, so the next play repeats the segment.
                    if (position >= segmentEnd) {
                        pause();
                        super.seekTo(segmentStart);
                    }
                } else if (segmentState == 1) {
                    // Playback that began before the segment stops where the segment starts and
                    // switches to state 3.
                    if (position >= segmentStart) {
                        pause();
                        super.seekTo(segmentStart);
                        segmentState = 3;
                    }
                }
            } else if (segmentState == 4) {
                int fadeInMs = this.fadeInMs;
                if (fadeInMs > 0 || fadeOutMs > 0) {
                    int totalLength = getDuration();
                    int segmentLength = segmentEnd - segmentStart;
                    // Fades cover only the part outside the segment. Positions after the segment
                    // are shifted back by its length: for a 30000 ms file with a 10000–15000
                    // segment, 20000 maps to 15000.
                    int outsideLength = totalLength - segmentLength;
                    int fadeInMs2 = this.fadeInMs;
                    int fadeOutMs = this.fadeOutMs;
                    int fadeLength = fadeInMs2 + fadeOutMs;
                    if (fadeLength >= outsideLength) {
                        fadeInMs2 = (int) (fadeInMs2 * 1.0d / fadeLength * outsideLength);
                        fadeOutMs = outsideLength - fadeInMs2;
                    }
                    int segmentPos = position >= segmentStart ? position - segmentLength : position;
                    int fadeOutStart = outsideLength - fadeOutMs;
                    float fadeFactor = 1.0f;
                    if (fadeInMs2 > 0 && segmentPos >= 0 && segmentPos < fadeInMs2) {
                        fadeFactor = (float) (segmentPos * 1.0d / fadeInMs2);
                    }
                    if (fadeOutMs > 0 && segmentPos >= fadeOutStart) {
                        fadeFactor = 1.0f - (float) ((segmentPos - fadeOutStart) * 1.0d / fadeOutMs);
                    }
                    applyVolume(volume < 1 ? fadeFactor * volume : fadeFactor);
                }
                // Only the first read inside the segment jumps to its end; segmentFlag stops
                // repeated seeks until playback leaves the segment.
                if (position < segmentStart || position > segmentEnd) {
                    segmentFlag = true;
                } else {
                    if (segmentFlag) {
                        super.seekTo(segmentEnd);
                        segmentFlag = false;
                    }
                    return position;
                }
            } else if (segmentState == 3) {
                // Playing the segment in mode 2 ends at its end by pausing at 0 and switching to
                // state 4.
                if (position >= segmentEnd) {
                    pause();
                    super.seekTo(0);
                    segmentState = 4;
                }
            }
        }
        return position;
    }

    /**
     * While paused, getPosition has no side effects, so reading it several times is harmless.
     * Before starting, a wrong position is corrected: inside the segment in mode 2 it goes to 0,
     * outside it in segment modes it goes to segmentStart. The base volume is restored because a
     * fade may have left it lowered.
     */
    @Override
    public final void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            if (loopMode != 1 && loopMode != 3) {
                if (getPosition() > segmentStart && getPosition() < segmentEnd) {
                    segmentState = 4;
                    seekTo(0);
                }
            } else if (getPosition() < segmentStart || getPosition() > segmentEnd) {
                segmentState = 3;
                seekTo(segmentStart);
            }
            if (volume < 1) {
                applyVolume(volume);
            } else {
                applyVolume(1.0f);
            }
            start();
        }
    }

    @Override
    public final void seekTo(int position) {
        // Mode 2 counts segmentEnd as outside; segment modes count it as inside. Volume is reset
        // in case a fade left it partly lowered.
        if (loopMode != 1 && loopMode != 3) {
            if (position < segmentStart || position >= segmentEnd) {
                segmentState = 4;
            } else {
                segmentState = 3;
            }
        } else if (position < segmentStart) {
            segmentState = 1;
        } else if (position > segmentEnd) {
            segmentState = 2;
        } else {
            segmentState = 3;
        }

        if (volume < 1) {
            applyVolume(volume);
        } else {
            applyVolume(1.0f);
        }
        super.seekTo(position);
    }

    /**
     * Acts only when ready and not playing. A pending speed is applied right after player.start,
     * and any queued message 2 on the handler is replaced by message 1 carrying TRUE.
     */
    @Override
    public final void start() {
        synchronized (lock) {
            if (isReady() && !isPlaying()) {
                if (atStart) {
                    atStart = false;
                    player.seekTo(0);
                }
                player.start();
                Log.d("TAG", "start: " + this.player);
                if (pendingRateApply) {
                    pendingRateApply = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        PlaybackParams params = player.getPlaybackParams();
                        params.setSpeed(speed);
                        player.setPlaybackParams(params);
                    }
                }
                handler.removeMessages(2);
                handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
            }
        }
    }
}
