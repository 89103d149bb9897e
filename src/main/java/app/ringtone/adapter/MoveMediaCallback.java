package app.ringtone.adapter;

/**
 * Told when a selected video can't be moved to the asked place.
 */
public interface MoveMediaCallback {
    void showMoveMediaTip();
}
