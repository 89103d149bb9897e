/*
 * Single app-wide front for one AudioPlayer2, playerCore, whose events are forwarded to registered
 * AudioCallback listeners. The constructor registers this object with the core, so the core's
 * change, state and progress callbacks come back here and are fanned out, while playback commands
 * from the UI and AudioFocusManager go straight to the core. currentAudio holds the item last
 * given to setAudio.
 */
package app.audio;

import android.app.Application;
import android.util.Log;

import app.log.ActivityTracker;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import app.thread.ThreadPools;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.entity.Audio;

import app.volumedialog.AudioCallback;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Singleton audio player with listener support and AudioChangeListener integration.
 * Wraps AudioPlayer2 and bridges audio/progress/state change events.
 */
public final class AudioPlayer3
    implements AudioChangeListener
{
    private static AudioPlayer3 instance;

    // Application context
    private Application appContext;

    // AudioChangeListener registry
    private final LinkedList listeners = new LinkedList();

    // Current audio being played
    private Audio currentAudio;

    // Core player instance
    AudioPlayer2 playerCore;

    private AudioPlayer3() {
        this.appContext = ActivityTracker.getInstance().getApplication2();
        this.playerCore = new AudioPlayer2();
        this.playerCore.addListener(this);
    }

    public static AudioPlayer3 getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer3.class) {
                if (instance == null) {
                    instance = new AudioPlayer3();
                }
            }
        }
        return instance;
    }

    // === AudioChangeListener callbacks ===

    @Override
    public void onAudioChanged(Audio audio) {
        Log.v("myout", "onAudioPrepared-audio = [" + audio + "]");
        // Listeners receive getCurrentAudio() rather than the argument, so with no item set they
        // get a default Audio created on demand.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((AudioCallback) it.next()).onAudioSelected(getCurrentAudio());
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        Log.v("myout", "isPlaying = [" + isPlaying + "]");
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((AudioCallback) it.next()).onEnabledChanged(isPlaying);
        }
    }

    @Override
    public void updateProgress(int totalDuration, int currentTime) {
        // The core reports total duration first; listeners get current time first, then total.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((AudioCallback) it.next()).onProgressUpdated(currentTime, totalDuration);
        }
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onError(int errorCode) {
        Log.v("myout", "error = [" + errorCode + "]");
        ToastUtils.showShortToast(appContext, R.string.invalid_ringtone);
    }

    // === AudioCallback management ===

    public void addListener(AudioCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioCallback listener) {
        listeners.remove(listener);
    }

    // === Playback controls ===

    public void reset() {
        // Does nothing unless the core is prepared. Clearing currentAudio before notifying makes
        // listeners receive a freshly created default item.
        if (playerCore.prepared) {
            playerCore.stop();
            currentAudio = null;
            notifyAudioReady();
        }
    }

    public void setAudio(Audio audio) {
        // Set before loading starts, so getCurrentAudio returns the new item while it loads.
        // DurationUpdater, when run, copies a positive core duration into the item if it differs,
        // stores it through AudioUpdateDao and refreshes AudioListenerManager's listeners.
        currentAudio = audio;
        playerCore.loadAsync(audio, true, new DurationUpdater(this, audio));
    }

    public void setSpeed(float speed) {
        playerCore.applyVolume(speed);
    }

    public void startPlayback() {
        playerCore.start();
    }

    public void stopPlayback() {
        // Calls the core's pause, not stop; reset is the path that stops the core.
        playerCore.pause();
    }

    public void pausePlayback() {
        // Pause through player core with synchronization
        synchronized (playerCore.lock) {
            if (playerCore.isReady()) {
                if (playerCore.player.isPlaying()) {
                    playerCore.player.pause();
                }
                playerCore.handler.removeMessages(2);
                playerCore.handler.
                    obtainMessage(1, Boolean.FALSE).sendToTarget();
                playerCore.atStart = true;
            }
        }
    }

    // === State queries ===

    public boolean isAtStart() {
        return playerCore.atStart;
    }

    public Audio getCurrentAudio() {
        // Created once and kept, so later calls return that same default until setAudio or reset
        // replaces it.
        if (currentAudio == null) {
            currentAudio = Audio.createDefault();
        }
        return currentAudio;
    }

    public int getDuration() {
        return playerCore.getDuration();
    }

    public int getPosition() {
        return playerCore.getPosition();
    }

    public boolean isPlaying() {
        return playerCore.isPlaying();
    }

    public void seek(int timeMs) {
        playerCore.seekTo(timeMs);
    }

    public void togglePlayback() {
        // Chooses by the core's playing state: playing pauses, anything else starts.
        if (isPlaying()) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    // === Internal callbacks ===

    protected void notifyAudioReady() {
        // Off the main thread this posts RunnableTask kind 0, which calls this method again on the
        // main thread, so this loop runs there.
        if (ThreadPools.isMainThread()) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((AudioCallback) it.next()).onAudioSelected(getCurrentAudio());
            }
        } else {
            UiThreadExecutor.getInstance().post(
                new RunnableTask(this, 0));
        }
    }
}
