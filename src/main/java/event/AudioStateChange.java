package event;

/**
 * List payload: whether the row is the current audio and the player's ready and playing flags.
 */
public final class AudioStateChange {
    public final boolean current;
    public final boolean ready;
    public final boolean playing;

    public AudioStateChange(boolean current, boolean ready, boolean playing) {
        this.current = current;
        this.ready = ready;
        this.playing = playing;
    }
}
