/*
 * Chooses and runs the full-screen gift display for an Activity. The static create method returns
 * GiftPosterDisplay when the gift has a poster path, the gift reports its poster as loaded, and
 * the bitmap decodes. Otherwise it returns GalleVioStandard. Subclasses supply the layout id and
 * bindViews, which look views up through the activity, so the layout from getLayoutId must already
 * be on that activity. Every bound view routes to the one final onClick here: the close button
 * only finishes the activity, and any other view finishes it and opens a gift.
 */
package app.gallevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import app.prinolia.GiftQuery;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;

import appwall.AppState;

public abstract class GalleVio implements View.OnClickListener {
    /**
     * Shared with subclasses, which find their views through this activity and finish it on click.
     */
    protected Activity activity;
    protected GiftEntity gift;
    /**
     * Selects the landscape layout variant in getLayoutId and changes how the poster subclass
     * sizes its views.
     */
    protected boolean landscape;

    public abstract void bindViews();

    public abstract int getLayoutId();

    public static GalleVio create(Activity activity, GiftEntity giftEntity, boolean landscape) {
        // Both the path check and the loaded flag must pass before decoding. If loadBitmap still
        // returns null, control falls through to the standard screen.
        if (giftEntity.getPosterPath() != null && giftEntity.isPosterLoaded()) {
            Bitmap loadBitmap = PermissionUtil.loadBitmap(giftEntity.getPosterPath());
            if (loadBitmap != null) {
                return new GiftPosterDisplay(activity, giftEntity, landscape, loadBitmap);
            }
        }
        return new GalleVioStandard(activity, giftEntity, landscape);
    }

    public GalleVio(Activity activity, GiftEntity giftEntity, boolean landscape) {
        this.activity = activity;
        this.gift = giftEntity;
        this.landscape = landscape;
    }

    /**
     * Final, so subclasses cannot replace it, and clicks from either screen type behave the same
     * way.
     */
    @Override
    public final void onClick(View view) {
        GiftEntity target;
        if (view.getId() == R.id.gift_display_close) {
            this.activity.finish();
            return;
        }
        // Asks the app-wide data source for a gift using a query built from the current gift and
        // 5. The result is cast to GiftEntity, and when it is null the current gift is opened
        // instead.
        GiftEntity matched = (GiftEntity) AppState.getInstance().getDataSource().filterGifts(new GiftQuery(this.gift, 5));
        GiftEntity fallback = this.gift;
        if (matched != null) {
            target = matched;
        } else {
            target = fallback;
        }
        // The screen is closed first, and then the chosen gift is opened through the shared
        // AppState.
        this.activity.finish();
        AppState.getInstance().openGift(target);
    }
}
