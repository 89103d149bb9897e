/*
 * Callbacks for play-state changes, progress with buffer progress, and the end of playback.
 */
package app.audio;

public interface PlayerListener {
    void onPlaying(boolean isPlaying);
    void onProgress(int progress, int bufferProgress);
    void onFinished();
}
