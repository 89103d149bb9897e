/*
 * Lists the PopupItems returned by createItems in the base window's ListView and hands a tapped
 * item to onItemSelected. setup, run from the base constructor, builds the adapter; showFrom
 * configures the window on its first call only, sizing it from the item titles, then shows it
 * below the anchor. PopupItemAdapter calls bindItem to style each row's text for the current menu
 * theme.
 */
package app.popup;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

import app.log.WindowUtils;

import app.theme.PopupMenuTheme;
import app.theme.ThemeOrCallback;

import viewtag.ViewTagWalker;

public abstract class ItemListPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected View anchorView;
    protected List<PopupItem> items;
    protected ListView listView;

    @Override
    protected int[] getOffset(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With gravity TOP | RIGHT (53), an x of 0 puts the popup against the screen's right edge.
        location[0] = 0;
        // screenLayout & 15 is the screen size class; 3 or more means large or xlarge, which
        // overlap the anchor by 5dp, while other screens overlap it by 8 px. Example: anchor top
        // 100 and height 48 on a normal screen give y 140.
        if ((this.activity.getResources().getConfiguration().screenLayout & 15) >= 3) {
            location[1] = location[1] + view.getHeight();
            location[1] = location[1] - WindowUtils.dpToPx(this.activity, 5.0f);
        } else {
            location[1] = location[1] + view.getHeight();
            location[1] = location[1] - 8;
        }
        return location;
    }

    protected void bindItem(TextView textView, PopupItem popupItem, ThemeOrCallback menuInfo) {
        textView.setText(popupItem.getTitle(this.activity));
        // getClass() makes a null theme throw NullPointerException here.
        menuInfo.getClass();
        textView.setTextColor(!(menuInfo instanceof PopupMenuTheme) ? -570425344 : -1);
        // Unit 2 is sp, the same 16sp size that measureContentWidth measures with.
        textView.setTextSize(2, 16.0f);
    }

    protected abstract ArrayList createItems();

    protected Drawable getBackground() {
        return ViewTagWalker.getInstance().getMenuInfo().getPopupMenuBackground();
    }

    @Override
    protected int getGravity() {
        return 53;
    }

    protected final int getPopupWidth() {
        return measureContentWidth(this.items);
    }

    protected int measureContentWidth(List<PopupItem> list) {
        Paint paint = new Paint(1);
        paint.setTextSize(WindowUtils.spToPx(this.activity, 16.0f));
        float maxTextWidth = 0.0f;
        boolean hasCheckable = false;
        for (PopupItem popupItem : list) {
            if (!hasCheckable && popupItem.isCheckable()) {
                hasCheckable = true;
            }
            maxTextWidth = Math.max(maxTextWidth, paint.measureText(popupItem.getTitle(this.activity)));
        }
        // Width is the widest title plus 64dp, 32dp more if any item is checkable, and never under
        // 168dp. Example: a title of 200 px, with dpToPx giving 128, 64 and 336, yields 328, or
        // 392 with a checkable item.
        float width = maxTextWidth + WindowUtils.dpToPx(this.activity, 64.0f);
        if (hasCheckable) {
            width += WindowUtils.dpToPx(this.activity, 32.0f);
        }
        return Math.max(WindowUtils.dpToPx(this.activity, 168.0f), (int) width);
    }

    protected abstract void onItemSelected(PopupItem popupItem);

    public final void showFrom(View view) {
        this.anchorView = view;
        // Configured once, so later calls keep the first width even if the items change; each call
        // still updates anchorView and shows.
        if (!this.shown) {
            this.shown = true;
            this.popupWindow.setContentView(this.container);
            this.popupWindow.setWidth(getPopupWidth());
            // -2 is WRAP_CONTENT.
            this.popupWindow.setHeight(-2);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(getBackground());
            this.popupWindow.setAnimationStyle(R.style.PopupAnim);
        }
        show(view);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PopupItem popupItem = ((PopupItemAdapter) adapterView.getAdapter()).getItem(position);
        popupItem.getClass();
        onItemSelected(popupItem);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((PopupItemAdapter) adapterView.getAdapter()).getItem(position).getClass();
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected final void setup() {
        this.listView = (ListView) this.container.findViewById(R.id.listView);
        // createItems runs during the base constructor, before the subclass constructor body.
        this.items = createItems();
        this.listView.setAdapter(new PopupItemAdapter(this, this.items, this.activity.getLayoutInflater()));
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
    }

    public ItemListPopupWindow(BActivity bActivity) {
        super(bActivity);
    }
}
