/*
 * When playback completes, posts a StopPlaybackTask to the UI-thread executor with a delay of 300,
 * rather than stopping the player inside the callback.
 */
package video.player;

import android.media.MediaPlayer;

import app.log.UiThreadExecutor;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    VideoCompletionListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        UiThreadExecutor.getInstance().postDelayed(new StopPlaybackTask(this), 300L);
    }

    final VideoPlayer videoPlayer;
}
