/*
 * Feeds MediaGroup entries to a RecyclerView, one CategoryViewHolder2 row per entry, and passes
 * both callbacks to each row.
 */
package app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaGroup;
import app.ui.DialogCallback;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ListUtil;

public final class MediaListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList items = new ArrayList<>();
    private RecorderListener listener;
    private final DialogCallback pickerCallback;

    public MediaListAdapter(Context context, DialogCallback dialogCallback) {
        this.context = context;
        this.pickerCallback = dialogCallback;
    }

    /**
     * Copies the given items into the adapter's own list, so later additions or removals in the
     * source do not show until setItems runs again. A source whose ListUtil size is 0 leaves the
     * list empty.
     */
    public void setItems(CopyOnWriteArrayList folderItems) {
        items.clear();
        if (ListUtil.size(folderItems) > 0) {
            items.addAll(folderItems);
        }
        notifyDataSetChanged();
    }

    public void setListener(RecorderListener callback) {
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_media_all, parent, false);
        CategoryViewHolder2 holder = new CategoryViewHolder2(inflate);
        holder.setCallback(listener);
        holder.setListener(pickerCallback);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder2 holder = (CategoryViewHolder2) viewHolder;
        // Positions outside the list leave the holder as it was.
        if (i >= 0 && i < getItemCount()) {
            holder.bind((MediaGroup) items.get(i));
        }
    }
}
