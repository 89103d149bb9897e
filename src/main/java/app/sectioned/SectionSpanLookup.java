/*
 * Supplies grid span sizes from the sectioned adapter's position index, through isHeader and
 * isFooter, which first rebuild the index if it is missing. For example, with a span count of 3,
 * an item position returns 1.
 */
package app.sectioned;

import androidx.recyclerview.widget.GridLayoutManager;

import app.activity.VideoSectionAdapter;

public final class SectionSpanLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedAdapter adapter;
    protected GridLayoutManager layoutManager;

    public SectionSpanLookup(VideoSectionAdapter videoSectionAdapter, GridLayoutManager gridLayoutManager) {
        this.adapter = videoSectionAdapter;
        this.layoutManager = gridLayoutManager;
    }

    // headers and footers take the full row
    @Override
    public final int getSpanSize(int position) {
        return (this.adapter.isHeader(position) || this.adapter.isFooter(position)) ? this.layoutManager.getSpanCount() : 1;
    }
}
