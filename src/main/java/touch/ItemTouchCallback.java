/*
 * Connects ItemTouchHelper to any adapter that implements ItemMoveListener. Each move goes to the
 * adapter's data first, and notifyItemMoved then animates it. Rows that implement
 * PlayStateListener are told when an interaction picks them up and when it ends.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemMoveListener;
import adapter.PlayStateListener;

/**
 * Reorders the rows of an ItemMoveListener adapter by vertical drag, started by long press while
 * drag is enabled or by ItemTouchHelper.startDrag; the dragged row hears its pick-up and drop.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Starts true, so long-press drag works until setDragEnabled(false) is called.
     */
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down only; swipe flags of 0 mean onSwiped is not called.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(from, to);
        // The data moves before the notify, so the rebound rows show the new order.
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper calls this with a null holder when it returns to idle, hence the idle
        // check; instanceof also rejects null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof PlayStateListener) {
            ((PlayStateListener) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the interaction and its animation finish, pairing each
        // onItemSelected with onItemClear.
        if (viewHolder instanceof PlayStateListener) {
            ((PlayStateListener) viewHolder).onItemClear();
        }
    }
}
