/*
 * Singleton audio player that drives one MediaPlayer from its own background HandlerThread. The
 * public calls play, postPause and stop post messages to PlayerHandler, which then runs
 * startPlaying, pause and releasePlayer on that thread. play can also resume the loaded
 * MediaPlayer directly when the same path is already loaded. The MediaPlayer hooks
 * (PreparedListener, CompletionListener, ErrorListener) and notifyPlayState update the shared
 * state and post notifier runnables to the UI thread. Progress is polled by message 5, which
 * reschedules itself only while the MediaPlayer reports that it is playing.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioFocusManager;
import app.config.PermissionUtil;
import app.log.AppLog;
import app.log.UiThreadExecutor;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import java.util.ArrayList;

public final class AudioPlayer {
    private static final String TAG;
    private static AudioPlayer instance;
    Context context;
    /**
     * The audio last handed to startPlaying. play compares its thumbnail path to choose between
     * toggling and reloading, and releasePlayer clears it.
     */
    Audio currentAudio;
    /**
     * Created lazily in startPlaying and set to null by releasePlayer, so most methods check it
     * for null first.
     */
    MediaPlayer mediaPlayer;
    ArrayList<PlayerListener> listeners;
    private Handler playHandler;
    private HandlerThread playThread;
    /**
     * Set true by PreparedListener and false by stop and releasePlayer. getCurrentPosition and
     * isPlaying report 0 and false until it is true.
     */
    boolean prepared;
    /**
     * Values used in this package: 0 after release, 1 when starting or resuming, 2 after pause, 3
     * on completion.
     */
    int state;

    private AudioPlayer() {
        this.mediaPlayer = null;
        this.currentAudio = null;
        this.state = 0;
        this.listeners = new ArrayList<>();
        // The thread must be started before the handler is built, because PlayerHandler needs the
        // thread's looper.
        if (this.playThread == null) {
            this.playThread = new HandlerThread("playHandlerThread");
            this.playThread.start();
        }
        if (this.playHandler == null) {
            this.playHandler = new PlayerHandler(this, this.playThread.getLooper());
        }
    }

    /**
     * Schedules the next progress tick, with the duration in arg1 and the position in arg2.
     * PlayerHandler calls this again after each tick, so polling stops as soon as the player is no
     * longer playing.
     */
    static void updateProgress(AudioPlayer audioPlayer) {
        if (audioPlayer.mediaPlayer != null && audioPlayer.mediaPlayer.isPlaying()) {
            Handler handler = audioPlayer.playHandler;
            handler.sendMessageDelayed(handler.obtainMessage(5, audioPlayer.mediaPlayer.getDuration(),
                    audioPlayer.mediaPlayer.getCurrentPosition()),
                    PermissionUtil.getProgressDelay(audioPlayer.mediaPlayer.getDuration()));
        }
    }

    public final void play(BaseActivity activity, Audio audio) {
        context = activity;
        // A non-null thumbnail path equal to the loaded one means a toggle: a queued pause when
        // state is 1, otherwise an immediate resume of the existing MediaPlayer without reloading.
        if (mediaPlayer != null && audio != null && currentAudio != null
                && audio.getThumbnailPath() != null
                && audio.getThumbnailPath().equals(currentAudio.getThumbnailPath())) {
            if (state == 1) {
                postPause();
            } else {
                boolean inCompany = AppLog.inCompany;
                AudioFocusManager.getInstance().requestFocus();
                mediaPlayer.start();
                state = 1;
                int id = currentAudio.getId();
                String thumbnailPath = currentAudio.getThumbnailPath();
                notifyPlayState(id, state, thumbnailPath);
            }
        } else {
            // For different audio, the stop message is queued before the play message. The handler
            // therefore releases the old player before building the new one.
            if (mediaPlayer != null) {
                stop();
            }
            Message message = new Message();
            message.obj = audio;
            message.what = 1;
            playHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the handler thread and reuses the MediaPlayer if one exists. state becomes 1 and
     * listeners are told before prepareAsync finishes; playback itself starts in PreparedListener.
     */
    public final void startPlaying(Audio audio) {
        currentAudio = audio;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // A null audio only shows a toast. The MediaPlayer created above is kept.
        if (currentAudio == null) {
            String string = context.getString(R.string.music_file_not_valid);
            UiThreadExecutor.getInstance().post(new MessageToast(this, string));
            return;
        }
        try {
            AudioFocusManager.getInstance().requestFocus();
            mediaPlayer.setDataSource(app.net.HttpClient.rewrite(currentAudio.getThumbnailPath()));
            mediaPlayer.setOnPreparedListener(new PreparedListener(this, audio));
            state = 1;
            int id = currentAudio.getId();
            String thumbnailPath = currentAudio.getThumbnailPath();
            notifyPlayState(id, state, thumbnailPath);
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            String string2 = context.getString(R.string.play_fail);
            UiThreadExecutor.getInstance().post(new MessageToast(this, string2));
            stop();
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy creation; the first call also starts the background thread.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public final void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final int getCurrentPosition() {
        if (mediaPlayer == null || !prepared) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public final Audio getCurrentAudio() {
        return currentAudio;
    }

    public final int getState() {
        return state;
    }

    public final boolean isPlaying() {
        if (mediaPlayer == null || !prepared) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * For state 1 it starts progress polling if the player is already playing; any other state
     * removes pending progress messages. In both cases a state-change runnable is posted to the UI
     * thread.
     */
    public final void notifyPlayState(int id, int state, String thumbnailPath) {
        if (state == 1) {
            if (mediaPlayer.isPlaying()) {
                Handler handler = playHandler;
                handler.sendMessageDelayed(handler.obtainMessage(5, mediaPlayer.getDuration(),
                        mediaPlayer.getCurrentPosition()), PermissionUtil.getProgressDelay(mediaPlayer.getDuration()));
            }
        } else {
            playHandler.removeMessages(5);
        }
        UiThreadExecutor.getInstance().post(new StateChangedNotifier(this, id, thumbnailPath, state));
    }

    public final void postPause() {
        playHandler.sendEmptyMessage(2);
    }

    public final void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = 2;
            if (currentAudio != null) {
                int id = currentAudio.getId();
                String thumbnailPath = currentAudio.getThumbnailPath();
                notifyPlayState(id, state, thumbnailPath);
            }
        }
    }

    public final void removeListener(PlayerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Clears prepared at once, so position and isPlaying report idle right away, then queues the
     * release on the handler thread.
     */
    public final void stop() {
        prepared = false;
        playHandler.sendEmptyMessage(0);
    }

    /**
     * Stops the player if it is playing, releases it and sets the field to null, sets state 0, and
     * notifies listeners before clearing currentAudio. Nothing happens when no player exists.
     */
    public final void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            state = 0;
            if (currentAudio != null) {
                int id = currentAudio.getId();
                String thumbnailPath = currentAudio.getThumbnailPath();
                notifyPlayState(id, state, thumbnailPath);
                currentAudio = null;
            }
        }
    }

    static {
        TAG = "Nova_" + AudioPlayer.class.getSimpleName();
    }
}
