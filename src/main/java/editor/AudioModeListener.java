package editor;

/**
 * Told the edit mode chosen in AudioEditModeView: 1 trim, 2 cut out the middle, 3 paste.
 */
public interface AudioModeListener {
    void applyEditMode(int mode);
}
