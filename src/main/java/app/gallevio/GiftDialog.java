/*
 * Base class for a dialog content view tied to one gift. getView builds the view once through
 * createView and returns that same cached instance on every later call.
 */
package app.gallevio;

import android.content.Context;
import android.view.View;

import com.prisario.appwall.GiftEntity;

public abstract class GiftDialog {
    protected Context context;
    protected GiftEntity gift;
    protected View view;

    protected abstract View createView();

    public GiftDialog(Context context, GiftEntity giftEntity) {
        this.context = context;
        this.gift = giftEntity;
    }

    /**
     * The flag is ignored here. GiftImageDialog overrides this method to use it.
     */
    public View getView(boolean hasGift) {
        if (this.view == null) {
            this.view = createView();
        }
        return this.view;
    }
}
