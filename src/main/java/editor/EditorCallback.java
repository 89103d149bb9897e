package editor;

/**
 * The screen a mix track view reports its seeks to.
 */
public interface EditorCallback {
}
