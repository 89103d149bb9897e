/*
 * Plays two MediaPlayers in step. PreparePlayersTask makes the longer track primary and the
 * shorter secondary. Seeks, starts and pauses act on both players under lock, and state changes go
 * out as messages through the handler inherited from PlaybackController. A seek made while paused
 * is stored in pendingSeek and applied by start. The volume of each player combines a base level,
 * a boost that attenuates below 1 or drives LoudnessEnhancer above 1, and a fade envelope that is
 * recomputed whenever getPosition is polled. primaryActive decides which track's length ends
 * playback.
 */
package app.audio;

import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Message;
import android.util.Log;

import app.log.UiThreadExecutor;
import app.thread.ThreadPools;
import com.prisario.ringtone.entity.Audio;

import java.util.Iterator;

public final class AudioPlayer extends PlaybackController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * When true, the secondary track's end finishes playback and bounds fades; when false, the
     * primary track does.
     */
    private boolean primaryActive = true;
    final Object lock = new Object();
    MediaPlayer primaryPlayer;
    MediaPlayer secondaryPlayer;
    /**
     * A position to apply on the next start, or -1 for none.
     */
    private int pendingSeek = -1;
    private float boostLevel = 1.0f;
    private int fadeInMs;
    private int fadeOutMs;
    /**
     * Base levels that the fade gain multiplies in updateFadeVolumes.
     */
    private float primaryVolume = 1.0f;
    private float secondaryVolume = 1.0f;
    LoudnessEnhancer primaryLoudness;
    LoudnessEnhancer secondaryLoudness;

    /**
     * Does nothing when both fades are zero, so fade-free playback keeps whatever volumes were
     * last applied. The bounding length comes from the track chosen by primaryActive.
     */
    private void updateFadeVolumes(int position) {
        int total = secondaryPlayer.getDuration();
        if (!primaryActive) {
            total = primaryPlayer.getDuration();
        }
        Log.d("TAG", "executePlayAnalysis1: " + fadeInMs + "," + fadeOutMs);
        if (fadeInMs > 0 || fadeOutMs > 0) {
            int fadeIn = fadeInMs;
            int fadeOut = fadeOutMs;
            // If the fades overlap, both are shrunk in proportion to fill the length. With total
            // 10000 and 6000 for each fade, fadeIn becomes 5000 and fadeOut 5000, so at 2500 the
            // gain is 0.5, and at 7500 it is 1 minus 2500/5000, also 0.5.
            if (fadeIn + fadeOut >= total) {
                fadeIn = (int) (fadeIn * 1.0d / (fadeIn + fadeOut) * total);
                fadeOut = total - fadeIn;
            }
            int fadeOutStart = total - fadeOut;

            float volume = (fadeIn <= 0 || position < 0 || position >= fadeIn) ? 1.0f : (float) ((position * 1.0d) / fadeIn);
            // Inside the fade-out window this overrides the fade-in value.
            if (fadeOut > 0 && position >= fadeOutStart) {
                volume = 1.0f - (float) (((position - fadeOutStart) * 1.0d) / fadeOut);
            }
            // Only attenuation is applied here; boosts above 1 act through the LoudnessEnhancers.
            if (boostLevel < 1.0f) {
                volume *= boostLevel;
            }
            applySecondaryVolume(secondaryVolume * volume);
            applyPrimaryVolume(volume * primaryVolume);
        }
    }

    /**
     * Turning primaryActive on makes the shorter track bound playback. A position past its end is
     * paused and clamped to that end. A pending seek past it goes through seekTo, which rewinds
     * both players to 0 while they are paused.
     */
    public final void setPrimaryActive(boolean active) {
        primaryActive = active;
        synchronized (lock) {
            if (isPrepared()) {
                if (active) {
                    if (getPosition() > secondaryPlayer.getDuration()) {
                        pause();
                        seekTo(secondaryPlayer.getDuration());
                    } else if (pendingSeek > secondaryPlayer.getDuration()) {
                        seekTo(pendingSeek);
                    }
                }
            }
        }
    }

    /**
     * Preparation runs on a pool thread; completion is announced through notifyTrackChanged.
     */
    public final void prepareTracks(Audio trackA, Audio trackB) {
        ThreadPools.getExecutor().execute(new PreparePlayersTask(this, trackA, trackB));
    }

    /**
     * Seconds become whole milliseconds by truncation, so 1.5 becomes 1500.
     */
    public final void setFadeDurations(float fadeInSec, float fadeOutSec) {
        fadeInMs = (int) (fadeInSec * 1000);
        fadeOutMs = (int) (fadeOutSec * 1000);
    }

    /**
     * Does nothing before the players exist.
     */
    public final void applyPrimaryVolume(float volume) {
        synchronized (lock) {
            MediaPlayer player = primaryPlayer;
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }
    }

    public final void setPrimaryVolume(float volume) {
        primaryVolume = volume;
    }

    /**
     * Below 1, the given volumes are scaled down. Above 1, they are applied unscaled and both
     * enhancers get a target gain of (boost - 1) * 300 millibels, so 1.5 gives 150. These
     * parameters shadow the fields and do not change the stored base levels. The enhancers are
     * used directly, so this must run after preparation.
     */
    public final void setVolumeBoost(float boost, float secondaryVolume, float primaryVolume) {
        float primaryMul = boost >= 1.0f ? primaryVolume : primaryVolume * boost;
        applyPrimaryVolume(primaryMul);
        float secMul = boost >= 1.0f ? secondaryVolume : secondaryVolume * boost;
        applySecondaryVolume(secMul);
        this.boostLevel = boost;

        boolean enable = false;
        if (boost > 1.0f) {
            int db = (int) ((boost - 1.0f) * 300.0f);
            primaryLoudness.setTargetGain(db);
            primaryLoudness.setEnabled(true);
            secondaryLoudness.setTargetGain((int) ((boostLevel - 1.0f) * 300.0f));
            enable = true;
        } else {
            primaryLoudness.setEnabled(false);
        }
        secondaryLoudness.setEnabled(enable);
    }

    public final void applySecondaryVolume(float volume) {
        synchronized (lock) {
            MediaPlayer player = secondaryPlayer;
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }
    }

    public final void setSecondaryVolume(float volume) {
        secondaryVolume = volume;
    }

    /**
     * Reading the position also reapplies the fade volumes. Because scheduleProgress polls this on
     * every tick, fades advance at the progress interval.
     */
    @Override
    public final int getPosition() {
        synchronized (lock) {
            int position = 0;
            if (isPrepared()) {
                position = primaryPlayer.getCurrentPosition();
                updateFadeVolumes(position);
            }
            return position;
        }
    }

    @Override
    public final int getDuration() {
        synchronized (lock) {
            if (isPrepared()) {
                // Reports the primary, longer track's length.
                return primaryPlayer.getDuration();
            }
            return 0;
        }
    }

    @Override
    public final boolean isPlaying() {
        synchronized (lock) {
            if (isPrepared()) {
                return primaryPlayer.isPlaying();
            }
            return false;
        }
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            if (isPrepared() && isPlaying()) {
                primaryPlayer.pause();
                secondaryPlayer.pause();
                // Drops any queued progress tick before announcing the paused state.
                handler.removeMessages(2);
                handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
            }
        }
    }

    /**
     * Applies a stored seek before starting. In primaryActive mode, both players jump there if it
     * lies within the secondary length, or else both restart at 0. Otherwise, a position inside
     * the primary length moves the primary there and the secondary there or to its end, and
     * anything beyond restarts both at 0. With a secondary of 20000 and pendingSeek 25000 in
     * primaryActive mode, both start from 0.
     */
    @Override
    public final void start() {
        synchronized (lock) {
            if (isPrepared() && !isPlaying()) {
                if (pendingSeek != -1) {
                    if (primaryActive) {
                        primaryPlayer.seekTo(pendingSeek < secondaryPlayer.getDuration() ? pendingSeek : 0);
                        secondaryPlayer.seekTo(pendingSeek < secondaryPlayer.getDuration() ? pendingSeek : 0);
                    } else {
                        if (pendingSeek < primaryPlayer.getDuration()) {
                            secondaryPlayer.seekTo(pendingSeek > secondaryPlayer.getDuration() ? secondaryPlayer.getDuration() : pendingSeek);
                            primaryPlayer.seekTo(pendingSeek);
                        }
                        if (pendingSeek >= primaryPlayer.getDuration()) {
                            secondaryPlayer.seekTo(0);
                            primaryPlayer.seekTo(0);
                        }
                    }
                    pendingSeek = -1;
                }
                primaryPlayer.start();
                secondaryPlayer.start();
                handler.removeMessages(2);
                handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
            }
        }
    }

    /**
     * Only the bounding track's completion counts. The next start rewinds to 0, and the
     * still-running primary is paused when it is the longer one. Message 3 tells listeners that
     * playback finished.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if ((primaryActive && mediaPlayer == secondaryPlayer) || (!primaryActive && mediaPlayer == primaryPlayer)) {
            pendingSeek = 0;
            if (primaryActive && primaryPlayer.isPlaying()) {
                primaryPlayer.pause();
            }
            handler.removeMessages(2);
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Code -38 is swallowed with no report. For other errors, extra -1007 resets the player
        // first, and then message 4 carries what and extra. Returning true tells MediaPlayer the
        // error was handled, so it does not also call onCompletion.
        if (what == -38) {
            return true;
        }
        if (extra == -1007) {
            mediaPlayer.reset();
        }
        handler.removeMessages(2);
        handler.sendMessage(Message.obtain(handler, 4, what, extra));
        return true;
    }

    public final boolean isPrimaryActive() {
        return primaryActive;
    }

    /**
     * Both players must be set; PreparePlayersTask fills them together or nulls both.
     */
    public final boolean isPrepared() {
        synchronized (lock) {
            return (primaryPlayer == null || secondaryPlayer == null) ? false : true;
        }
    }

    /**
     * Every registered listener is cast to TrackChangeListener, so a plain PlaybackListener here
     * throws. Calls from other threads are re-posted through TrackChangeTask, which calls back
     * into this method on the UI thread.
     */
    public final void notifyTrackChanged(Audio prev, Audio next) {
        if (ThreadPools.isMainThread()) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((TrackChangeListener) it.next()).onAudioChanged(prev, next);
            }
        } else {
            UiThreadExecutor.getInstance().post(new TrackChangeTask(this, prev, next));
        }
    }

    /**
     * The stopped state is announced only when both players were released without error.
     */
    public final void release() {
        synchronized (lock) {
            int released = 0;
            if (releasePlayer(primaryPlayer)) {
                released = 0 + 1;
            }
            if (releasePlayer(secondaryPlayer)) {
                released++;
            }
            primaryPlayer = null;
            secondaryPlayer = null;
            if (primaryLoudness != null) {
                primaryLoudness.release();
            }
            if (secondaryLoudness != null) {
                secondaryLoudness.release();
            }
            handler.removeMessages(2);
            if (released == 2) {
                handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
            }
        }
    }

    /**
     * Stops the player if it is playing, then resets and releases it. It returns false for null or
     * when any step throws, and the exception is only printed.
     */
    static boolean releasePlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The primary seeks to the exact position, and the secondary is clamped to one millisecond
     * before its end. During playback, a secondary that had already finished is restarted. While
     * paused, the position is stored for start, and a position past the bounding track rewinds
     * both players to 0. A progress message is then sent at once. For example, with a secondary of
     * 20000 in primaryActive mode, seekTo(25000) while paused leaves both at 0 and pendingSeek at
     * 25000.
     */
    public final void seekTo(int position) {
        synchronized (lock) {
            if (isPrepared()) {
                primaryPlayer.seekTo(position);
                if (position >= secondaryPlayer.getDuration()) {
                    secondaryPlayer.seekTo(position > 0 ? secondaryPlayer.getDuration() - 1 : 0);
                } else {
                    secondaryPlayer.seekTo(position);
                }
                if (primaryPlayer.isPlaying()) {
                    if (!secondaryPlayer.isPlaying()) {
                        secondaryPlayer.start();
                    }
                } else {
                    pendingSeek = position;
                    if (primaryActive) {
                        if (position >= secondaryPlayer.getDuration()) {
                            secondaryPlayer.seekTo(0);
                            primaryPlayer.seekTo(0);
                        }
                    } else {
                        if (position >= secondaryPlayer.getDuration()) {
                            secondaryPlayer.seekTo(secondaryPlayer.getDuration() - 1);
                        }
                        if (position >= primaryPlayer.getDuration()) {
                            secondaryPlayer.seekTo(0);
                            primaryPlayer.seekTo(0);
                        }
                    }
                }
                handler.removeMessages(2);
                handler.obtainMessage(2, getDuration(), position).sendToTarget();
            }
        }
    }
}
