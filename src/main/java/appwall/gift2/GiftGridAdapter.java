/*
 * Turns a list of gifts into grid cells, each showing a title, an icon and an optional new or hot
 * badge. Cells are recycled through a GiftViewHolder stored in the view's tag. setGifts swaps the
 * whole list and asks the grid to redraw.
 */
package appwall.gift2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;

import app.util.ListUtil;

import visibility.GiftVisibility;

import java.util.ArrayList;
import java.util.List;

public final class GiftGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<GiftEntity> gifts;

    public GiftGridAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return ListUtil.size(this.gifts);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Indexes the list given to setGifts directly, so that list must be set before the grid
        // asks for items.
        return this.gifts.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a gift across setGifts calls.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        GiftViewHolder giftViewHolder;
        ImageView imageView;
        int visibility;
        // A new cell is inflated only when the grid has none to reuse. Reused cells carry their
        // holder in the tag, so nothing else may replace that tag.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, (ViewGroup) null);
            giftViewHolder = new GiftViewHolder(view);
            view.setTag(giftViewHolder);
        } else {
            giftViewHolder = (GiftViewHolder) view.getTag();
        }
        GiftEntity giftEntity = this.gifts.get(position);
        giftViewHolder.gift = giftEntity;
        giftViewHolder.titleView.setText(giftEntity.getTitle());
        // [0] = show "new" badge, [1] = show "hot" badge
        boolean[] badges = GiftVisibility.getBadgeFlags(giftEntity);
        // New wins over hot when both flags are set. With neither flag, the badge is made gone (8)
        // so a recycled cell does not keep an old badge.
        if (badges[0]) {
            giftViewHolder.newView.setImageResource(R.drawable.appwall_new_2);
            imageView = giftViewHolder.newView;
            visibility = 0;
        } else if (badges[1]) {
            giftViewHolder.newView.setImageResource(R.drawable.appwall_hot_2);
            imageView = giftViewHolder.newView;
            visibility = 0;
        } else {
            imageView = giftViewHolder.newView;
            visibility = 8;
        }
        imageView.setVisibility(visibility);
        PermissionUtil.loadImage(giftViewHolder.iconView, giftEntity.getIconPath());
        return giftViewHolder.root;
    }

    public final void setGifts(ArrayList<GiftEntity> arrayList) {
        // Keeps the caller's list rather than a copy, so later changes to that list show on the
        // next redraw.
        this.gifts = arrayList;
        notifyDataSetChanged();
    }
}
