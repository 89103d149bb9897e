/*
 * Popup of sort choices for the main list. createItems reads the stored sort key (default 5) and
 * reverse flag (default true) from LegacyPreferences to check the current choice. onItemSelected
 * writes them back and notifies AudioListenerManager. The key codes are 0 tracks, 1 albums, 2
 * artists, 3 duration, 4 type, 5 add time and 6 name.
 */
package app.ringtone.menus;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;

import app.audio.AudioListenerManager;

import app.popup.ItemListPopupWindow;

import app.popup.PopupItem;

import app.ringtone.util.LegacyPreferences;

import java.util.ArrayList;

public final class MainSortMenu extends ItemListPopupWindow {
    @Override
    protected final void onItemSelected(PopupItem popupItem) {
        dismiss();
        switch (popupItem.getTitleRes()) {
            case R.string.main_sort_a_z:
                // A-Z and Z-A share key 6 and differ only in the reverse flag.
                applySortOrder(6, false);
                return;
            case R.string.main_sort_add_time:
                // Add time writes reverse as true, while the other sort keys write it as false.
                applySortOrder(5, true);
                return;
            case R.string.main_sort_albums:
                applySortOrder(1, false);
                return;
            case R.string.main_sort_artists:
                applySortOrder(2, false);
                return;
            case R.string.main_sort_duration:
                applySortOrder(3, false);
                return;
            case R.string.main_sort_reverse:
                // Flips the stored flag. With nothing stored the default is true, so the first tap
                // writes false.
                applySortOrder(-1, !LegacyPreferences.getInstance().getBoolean("key_main_sort_reverse", true));
                return;
            case R.string.main_sort_tracks:
                applySortOrder(0, false);
                return;
            case R.string.main_sort_type:
                applySortOrder(4, false);
                return;
            case R.string.main_sort_z_a:
                applySortOrder(6, true);
                return;
            default:
                return;
        }
    }

    // -1 keeps the stored sort key and only updates the reverse flag
    private static void applySortOrder(int i, boolean z) {
        if (i != -1) {
            // putInt takes the value first and the key second.
            LegacyPreferences.getInstance().putInt(i, "key_main_sort");
        }
        LegacyPreferences.getInstance().putBoolean("key_main_sort_reverse", z);
        // Notifies only after both preferences are written, so listeners read a matching key and
        // flag.
        AudioListenerManager.getInstance().notifyChanged();
    }

    public MainSortMenu(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected final ArrayList createItems() {
        // Uses the same defaults as onItemSelected, so with no stored preferences the add-time
        // item is checked.
        int b = LegacyPreferences.getInstance().getInt(5, "key_main_sort");
        boolean a = LegacyPreferences.getInstance().getBoolean("key_main_sort_reverse", true);
        ArrayList arrayList = new ArrayList();
        // Only the two name items look at the reverse flag; for example, key 6 with reverse true
        // checks Z-A alone.
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_a_z, b == 6 && !a));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_z_a, b == 6 && a));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_tracks, b == 0));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_albums, b == 1));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_artists, b == 2));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_duration, b == 3));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_type, b == 4));
        arrayList.add(PopupItem.ofChecked(R.string.main_sort_add_time, b == 5));
        // The reverse item never shows a check state.
        arrayList.add(PopupItem.of(R.string.main_sort_reverse));
        return arrayList;
    }
}
