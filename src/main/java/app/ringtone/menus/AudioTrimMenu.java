/*
 * Popup listing five trim-editor actions. On a selection it dismisses itself and passes the chosen
 * item's string resource id to the listener, which it casts to AudioTrimActivity.
 */
package app.ringtone.menus;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioTrimActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

import app.popup.ItemListPopupWindow;

import app.popup.PopupItem;

import java.util.ArrayList;

public final class AudioTrimMenu extends ItemListPopupWindow {
    /**
     * May be null; selections then only dismiss the popup.
     */
    private TrimMenuListener listener;

    public AudioTrimMenu(BaseActivity baseActivity, TrimMenuListener listener) {
        super(baseActivity);
        this.listener = listener;
    }

    @Override
    protected final ArrayList createItems() {
        // The order in which items are added here is the order in which they are shown.
        ArrayList arrayList = new ArrayList();
        arrayList.add(PopupItem.of(R.string.audio_editor_copy));
        arrayList.add(PopupItem.of(R.string.audio_editor_cut));
        arrayList.add(PopupItem.of(R.string.audio_editor_paste));
        arrayList.add(PopupItem.of(R.string.audio_editor_reset));
        arrayList.add(PopupItem.of(R.string.audio_editor_tips));
        return arrayList;
    }

    @Override
    protected final void onItemSelected(PopupItem popupItem) {
        dismiss();
        TrimMenuListener listener = this.listener;
        if (listener != null) {
            // The title resource id serves as the action code, so handleEditMenuItem must
            // recognise these same ids.
            int titleRes = popupItem.getTitleRes();
            ((AudioTrimActivity) listener).handleEditMenuItem(titleRes);
        }
    }
}
