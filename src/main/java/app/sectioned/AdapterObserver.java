/*
 * Watches a sectioned adapter and calls its rebuildIndex on every kind of data change, ignoring
 * the position and count arguments. As a result, any notify call recomputes all header and item
 * positions from the section counts.
 */
package app.sectioned;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.VideoSectionAdapter;

final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    final SectionedAdapter adapter;

    /**
     * Keeps the VideoSectionAdapter as a SectionedAdapter, so each callback below can call
     * rebuildIndex on it.
     */
    AdapterObserver(VideoSectionAdapter videoSectionAdapter) {
        adapter = videoSectionAdapter;
    }

    @Override
    public final void onChanged() {
        adapter.rebuildIndex();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.rebuildIndex();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.rebuildIndex();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        adapter.rebuildIndex();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.rebuildIndex();
    }
}
