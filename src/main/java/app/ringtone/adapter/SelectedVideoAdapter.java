/*
 * Keeps an ordered, in-memory list of selected MediaEntity items for a RecyclerView. Items are
 * identified by path, and addItem ignores a second entry with the same path. moveItem and
 * removeItem notify the RecyclerView and then change the list, while addItem changes it without
 * notifying. Each row is a SelectedVideoViewHolder that receives the click listener held when the
 * row is created.
 */
package app.ringtone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ffmpegtrimlib.util.ObjectUtils;

import app.model.MediaEntity;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<MediaEntity> items;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private MoveMediaCallback moveErrorListener;

    public SelectedVideoAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, so changes made through it skip every notify call.
     */
    public ArrayList<MediaEntity> getItems() {
        return items;
    }

    /**
     * Matches on getPath equality and returns the first index found; a null entity or an empty
     * list gives -1.
     */
    public int indexOfItem(MediaEntity mediaEntity) {
        if (mediaEntity == null) {
            return -1;
        }
        if (ListUtil.size(items) == 0) {
            return -1;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (mediaEntity.getPath().equals(items.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    public void addItem(MediaEntity mediaEntity) {
        // The duplicate scan runs only on a non-empty list, so the first item is added directly; a
        // null entity is never added.
        if (mediaEntity == null || ListUtil.size(this.items) == 0) {
        } else {
            Iterator<MediaEntity> it = this.items.iterator();
            while (it.hasNext()) {
                if (mediaEntity.getPath().equals(it.next().getPath())) {
                    return;
                }
            }
        }
        if (mediaEntity != null) {
            this.items.add(mediaEntity);
        }
    }


    public void setItemClickListener(OnItemClickListener cb) {
        this.itemClickListener = cb;
    }

    public void setMoveErrorListener(MoveMediaCallback callback) {
        this.moveErrorListener = callback;
    }

    public void moveItem(int moveError, int moveErrorNext) {
        // An index past the end is reported through showMoveMediaTip and nothing is moved.
        if (moveError >= getItemCount() || moveErrorNext >= getItemCount()) {
            if (this.moveErrorListener != null) {
                this.moveErrorListener.showMoveMediaTip();
            }
            return;
        }
        // The move is notified first, then applied by removing the item and inserting it at the
        // target, e.g. [A, B, C] with moveItem(0, 2) becomes [B, C, A].
        notifyItemMoved(moveError, moveErrorNext);
        MediaEntity moveCompleted = this.items.get(moveError);
        this.items.remove(moveCompleted);
        this.items.add(moveErrorNext, moveCompleted);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(this.items);
    }

    public void removeItem(int position) {
        if (position >= this.items.size()) {
            return;
        }
        MediaEntity item = this.items.get(position);
        // The removal and the shift of the following rows are notified before the item leaves the
        // list.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        this.items.remove(item);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_selected_video, parent, false);
        // The listener is captured when the holder is created, so setItemClickListener must run
        // before rows are created for those rows to report clicks.
        return new SelectedVideoViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList<MediaEntity> list = this.items;
        // Binding is skipped when the list or the entry at this position is empty according to
        // ObjectUtils.
        if (!ObjectUtils.isEmpty(list) && !ObjectUtils.isEmpty(list.get(position))) {
            if (holder instanceof SelectedVideoViewHolder) {
                SelectedVideoViewHolder vHolder = (SelectedVideoViewHolder) holder;
                vHolder.bind(list.get(position));
            }
        }
    }
}
