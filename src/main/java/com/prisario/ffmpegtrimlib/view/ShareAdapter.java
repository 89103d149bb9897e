/*
 * Shows a list of EditItem entries as icon-and-title rows in a RecyclerView and passes taps, with
 * the row's position and item, to one optional listener.
 */
package com.prisario.ffmpegtrimlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder> {

    private final Context mContext;
    /**
     * Raw list: onBindViewHolder casts each element to EditItem, so any other element type throws
     * ClassCastException.
     */
    private final List mEditItems;
    onItemClickListener mOnItemClickListener;

    public ShareAdapter(Context context, List editItems) {
        mContext = context;
        mEditItems = editItems;
    }

    @Override
    public int getItemCount() {
        return mEditItems.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyShareViewHolder holder, int position) {
        if (mEditItems != null && !mEditItems.isEmpty()) {
            // Reads the holder's current adapter position, not the bound position, and skips
            // binding when the list is null or empty.
            final EditItem item = (EditItem) mEditItems.get(holder.getAdapterPosition());
            holder.mShareImg.setBackgroundResource(item.getDrawable());
            holder.mShareName.setText(item.getTitle());
            // The item is fixed at bind time, but the position is read again at click time. The
            // tap is dropped if no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public MyShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, which is why the InflateParams lint warning is suppressed.
        View v = LayoutInflater.from(mContext).inflate(R.layout.vt_item_share_layout, null, false);
        MyShareViewHolder mMyShareViewHolder = new MyShareViewHolder(v);
        return mMyShareViewHolder;
    }

    public static class MyShareViewHolder extends RecyclerView.ViewHolder {
        final ImageView mShareImg;
        final TextView mShareName;

        public MyShareViewHolder(View itemView) {
            super(itemView);
            // Looks up both child views once per holder, so each bind only sets their values.
            mShareImg = (ImageView) itemView.findViewById(R.id.share_icon);
            mShareName = (TextView) itemView.findViewById(R.id.share_name);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position, EditItem item);
    }
}
