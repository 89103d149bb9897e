/*
 * Right-aligned dropdown listing four ring types. It is shown under its anchor and matched to the
 * anchor's width, with a background taken from the shared ViewTagWalker menu info. A selection
 * dismisses the popup and passes a type value and the item's title id to the listener, which is
 * cast to SaveClipDialog.
 */
package app.ringtone.menus;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;

import app.popup.PopupItem;

import app.popup.RightAlignedListPopup;

import app.ringtone.dialog.SaveClipDialog;

import java.util.ArrayList;
import java.util.List;

import viewtag.ViewTagWalker;

public final class RingTypePopup extends RightAlignedListPopup {
    private RingtoneTypeListener listener;

    public RingTypePopup(BaseActivity baseActivity, RingtoneTypeListener ringtoneTypeListener) {
        super(baseActivity);
        this.listener = ringtoneTypeListener;
    }

    @Override
    protected final void show(View view) {
        PopupWindow popupWindow = this.popupWindow;
        // On PopupWindow, -1 selects the default window animation.
        popupWindow.setAnimationStyle(-1);
        // Places the popup below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected final Drawable getBackground() {
        // Uses the popup background from the menu info held by the ViewTagWalker instance.
        return ViewTagWalker.getInstance().getMenuInfo().getPopupBackground();
    }

    @Override
    protected final ArrayList createItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(PopupItem.of(R.string.ring_type_0));
        arrayList.add(PopupItem.of(R.string.ring_type_1));
        arrayList.add(PopupItem.of(R.string.ring_type_2));
        arrayList.add(PopupItem.of(R.string.ring_type_3));
        return arrayList;
    }

    // Matches the anchor's width once it has been laid out
    @Override
    protected final int measureContentWidth(List list) {
        View view = this.anchorView;
        // Falls back to the measured item width while there is no anchor or the anchor's width is
        // still 0.
        return (view == null || view.getWidth() <= 0) ? super.measureContentWidth(list) : this.anchorView.getWidth();
    }

    @Override
    protected final void onItemSelected(PopupItem popupItem) {
        // Dismisses the popup before calling the listener, so it is closed even when no listener
        // is set.
        dismiss();
        switch (popupItem.getTitleRes()) {
            case R.string.ring_type_0: {
                // The listener must be a SaveClipDialog, because it is cast. The values passed are
                // 8, 4, 2 and 1 for types 0 to 3, each with its own title id.
                RingtoneTypeListener typeListener = this.listener;
                if (typeListener != null) {
                    ((SaveClipDialog) typeListener).setRingtoneType(8, R.string.ring_type_0);
                    return;
                }
                return;
            }
            case R.string.ring_type_1: {
                RingtoneTypeListener typeListener = this.listener;
                if (typeListener != null) {
                    ((SaveClipDialog) typeListener).setRingtoneType(4, R.string.ring_type_1);
                    return;
                }
                return;
            }
            case R.string.ring_type_2: {
                RingtoneTypeListener typeListener = this.listener;
                if (typeListener != null) {
                    ((SaveClipDialog) typeListener).setRingtoneType(2, R.string.ring_type_2);
                    return;
                }
                return;
            }
            case R.string.ring_type_3: {
                RingtoneTypeListener typeListener = this.listener;
                if (typeListener != null) {
                    ((SaveClipDialog) typeListener).setRingtoneType(1, R.string.ring_type_3);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
