/*
 * Holds the views of one gift grid cell and the gift it currently shows. Clicking the cell hides
 * its badge and asks AppState to open that gift. The adapter sets gift on every bind, so a click
 * acts on the gift bound last.
 */
package appwall.gift2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;

import appwall.AppState;

public final class GiftViewHolder implements View.OnClickListener {
    public GiftEntity gift;
    public ImageView iconView;
    public ImageView newView;
    public View root;
    public TextView titleView;

    public GiftViewHolder(View view) {
        this.root = view;
        this.iconView = (ImageView) view.findViewById(R.id.iv_gift_icon);
        this.titleView = (TextView) view.findViewById(R.id.tv_gift_title);
        this.newView = (ImageView) view.findViewById(R.id.new_image);
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.newView.setVisibility(8);
        AppState.getInstance().openGift(this.gift);
    }
}
