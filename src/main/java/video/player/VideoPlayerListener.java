package video.player;

/**
 * The screen a VideoPlayer reports to.
 */
public interface VideoPlayerListener {
    /**
     * 1 playing, 2 paused, 3 surface lost, 4 stopped, 5 error.
     */
    void updatePlayState(int state);

    void seekTo(int position);

    /**
     * The length of the prepared video in ms.
     */
    void updateProgress(int duration);
}
