/*
 * Callback for a delete operation on a list of audios. A positive result removes them from the
 * database, notifies audio listeners, refreshes the selection when the screen is an
 * AudioOutputActivity and toasts success; zero or less only toasts failure.
 */
package app.ringtone.util;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioOutputActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

import app.audio.AudioListenerManager;
import app.audiodb.AudioDeleteDao;
import app.log.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class AudioDeleteListener extends app.theme.ThemeOrCallback {
    private final BaseActivity activity;
    /**
     * The caller's list is stored as given, not copied, and is passed to deleteAudios unchanged.
     */
    private final List items;

    AudioDeleteListener(BaseActivity activity, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = activity;
    }

    @Override
    public final void onResult(int result) {
        int messageId;
        BaseActivity baseActivity = this.activity;
        if (result > 0) {
            // Rows are deleted before notifyChanged so anything reacting to the change sees them
            // gone.
            AudioDeleteDao.getInstance().deleteAudios(this.items);
            AudioListenerManager.getInstance().notifyChanged();
            if (baseActivity instanceof AudioOutputActivity) {
                AudioOutputActivity audioOutputActivity = (AudioOutputActivity) baseActivity;
                audioOutputActivity.refreshSelection();
            }
            messageId = R.string.delete_success;
        } else {
            messageId = R.string.delete_failed;
        }
        ToastUtils.showShortToast(baseActivity, messageId);
    }
}
