package app.audio;

/** One level of the recording wave: its running index and a level from 0 to 1. */
public final class LevelSample {
    public final int index;
    public final float level;

    public LevelSample(int index, float level) {
        this.index = index;
        this.level = level;
    }
}
