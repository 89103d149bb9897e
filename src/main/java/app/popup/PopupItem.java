/*
 * Menu entry whose title is an explicit string or a string resource, plus flags the popup reads:
 * checkable widens the popup and checked shows the right icon.
 */
package app.popup;

import com.prisario.base.activity.BActivity;

public final class PopupItem {
    private boolean checkable;
    private boolean checked;
    private String title;
    private int titleRes;

    public static PopupItem of(int titleRes) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        return popupItem;
    }

    /**
     * Only this factory sets checkable; of leaves both flags false.
     */
    public static PopupItem ofChecked(int titleRes, boolean checked) {
        PopupItem popupItem = new PopupItem();
        popupItem.titleRes = titleRes;
        popupItem.checked = checked;
        popupItem.checkable = true;
        return popupItem;
    }

    public final String getTitle(BActivity bActivity) {
        String title = this.title;
        // A title set through setTitle wins, and titleRes is read only while title is null.
        if (title != null) {
            return title;
        }
        return bActivity.getString(this.titleRes);
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final boolean isCheckable() {
        return this.checkable;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
