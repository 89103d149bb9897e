package media;

/**
 * Playback controls a progress bar can drive.
 */
public interface MediaControl {
    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    int getPosition();
}
