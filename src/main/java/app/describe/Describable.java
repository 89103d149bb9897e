package app.describe;

/**
 * An object whose toString describes it for a reader.
 */
public interface Describable {
}
