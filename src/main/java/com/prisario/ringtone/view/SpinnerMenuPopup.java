/*
 * Drop-down list popup for a CustomSpinner. It builds one row per spinner label and places the
 * popup just below the anchor, lined up with the anchor's right edge. The selected row is drawn in
 * the accent color. Each row id is the index into spinner.items, and getTitleRes is read as that
 * index throughout. When a different row is picked, the popup updates the spinner's selection and
 * text and notifies its item click listener. onHidden resets the spinner's window alpha to 1.
 */
package com.prisario.ringtone.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.popup.ItemListPopupWindow;
import app.popup.PopupItem;
import com.prisario.ringtone.activity.base.BaseActivity;
import viewtag.ViewTagWalker;

import java.util.ArrayList;
import java.util.List;

final class SpinnerMenuPopup extends ItemListPopupWindow {
    final CustomSpinner spinner;

    public SpinnerMenuPopup(CustomSpinner spinner, BaseActivity baseActivity) {
        super(baseActivity);
        this.spinner = spinner;
        // BasePopupWindow's constructor ran setup() before spinner was set; the rows are made now.
        setup();
        popupWindow.setOnDismissListener(this);
    }

    @Override
    protected final int getGravity() {
        // Goes with getOffset, which returns the popup's top-left corner in screen coordinates.
        return Gravity.TOP | Gravity.LEFT;
    }

    @Override
    protected final int[] getOffset(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Lines up the popup's right edge with the anchor's; for example, an anchor at x=100 with
        // width 300 and a popup of width 200 gives x = 100 + 300 - 200 = 200.
        location[0] = location[0] + anchorView.getWidth() - popupWindow.getWidth();
        location[1] = location[1] + anchorView.getHeight();
        return location;
    }

    @Override
    protected final void onHidden() {
        spinner.setWindowAlpha(1f);
    }

    @Override
    protected final void bindItem(TextView itemView, PopupItem popupItem, app.theme.ThemeOrCallback builder) {
        // Row ids equal item indices (see createItems), so this finds the selected row and draws
        // it in the accent color; the other rows keep the base styling.
        if (popupItem.getTitleRes() == spinner.selectedIndex) {
            itemView.setTextColor(builder.getAccentColor());
            itemView.setText(popupItem.getTitle(activity));
        } else {
            super.bindItem(itemView, popupItem, builder);
        }
    }

    @Override
    protected final Drawable getBackground() {
        Drawable bg = ViewTagWalker.getInstance().getMenuInfo().getBackgroundDrawable();
        // Lays a white layer at alpha 0x1a over the theme's menu background, which lightens it
        // slightly.
        Drawable[] layers = new Drawable[]{bg, new ColorDrawable(0x1affffff)};
        return new LayerDrawable(layers);
    }

    @Override
    protected final ArrayList createItems() {
        ArrayList<PopupItem> items = new ArrayList<>();
        // The null check covers the call from the base constructor, which runs before spinner is
        // assigned; that first pass returns an empty list.
        for (int i = 0; spinner != null && i < spinner.items.length; i++) {
            PopupItem item = PopupItem.of(i);
            item.setTitle(spinner.items[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    protected final int measureContentWidth(List arrayList) {
        // Uses the anchor's width once it has been laid out; with no anchor or a width of 0, it
        // falls back to MATCH_PARENT.
        if (anchorView != null && anchorView.getWidth() > 0) {
            return anchorView.getWidth();
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final void onItemSelected(PopupItem popupItem) {
        // Dismisses first, so the popup closes even when the current row is picked again.
        dismiss();
        // Picking the row that is already selected changes nothing and does not notify the
        // listener.
        if (spinner.selectedIndex != popupItem.getTitleRes()) {
            spinner.selectedIndex = popupItem.getTitleRes();
            spinner.updateText();
            if (spinner.itemClickListener != null) {
                // There is no AdapterView here, so null is passed, and both position and id are
                // the row index.
                spinner.itemClickListener.onItemClick((AdapterView) null, spinner, popupItem.getTitleRes(), popupItem.getTitleRes());
            }
        }
    }
}
