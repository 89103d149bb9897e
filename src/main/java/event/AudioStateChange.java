package event;

/**
 * List payload: whether the row is the current audio, the player is at its start and it plays.
 */
public final class AudioStateChange {
    public final boolean current;
    public final boolean atStart;
    public final boolean playing;

    public AudioStateChange(boolean current, boolean atStart, boolean playing) {
        this.current = current;
        this.atStart = atStart;
        this.playing = playing;
    }
}
