/*
 * Renders an ItemListPopupWindow's items as list rows, reusing a PopupItemHolder stored as a tag
 * on each recycled view. Each row gets its text from the owner's bindItem, and its icons, tint and
 * background from the menu theme that ViewTagWalker reports at bind time.
 */
package app.popup;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.theme.PopupMenuTheme;
import app.theme.ThemeOrCallback;

import viewtag.ViewTagWalker;

import app.drawable.DrawableUtil;

import java.util.List;

final class PopupItemAdapter extends BaseAdapter {
    private List<PopupItem> items;
    final ItemListPopupWindow owner;
    private LayoutInflater inflater;

    PopupItemAdapter(ItemListPopupWindow itemListPopupWindow, List<PopupItem> list, LayoutInflater layoutInflater) {
        this.owner = itemListPopupWindow;
        this.items = list;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getCount() {
        List<PopupItem> list = this.items;
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final PopupItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        PopupItemHolder popupItemHolder;
        ItemListPopupWindow itemListPopupWindow = this.owner;
        if (view == null) {
            view = this.inflater.inflate(R.layout.b_popupwindow_list_item, viewGroup, false);
            view.getContext();
            itemListPopupWindow.getClass();
            popupItemHolder = new PopupItemHolder(view);
            // The holder is stored under the b_popup_text id key and read back with the same key
            // when the view is recycled.
            view.setTag(R.id.b_popup_text, popupItemHolder);
        } else {
            popupItemHolder = (PopupItemHolder) view.getTag(R.id.b_popup_text);
        }
        ThemeOrCallback menuInfo = ViewTagWalker.getInstance().getMenuInfo();
        PopupItem popupItem = getItem(position);
        ImageView leftIcon = popupItemHolder.getLeftIcon();
        itemListPopupWindow.getClass();
        // 8 is View.GONE and 0 is View.VISIBLE; every branch sets visibility explicitly because a
        // recycled row may still carry another item's state.
        leftIcon.setVisibility(8);
        itemListPopupWindow.bindItem(popupItemHolder.getText(), popupItem, menuInfo);
        ImageView rightIcon = popupItemHolder.getRightIcon();
        if (popupItem.isChecked()) {
            rightIcon.setVisibility(0);
            // A checked item's right icon is tinted with the theme's accent colour.
            ImageViewCompat.setImageTintList(rightIcon, ColorStateList.valueOf(menuInfo.getAccentColor()));
        } else {
            rightIcon.setVisibility(8);
        }
        popupItemHolder.getArrow().setVisibility(8);
        menuInfo.getClass();
        // One of two background colours is picked by whether the theme is a PopupMenuTheme.
        int backgroundColor = !(menuInfo instanceof PopupMenuTheme) ? 436207616 : 452984831;
        popupItemHolder.getItemView().setBackground(DrawableUtil.createBackground(backgroundColor));
        return view;
    }
}
