/*
 * Shows the text-and-icon gift screen, used when no poster bitmap is available. getLayoutId picks
 * the portrait or landscape layout from the landscape flag. bindViews fills in the title, builds
 * the description with GiftVisibility.buildDescription from the rocket drawable and the gift's
 * details, and loads the icon from the gift's icon path. It then registers this object as the
 * listener on every interactive view, so all taps reach GalleVio.onClick.
 */
package app.gallevio;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;

import visibility.GiftVisibility;

public final class GalleVioStandard extends GalleVio {
    @Override
    public final int getLayoutId() {
        if (this.landscape) {
            return R.layout.activity_gift_display_land;
        }
        return R.layout.activity_gift_display;
    }

    @Override
    public final void bindViews() {
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.gift_display_icon);
        TextView textView = (TextView) this.activity.findViewById(R.id.gift_display_title);
        TextView textView2 = (TextView) this.activity.findViewById(R.id.gift_display_des);
        textView.setText(this.gift.getTitle());
        textView2.setText(GiftVisibility.buildDescription(this.activity, R.drawable.gift_display_rocket, this.gift.getDetails()));
        PermissionUtil.loadImage(imageView, this.gift.getIconPath());
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        // The details group, close and download views need no cast or local variable because only
        // a listener is attached to them. Among these, only close is told apart in onClick.
        this.activity.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        this.activity.findViewById(R.id.gift_display_close).setOnClickListener(this);
        this.activity.findViewById(R.id.gift_display_download).setOnClickListener(this);
    }

    public GalleVioStandard(Activity activity, GiftEntity giftEntity, boolean landscape) {
        super(activity, giftEntity, landscape);
    }
}
