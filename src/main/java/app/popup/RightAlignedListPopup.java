/*
 * List popup placed below its anchor, with its right edge 12dp past the anchor's right edge.
 */
package app.popup;

import android.view.View;

import com.prisario.base.activity.BActivity;

import app.log.WindowUtils;

public abstract class RightAlignedListPopup extends ItemListPopupWindow {
    public RightAlignedListPopup(BActivity bActivity) {
        super(bActivity);
    }

    @Override
    protected final int getGravity() {
        return 51;
    }

    @Override
    protected final int[] getOffset(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup width is set by showFrom before show runs. Example: anchor left 900, width 100
        // and popup width 400 give x 600 plus 12dp.
        location[0] = location[0] + view.getWidth() - this.popupWindow.getWidth();
        location[0] = location[0] + WindowUtils.dpToPx(this.activity, 12.0f);
        location[1] = location[1] + view.getHeight();
        return location;
    }
}
