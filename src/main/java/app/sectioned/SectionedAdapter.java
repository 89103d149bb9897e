package app.sectioned;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.activity.MediaViewHolder;
import app.activity.VideoSectionAdapter;

/**
 * Flattens sections into positions: each section is a header followed by its items. No footer
 * positions are ever produced.
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter {
    private int[] sectionIndices = null;
    private int[] itemIndices = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;

    private int totalCount = 0;

    /**
     * Rebuilds the index of positions
     */
    final void rebuildIndex() {
        // Two passes: count first to size the arrays, then fill them. getSectionCount and
        // getSectionItemCount must return the same values in both passes, or the fill no longer
        // matches the array size.
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            //one position for the header
            count++;
            //how many items in this section
            count += getSectionItemCount(i);
        }
        // Sections of 2 and 3 items give 7 positions: H, 0, 1, H, 0, 1, 2. No sections gives 0
        // positions and empty arrays.
        totalCount = count;
        sectionIndices = new int[totalCount];
        itemIndices = new int[totalCount];
        headerFlags = new boolean[totalCount];
        footerFlags = new boolean[totalCount];

        int index = 0;
        sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            //place a header position
            headerFlags[index] = true;
            footerFlags[index] = false;
            sectionIndices[index] = i;
            // A header stores item index 0; only headerFlags tells it apart from the section's
            // first item.
            itemIndices[index] = 0;
            index++;

            //loop the number of items in this section and add them
            for (int j = 0; j < getSectionItemCount(i); j++) {
                headerFlags[index] = false;
                footerFlags[index] = false;
                sectionIndices[index] = i;
                itemIndices[index] = j;
                index++;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // No lazy rebuild here: RecyclerView binds only positions below getItemCount, which is 0
        // until the index exists.
        int sectionIndex = sectionIndices[position];
        int itemIndex = itemIndices[position];

        if (isHeader(position)) {
            // Header positions always get a TimeHeaderHolder, since getItemViewType returns -1 for
            // them.
            TimeHeaderHolder timeHeaderHolder = (TimeHeaderHolder) viewHolder;
            timeHeaderHolder.timeHeader.setText(getSectionTitle(sectionIndex));
        } else {
            //checking for footer is redundant
            if (!isFooter(position)) {
                //we have an item
                bindItemViewHolder(viewHolder, sectionIndex, itemIndex);
            }
        }
    }

    /**
     * Gets the view holder for a view type
     *
     * @param viewGroup the parent view
     * @param viewType  the type of the view to be inflated
     * @return the view holder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // View types mirror getItemViewType: -1 header, -2 footer, -3 item.
        if (viewType == -1) {
            //we have a header
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_time_head_recycler, viewGroup, false);
            viewHolder = new TimeHeaderHolder(view);
        } else if (viewType == -2) {
            // do nothing, this condition is definitely unmatched
        } else {
            //we have an item
            viewHolder = createItemViewHolder(viewGroup);
        }

        return viewHolder;
    }

    /**
     * Creates the view holder for an item
     *
     * @param viewGroup the parent view group
     * @return the view holder
     */
    protected abstract MediaViewHolder createItemViewHolder(ViewGroup viewGroup);

    /**
     * Binds the view holder
     *
     * @param viewHolder   the view holder
     * @param sectionIndex the section index
     * @param itemIndex    the item index
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex);

    /**
     * Get the number of sections
     *
     * @return the number of sections
     */
    protected abstract int getSectionCount();

    /**
     * Gets the number of items in a section
     *
     * @param index the section index
     * @return the number of items in a section
     */
    protected abstract int getSectionItemCount(int index);

    /**
     * Gets the title of a section
     *
     * @param sectionIndex the section index
     * @return the section title
     */
    protected abstract String getSectionTitle(int sectionIndex);

    /**
     * Constructor - initialize adapter observer
     */
    public SectionedAdapter() {
        // The cast limits subclasses to VideoSectionAdapter; any other subclass throws
        // ClassCastException when constructed. The observer rebuilds the index on every notify
        // call.
        registerAdapterDataObserver(new AdapterObserver((VideoSectionAdapter) this));
    }

    /**
     * Gets the item count for the entire adapter
     *
     * @return the item count for the entire adapter
     */
    @Override
    public final int getItemCount() {
        // Does not rebuild; stays 0 until a rebuild has run.
        return totalCount;
    }

    /**
     * Gets the view type for a position
     *
     * @param position the position
     * @return the view type
     */
    @Override
    public final int getItemViewType(int position) {
        // The lazy rebuild covers calls that arrive before attach or any notify.
        if (sectionIndices == null) {
            rebuildIndex();
        }

        int sectionIdx = sectionIndices[position];
        int itemIdx = itemIndices[position];

        // here we decide if we want to display a header, an item or a footer
        return isHeader(position) ? -1 : isFooter(position) ? -2 : -3;
    }

    /**
     * Check if a position is a footer
     *
     * @param position the position
     * @return true if we have a footer
     */
    public final boolean isFooter(int position) {
        // SectionSpanLookup also calls isHeader and isFooter, so each guards against an unbuilt
        // index.
        if (footerFlags == null) {
            rebuildIndex();
        }

        return footerFlags[position];
    }

    /**
     * Checks if the position is a header
     *
     * @param position the position
     * @return true if it's a header
     */
    public final boolean isHeader(int position) {
        if (headerFlags == null) {
            rebuildIndex();
        }

        return headerFlags[position];
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilds on attach so the count matches the data present when the RecyclerView takes the
        // adapter.
        rebuildIndex();
    }
}
