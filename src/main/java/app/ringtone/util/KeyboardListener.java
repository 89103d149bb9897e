/*
 * Callbacks for the soft keyboard appearing, with its height in pixels, and hiding.
 */
package app.ringtone.util;

public interface KeyboardListener {
    void onKeyboardHidden();

    void onKeyboardShown(int keyboardHeight);
}
