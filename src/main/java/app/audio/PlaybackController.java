/*
 * Base for players that report playback state to PlaybackListeners on the main looper. Subclasses
 * post messages to handler: 1 carries a Boolean playing flag, 2 carries duration and position, 3
 * marks completion, and 4 carries an error code. Each message 1 with true and each message 2
 * schedules the next progress tick while isPlaying is true. Polling therefore keeps going until
 * playback stops, progress updates are disabled, or a subclass removes the queued tick.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public abstract class PlaybackController implements Handler.Callback {
    protected Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * addListener skips duplicates, so each listener is notified once per message.
     */
    protected final LinkedList listeners = new LinkedList();
    private boolean progressEnabled = true;
    /**
     * Intervals under 100 ms fall back to 1000 in scheduleProgress, so 50 becomes 1000.
     */
    protected int progressIntervalMs = 1000;
    /**
     * Once markSeeking sets this, completion no longer marks listeners as not playing; nothing
     * here clears it.
     */
    private boolean seeking = false;

    public abstract int getDuration();

    public abstract int getPosition();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void start();

    public final void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds the next message 2 from the current duration and position; reading the position may
     * have side effects in subclasses.
     */
    private void scheduleProgress() {
        if (progressEnabled && isPlaying()) {
            int interval = progressIntervalMs >= 100 ? progressIntervalMs : 1000;
            Handler handler2 = handler;
            handler2.sendMessageDelayed(handler2.obtainMessage(2, getDuration(), getPosition()), (long) interval);
        }
    }

    public final void markSeeking() {
        seeking = true;
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        List<PlaybackListener> list = listeners;
        switch (i) {
            case 1:
                boolean playing = ((Boolean) message.obj).booleanValue();
                for (PlaybackListener it : list) {
                    it.setPlaying(playing);
                }
                if (playing) {
                    scheduleProgress();
                }
                return true;
            case 2:
                if (progressEnabled) {
                    int duration = message.arg1;
                    int position = message.arg2;
                    for (PlaybackListener it2 : list) {
                        it2.updateProgress(duration, position);
                    }
                }
                // Reschedules even when updates are disabled, but scheduleProgress then stops the
                // chain.
                scheduleProgress();
                return true;
            case 3:
                int duration2 = getDuration();
                for (PlaybackListener it3 : list) {
                    // Completion reports the position as equal to the duration, so progress bars
                    // end full.
                    it3.updateProgress(duration2, duration2);
                    if (!seeking) {
                        it3.setPlaying(false);
                    }
                    it3.onPlayCompleted();
                }
                return true;
            case 4:
                int what = message.arg1;
                for (PlaybackListener it4 : list) {
                    it4.setPlaying(false);
                    it4.onError(what);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Stops both delivery and rescheduling of progress ticks; nothing here turns them back on.
     */
    public final void disableProgressUpdates() {
        progressEnabled = false;
    }
}
