/*
 * A Runnable that, when run, stops and releases the player reached through the given completion
 * listener.
 */
package video.player;

final class StopPlaybackTask implements Runnable {
    StopPlaybackTask(VideoCompletionListener videoCompletionListener) {
        this.listener = videoCompletionListener;
    }

    @Override
    public final void run() {
        this.listener.videoPlayer.stop();
    }

    final VideoCompletionListener listener;
}
