package event;

/**
 * List payload carrying the two playback values in the order the adapter passed them.
 */
public final class AudioProgressChange {
    public final int progress;
    public final int duration;

    public AudioProgressChange(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }
}
