/*
 * Adapter observer that MusicRecyclerView keeps on its current adapter. The change, insert and
 * remove callbacks read INITIAL_VALUE and call getClass on the view but change no state. Range
 * changes go to the base handling.
 */
package com.prisario.ringtone.view.recycle;

import androidx.recyclerview.widget.RecyclerView;

final class RecyclerDataObserver extends RecyclerView.AdapterDataObserver {
    final MusicRecyclerView recyclerView;

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        // The base AdapterDataObserver implementation does nothing.
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void onChanged() {
        int i = MusicRecyclerView.INITIAL_VALUE;
        recyclerView.getClass();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        int i = MusicRecyclerView.INITIAL_VALUE;
        recyclerView.getClass();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        int i = MusicRecyclerView.INITIAL_VALUE;
        recyclerView.getClass();
    }
    /**
     * Keeps the view it was created for; the field is final.
     */
    RecyclerDataObserver(MusicRecyclerView view) {
        super();
        recyclerView = view;
    }

}
