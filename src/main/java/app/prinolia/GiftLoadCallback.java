package app.prinolia;

/**
 * Hooks for the start and the end of an update.
 */
public interface GiftLoadCallback {
    void onUpdateStart();

    void onUpdateEnd();
}
