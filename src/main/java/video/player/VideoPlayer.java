/*
 * Wraps a MediaPlayer drawing onto a SurfaceView's holder, and mirrors each control call to an
 * optional listener view. The surface drives the lifecycle: creation calls prepare, which builds
 * the player and starts asynchronous preparation, and destruction saves the position, then stops
 * and releases the player. The prepared, completion and error listeners share the player and
 * seekPosition fields with this class, so a recreated surface resumes from the saved position.
 */
package video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import media.MediaControl;
import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.VideoPlayActivity;

import java.io.File;
import java.io.IOException;

public final class VideoPlayer implements SurfaceHolder.Callback, MediaControl {

    public VideoPlayer(Context context, SurfaceView surfaceView, String path) {
        this.context = context;
        this.path = path;
        if (surfaceView == null) {
            // A null view fails here, before any callback is registered.
            throw new NullPointerException("SurfaceView is null");
        }
        this.holder = surfaceView.getHolder();
        // From here on, the surface callbacks, not the caller, trigger prepare.
        this.holder.addCallback(this);
    }

    public final void pause() {
        // Pause is called only while actually playing, since MediaPlayer rejects pause in other
        // states; the view still gets state 2 either way.
        if (this.player != null && this.isPlaying()) {
            this.player.pause();
        }
        if (this.playbackView != null) {
            ((VideoPlayActivity) this.playbackView).updatePlayState(2);
        }
    }

    public final void seekTo(int i) {
        if (this.player != null) {
            this.player.seekTo(i);
        }
        if (this.playbackView != null) {
            ((VideoPlayActivity) this.playbackView).seekTo(i);
        }
    }

    public final void start() {
        if (this.player != null) {
            this.player.start();
        }
        if (this.playbackView != null) {
            ((VideoPlayActivity) this.playbackView).updatePlayState(1);
        }
    }

    public final void stop() {
        if (this.player != null) {
            // Nulling the field after release makes later calls skip the player and makes prepare
            // build a new one.
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        if (this.playbackView != null) {
            ((VideoPlayActivity) this.playbackView).updatePlayState(4);
        }
    }

    /**
     * Without a player the position reads as 0, which onPrepared treats as no saved position.
     */
    public final int getPosition() {
        if (this.player == null) {
            return 0;
        }
        return this.player.getCurrentPosition();
    }

    public final boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        prepare();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.player != null) {
            // Saving the position before release lets onPrepared seek back to it once the surface
            // is created again.
            this.seekPosition = getPosition();
            if (this.player != null) {
                this.player.stop();
                this.player.release();
                this.player = null;
            }
            // The view gets state 3 here, distinct from the 4 that stop sends.
            if (this.playbackView != null) {
                ((VideoPlayActivity) this.playbackView).updatePlayState(3);
            }
        }
    }

    public final void setPlaybackView(VideoPlayerListener videoPlayerListener) {
        this.playbackView = videoPlayerListener;
    }

    public final void prepare() {
        String str = this.path;
        File file = new File(str);
        if (file.exists()) {
            if (this.player == null) {
                // A player is created only when none exists, as on the first prepare or after stop
                // or surface destruction released the old one.
                this.player = new MediaPlayer();
                this.player.setAudioStreamType(3);
            }
            try {
                this.player.setDataSource(file.getAbsolutePath());
                this.player.setVideoScalingMode(2);
                this.player.setDisplay(this.holder);
                // The outcome of asynchronous preparation arrives in the prepared listener, which
                // chooses between seeking and starting.
                this.player.prepareAsync();
            } catch (IOException unused) {
                if (this.playbackView != null) {
                    ((VideoPlayActivity) this.playbackView).updatePlayState(5);
                    return;
                }
                return;
            }
            // Listeners are attached only once the data source and display calls have succeeded.
            this.player.setOnPreparedListener(this.preparedListener);
            this.player.setOnCompletionListener(this.completionListener);
            this.player.setOnErrorListener(this.errorListener);
            return;
        }
        // A missing file shows a short toast and reports state 5 without creating a player.
        Toast.makeText(this.context, R.string.video_file_path_error, Toast.LENGTH_SHORT).show();
        if (this.playbackView != null) {
            ((VideoPlayActivity) this.playbackView).updatePlayState(5);
        }
    }

    /**
     * The error listener uses this static helper to send failure state 5.
     */
    static void reportError(VideoPlayer videoPlayer) {
        if (videoPlayer.playbackView != null) {
            ((VideoPlayActivity) videoPlayer.playbackView).updatePlayState(5);
        }
    }

    VideoPlayerListener playbackView;
    MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);
    private final Context context;
    MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);
    private final SurfaceHolder holder;
    MediaPlayer player;
    MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    private String path;
    /**
     * Saved on surface destruction in getCurrentPosition units; zero means play from the start.
     */
    int seekPosition = 0;
}
