package adapter;

/**
 * An adapter whose rows the user reorders by dragging.
 */
public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
