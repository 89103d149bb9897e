package ui;

/**
 * Receives the letter touched on a letter slide bar, and the release of the touch.
 */
public interface LetterListener {
    void onLetterSelected(String letter, boolean toEnd);

    void onTouchReleased();
}
