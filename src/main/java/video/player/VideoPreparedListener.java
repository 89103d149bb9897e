/*
 * Once the player is prepared, sends its duration to the view, then either seeks to the position
 * saved on surface destruction or starts playback.
 */
package video.player;

import android.media.MediaPlayer;

import com.prisario.ringtone.activity.VideoPlayActivity;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    VideoPreparedListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        final int duration;
        final VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer.playbackView != null) {
            ((VideoPlayActivity) videoPlayer.playbackView).updateProgress(videoPlayer.player.getDuration());
        }
        // With a saved position the player is only sought there, not started.
        if (videoPlayer.seekPosition > 0) {
            duration = videoPlayer.seekPosition;
            videoPlayer.seekTo(duration);
            return;
        }
        videoPlayer.start();
    }

    final VideoPlayer videoPlayer;
}
