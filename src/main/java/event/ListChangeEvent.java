package event;

/**
 * The selected-audio list changed: its new size, and whether screens should reload.
 */
public final class ListChangeEvent {
    public final int count;
    public final boolean refresh;

    public ListChangeEvent(int count, boolean refresh) {
        this.count = count;
        this.refresh = refresh;
    }
}
