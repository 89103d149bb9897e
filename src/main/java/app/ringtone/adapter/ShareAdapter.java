/*
 * Lists share targets, given as ResolveInfo entries, as square grid cells, each a quarter of the
 * screen width. When there are more than visibleLimit (8) targets, only the first 7 appear,
 * followed by a "more" cell in the last slot. Clicking the "more" cell calls notifyDataChanged on
 * the listener, and resetLimit then shows the whole list. Clicking any other cell passes that
 * target's package name and activity class name to shareToComponent.
 */
package app.ringtone.adapter;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

import app.log.ScreenUtils;

public final class ShareAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    /**
     * Cell edge in pixels, e.g. a 1080-pixel-wide display gives 270.
     */
    int itemSize;
    private LayoutInflater inflater;
    private ShareItemListener listener;
    private PackageManager packageManager;
    private boolean hasMore;
    private int visibleLimit = 8;
    private ArrayList<ResolveInfo> items;
    private ArrayList<ResolveInfo> visibleItems;

    public ShareAdapter(BActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        itemSize = ScreenUtils.getDisplayMetrics(context).widthPixels / 4;
        packageManager = this.context.getApplicationContext().getPackageManager();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareItemHolder itemHolder = (ShareItemHolder) holder;
        // With more entries than fit, slot visibleLimit - 1 (index 7) shows the "more" cell
        // instead of an entry.
        if (hasMore && position == visibleLimit - 1) {
            itemHolder.icon.setImageResource(R.drawable.vector_more_horiz);
            itemHolder.label.setText(context.getResources().getString(R.string.more));
        } else {
            ResolveInfo resolveInfo = items.get(position);
            PackageItemInfo res = resolveInfo.activityInfo;
            Drawable icon = res.loadIcon(packageManager);
            String label = res.loadLabel(packageManager).toString();
            itemHolder.icon.setImageDrawable(icon);
            itemHolder.label.setText(label);
        }
        // The position is stored as the view's tag so the shared onClick can tell which cell was
        // tapped.
        itemHolder.itemView.setOnClickListener(this);
        itemHolder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Entries are appended, and hasMore is worked out from the new total, e.g. 10 entries gives
     * hasMore true and 8 cells, while 8 entries gives false and 8 cells.
     */
    public void addItems(List<ResolveInfo> resolveInfos) {
        if (null == items) {
            items = new ArrayList<ResolveInfo>();
        }
        if (null == visibleItems) {
            visibleItems = new ArrayList<ResolveInfo>();
        }
        items.addAll(resolveInfos);
        int itemSize = items.size();
        if (itemSize <= visibleLimit) {
            visibleItems.addAll(items);
            hasMore = false;
        } else {
            hasMore = true;
            for (int i = 0; i < visibleLimit - 1; i++) {
                visibleItems.add(items.get(i));
            }
        }
    }

    public void resetLimit() {
        // Clearing hasMore makes getItemCount return every entry, and removes the "more" cell.
        hasMore = false;
        notifyDataSetChanged();
    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return hasMore ? visibleLimit : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer tag set in onBindViewHolder.
        int position = (Integer) v.getTag();
        if (listener != null) {
            if (hasMore && position == visibleLimit - 1) {
                listener.notifyDataChanged();
            } else {
                // Cells before the "more" slot map one to one onto items, so the same index
                // selects the target.
                listener.shareToComponent(items.get(position).activityInfo.packageName,
                        items.get(position).activityInfo.name);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_share_layout, parent, false);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Width and height are both set to itemSize, which keeps each cell square.
        params.width = params.height = itemSize;
        v.setLayoutParams(params);
        return new ShareItemHolder(v);
    }
}
