/*
 * Reports any MediaPlayer error to the view as play state 5; returning true marks the error
 * handled, so completion is not also signalled.
 */
package video.player;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    VideoErrorListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        VideoPlayer.reportError(this.videoPlayer);
        return true;
    }

    final VideoPlayer videoPlayer;
}
