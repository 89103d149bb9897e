/*
 * RecyclerView's three adapter calls are routed to subclass hooks. Creation ignores viewType,
 * binding casts the holder to BaseViewHolder, and the item count comes straight from getDataCount.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter with one kind of row, made by onCreateHolder and bound by onBindHolder.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is final and only returns what onCreateHolder
        // gives, which is always a BaseViewHolder.
        onBindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public final int getItemCount() {
        return getDataCount();
    }

    public abstract int getDataCount();

    public abstract void onBindHolder(BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateHolder(ViewGroup parent);
}
