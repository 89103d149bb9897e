/*
 * The decision for each drag step is split between two collaborators: ViewCallback decides whether
 * the target position may be taken, and SelectedVideoAdapter carries out the reorder. Swiping is
 * switched off.
 */
package drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ViewCallback;
import app.ringtone.adapter.SelectedVideoAdapter;

/**
 * Lets the user reorder the selected videos by long-press drag while drag is enabled.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {
    private final ViewCallback callback;
    private final SelectedVideoAdapter adapter;
    /**
     * Starts false, so long-press drag stays off until setDragEnabled(true) is called.
     */
    private boolean dragEnabled;

    public DragTouchCallback(ViewCallback callback, SelectedVideoAdapter adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions let a row move across a grid as well as a list; the swipe flags are
        // 0, so ItemTouchHelper does not call onSwiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        // Returning false for a rejected target leaves the row where it is and does not touch the
        // adapter.
        if (!callback.isValidPosition(to)) {
            return false;
        }
        // No notifyItemMoved is sent here, so any view update rests with the adapter's moveItem.
        adapter.moveItem(viewHolder.getAdapterPosition(), to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
