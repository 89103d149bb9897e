package adapter;

/**
 * Says whether a dragged row may land on a position.
 */
public interface ViewCallback {
    boolean isValidPosition(int position);
}
