package editor;

/**
 * Told the start and end times set in AudioEditTimeView; byUser is true for typed or stepped
 * values.
 */
public interface AudioTimeListener {
    void onStartTimeChanged(int startMs, boolean byUser);

    void onEndTimeChanged(int endMs, boolean byUser);
}
