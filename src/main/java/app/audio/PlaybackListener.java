package app.audio;

/**
 * Told by a PlaybackController, on the main thread, of its playing state, progress, completion and
 * errors.
 */
public interface PlaybackListener {
    void setPlaying(boolean playing);

    void updateProgress(int duration, int position);

    void onPlayCompleted();

    void onError(int what);
}
