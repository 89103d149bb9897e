package adapter;

/**
 * A row told when a drag picks it up and when it is dropped.
 */
public interface PlayStateListener {
    void onItemSelected();

    void onItemClear();
}
