/*
 * Checked exception with a fixed message about tone marks on v or u:, created without arguments.
 */
package app.ringtone.text;

public final class ToneMarkException extends Exception {
    public ToneMarkException() {
        super("tone marks cannot be added to v or u:");
    }
}
