/*
 * Fills the poster gift layout: the preloaded bitmap goes into GiftPosterView, and the icon, title
 * and description are filled as on the standard screen. In portrait, the poster's layout weight
 * and margins and the description's text size are tuned from the screen's height-to-shortest-side
 * ratio. Line spacing then depends on the smallest screen width and orientation. Clicks on the
 * poster and on every other bound view go to the shared GalleVio.onClick.
 */
package app.gallevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.GiftPosterView;

import app.config.PermissionUtil;

import app.log.ScreenUtils;
import app.log.WindowUtils;

import visibility.GiftVisibility;

/**
 * Gift screen whose poster bitmap was already loaded by GalleVio.create.
 */
public final class GiftPosterDisplay extends GalleVio {
    /**
     * Already decoded by the caller and never null when created through GalleVio.create, which
     * only builds this class after a successful load.
     */
    private Bitmap posterBitmap;

    @Override
    public final int getLayoutId() {
        if (this.landscape) {
            return R.layout.activity_gift_display_poster_land;
        }
        return R.layout.activity_gift_display_poster;
    }

    @Override
    public final void bindViews() {
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.gift_display_icon);
        GiftPosterView giftPosterView = (GiftPosterView) this.activity.findViewById(R.id.gift_display_poster);
        giftPosterView.setPoster(this.posterBitmap);
        TextView textView = (TextView) this.activity.findViewById(R.id.gift_display_title);
        TextView textView2 = (TextView) this.activity.findViewById(R.id.gift_display_des);
        textView.setText(this.gift.getTitle());
        textView2.setText(GiftVisibility.buildDescription(this.activity, R.drawable.gift_display_rocket, this.gift.getDetails()));
        // Portrait only. The poster's layout params are cast to LinearLayout params, so the poster
        // must sit in a LinearLayout. When it has none yet, new params use MATCH_PARENT width and
        // zero height, so the weight decides its height.
        if (!this.landscape) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) giftPosterView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(-1, 0);
            }
            float lineSpacing = 1.4f;
            float textSize = 13.0f;
            int shortestSide = ScreenUtils.getShortestSide(this.activity);
            int heightPixels = ScreenUtils.getDisplayMetrics(this.activity).heightPixels;
            // If either metric is zero or negative, the poster params and text size stay as the
            // layout defines them.
            if (shortestSide > 0 && heightPixels > 0) {
                // poster weight, margins and text size follow the screen's aspect ratio
                float aspect = ((float) heightPixels) / ((float) shortestSide);
                // Example: 1080×1920 gives 1920/1080 ≈ 1.778, which falls below 1.78 and selects
                // weight 100, a 12 dp top margin and 14 sp text. A taller 1080×2340 screen gives
                // about 2.17 and lands in the last branch: weight 20, 4 dp margin, 15 sp.
                if (aspect < 1.67f) {
                    layoutParams.weight = 100.0f;
                    layoutParams.topMargin = WindowUtils.dpToPx(this.activity, 8.0f);
                    lineSpacing = 1.1f;
                    textSize = 13.0f;
                } else if (aspect < 1.78f) {
                    layoutParams.weight = 100.0f;
                    layoutParams.topMargin = WindowUtils.dpToPx(this.activity, 12.0f);
                    lineSpacing = 1.2f;
                    textSize = 14.0f;
                } else if (aspect < 2.0f) {
                    layoutParams.weight = 30.0f;
                    layoutParams.topMargin = WindowUtils.dpToPx(this.activity, 16.0f);
                    lineSpacing = 1.3f;
                    textSize = 14.0f;
                } else {
                    layoutParams.weight = 20.0f;
                    layoutParams.topMargin = WindowUtils.dpToPx(this.activity, 4.0f);
                    textSize = 15.0f;
                }
                textView2.setLineSpacing(textView2.getLineSpacingExtra(), lineSpacing);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the sizes chosen above are scaled by
                // the user's font scale.
                textView2.setTextSize(2, textSize);
                // getTextSize returns pixels, so the bottom margin is the top margin minus the
                // text height. The result can be negative: 12 dp at density 3 is 36 px, 14 sp at
                // scale 3 is 42 px, and 36 − 42 gives −6 px.
                layoutParams.bottomMargin = (int) (((float) layoutParams.topMargin) - textView2.getTextSize());
                giftPosterView.setLayoutParams(layoutParams);
            }
        }
        // Sets the multiplier to 1.0 on screens whose smallest width is under 360 dp or in
        // landscape, and to 1.4 otherwise. The existing extra spacing is kept each time.
        if (this.activity.getResources().getConfiguration().smallestScreenWidthDp < 360 || this.landscape) {
            textView2.setLineSpacing(textView2.getLineSpacingExtra(), 1.0f);
        } else {
            textView2.setLineSpacing(textView2.getLineSpacingExtra(), 1.4f);
        }
        PermissionUtil.loadImage(imageView, this.gift.getIconPath());
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        this.activity.findViewById(R.id.gift_display_close).setOnClickListener(this);
        this.activity.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        this.activity.findViewById(R.id.gift_display_download).setOnClickListener(this);
        // The poster itself also opens the gift, through the same listener as the other views.
        this.activity.findViewById(R.id.gift_display_poster).setOnClickListener(this);
    }

    public GiftPosterDisplay(Activity activity, GiftEntity giftEntity, boolean landscape, Bitmap bitmap) {
        super(activity, giftEntity, landscape);
        this.posterBitmap = bitmap;
    }
}
