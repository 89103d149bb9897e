/*
 * A no-argument callback invoked when gift state changes.
 */
package callback;

public interface GiftListener {
    void onGiftChanged();
}
