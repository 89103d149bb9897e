/*
 * Base popup that owns a PopupWindow and a FrameLayout holding the inflated list layout, and
 * records every instance in a static list of open popups. dismissAll closes and empties that list,
 * while onDismiss removes one entry and then calls onHidden. Subclasses place the popup through
 * getGravity and getOffset, which show reads on each call.
 */
package app.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private static final ArrayList openPopups = new ArrayList();
    protected BActivity activity;
    protected FrameLayout container;
    protected PopupWindow popupWindow;
    protected boolean shown = false;

    public BasePopupWindow(BActivity bActivity) {
        this.activity = bActivity;
        this.popupWindow = new PopupWindow(this.activity);
        this.container = new FrameLayout(this.activity);
        this.container.addView(this.activity.getLayoutInflater().inflate(R.layout.b_popupwindow_list, this.container, false));
        // Subclass setup overrides run here, before the subclass constructor body.
        setup();
        synchronized (BasePopupWindow.class) {
            if (!openPopups.contains(this)) {
                openPopups.add(this);
            }
        }
    }

    public static void dismissAll() {
        Iterator it = openPopups.iterator();
        while (it.hasNext()) {
            BasePopupWindow next = (BasePopupWindow) it.next();
            if (next != null) {
                try {
                    // The listener is cleared first so closing does not call back into it;
                    // dismissAll never calls onHidden.
                    next.popupWindow.setOnDismissListener(null);
                    next.popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Removed even when dismiss threw, so the loop leaves the list empty.
            it.remove();
        }
    }

    @Override
    public final void onDismiss() {
        Iterator it = openPopups.iterator();
        while (it.hasNext()) {
            if (((BasePopupWindow) it.next()) == this) {
                it.remove();
            }
        }
        onHidden();
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }

    protected int getGravity() {
        // 51 is Gravity.TOP | Gravity.LEFT.
        return 51;
    }

    protected int[] getOffset(View view) {
        return new int[]{0, 0};
    }

    protected void setup() {
    }

    protected void onHidden() {
    }

    protected void show(View view) {
        int[] offset = getOffset(view);
        this.popupWindow.showAtLocation(view, getGravity(), offset[0], offset[1]);
    }
}
