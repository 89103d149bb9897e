/*
 * Requests Android audio focus for the app's player and pauses or restarts AudioPlayer3 as focus
 * changes. requestFocus asks for full, delayable focus with this object as listener, and
 * onAudioFocusChange reacts to later changes. The two methods share resumeOnGain and lastLossTime,
 * which mark that playback should restart and when the wait began; a gain restarts playback only
 * within 300000 ms of that time.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;

import app.log.ActivityTracker;
import app.log.AppLog;

import java.util.ArrayList;

public final class AudioFocusManager
implements AudioManager.OnAudioFocusChangeListener {
    // Android AudioManager for requesting focus
    private AudioManager audioManager;

    @SuppressLint("StaticFieldLeak")
    private static AudioFocusManager instance;

    // Flag to resume playback when focus is regained
    private boolean resumeOnGain;

    // Timestamp when focus was last lost
    private long lastLossTime;

    private AudioFocusManager(Application app) {
        // "audio" is the value of Context.AUDIO_SERVICE, so this obtains the system AudioManager.
        audioManager = (AudioManager) app.getSystemService("audio");
        new ArrayList();
        resumeOnGain = false;
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    Application app = ActivityTracker.getInstance().getApplication2();
                    instance = new AudioFocusManager(app);
                }
            }
        }
        return instance;
    }

    public final void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public final void requestFocus() {
        int focusResult;

        // Build audio focus request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Modern API (Android 8+)
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            // Accepting delayed gain lets the system answer AUDIOFOCUS_REQUEST_DELAYED instead of
            // failing while another app holds focus; the grant then arrives through
            // onAudioFocusChange.
            AudioFocusRequest request = new AudioFocusRequest.Builder
                    (AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            focusResult = audioManager.requestAudioFocus(request);
        } else {
            // Legacy API (Android 7-)
            focusResult = audioManager.requestAudioFocus
                    (this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Handle focus result
        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            // A failed request changes neither field. An immediate grant clears resumeOnGain, so
            // no earlier transient loss can trigger a restart on a later gain.
            if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Focus granted immediately
                if (resumeOnGain) {
                    resumeOnGain = false;
                }
            } else if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                // Focus will be granted later
                if (!resumeOnGain) {
                    // A delayed grant arms the restart and starts the 300000 ms window now; if the
                    // flag was already set, the earlier timestamp is kept.
                    resumeOnGain = true;
                    lastLossTime = SystemClock.elapsedRealtime();
                }
            }
        }

        if (AppLog.inCompany) {
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (AppLog.inCompany) {
        }

        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Focus regained: resume if recently lost
            if (resumeOnGain) {
                // Example: a loss recorded at 1,000,000 ms and a gain at 1,200,000 ms give
                // 200,000, under the limit, so playback restarts; a gain at 1,400,000 ms gives
                // 400,000 and does not.
                long elapsed = SystemClock.elapsedRealtime() - lastLossTime;
                if (elapsed < 300000L) {
                    lastLossTime = 0L;
                    AudioPlayer3.getInstance().startPlayback();
                }
            }
            // Cleared on every gain, restarted or not, so one loss leads to at most one restart.
            resumeOnGain = false;

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Temporary loss: pause and remember playing state
            if (!resumeOnGain) {
                boolean playing = AudioPlayer3.getInstance().isPlaying();
                resumeOnGain = playing;
                if (playing) {
                    lastLossTime = SystemClock.elapsedRealtime();
                }
            }
            AudioPlayer3.getInstance().stopPlayback();

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Permanent loss: stop playback
            if (resumeOnGain) {
                resumeOnGain = false;
                lastLossTime = 0L;
            }
            AudioPlayer3.getInstance().stopPlayback();
        }
    }
}
