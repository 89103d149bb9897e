/*
 * Callback for a rename operation. On success it starts a media scan of the new path, updates the
 * current screen at once and toasts success unless the new name contains a question mark. The scan
 * result is then handled by RenameScanCompletedListener, which reads this object's fields. On
 * failure it writes the original audio's title and path back to the database, notifies listeners
 * and toasts failure.
 */
package app.ringtone.util;

import android.media.MediaScannerConnection;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.ConvertPreviewActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;

import app.audio.AudioListenerManager;
import app.audiodb.AudioUpdateDao;
import app.log.ToastUtils;

final class RenameDialogListener extends app.theme.ThemeOrCallback {
    /**
     * Fields are package-private so RenameScanCompletedListener can read them once the scan
     * completes.
     */
    final BaseActivity activity;
    final Audio audio;
    final String newName;
    final Audio newAudio;
    final String path;

    /**
     * Argument order differs from field order: str is the path, audio the original, audio2 the
     * renamed copy and str2 the new name.
     */
    RenameDialogListener(BaseActivity activity, String str, Audio audio, Audio audio2, String str2) {
        this.activity = activity;
        this.path = str;
        this.audio = audio;
        this.newAudio = audio2;
        this.newName = str2;
    }

    @Override
    public final void onResult(int result) {
        int messageId;
        BaseActivity baseActivity = this.activity;
        if (result > 0) {
            String[] strArr = {this.path};
            final String str = strArr[0];
            // scanFile works asynchronously; the screen is refreshed below without waiting, and
            // the scan listener refreshes again once the new media id is known.
            MediaScannerConnection.scanFile(baseActivity, strArr, null, new RenameScanCompletedListener(this));
            if (baseActivity instanceof AudioPreviewActivity) {
                AudioPreviewActivity audioPreviewActivity = (AudioPreviewActivity) baseActivity;
                audioPreviewActivity.renameAudio(str);
            } else if (baseActivity instanceof ConvertPreviewActivity) {
                ((ConvertPreviewActivity) baseActivity).refreshList();
            } else {
                AudioListenerManager.getInstance().notifyChanged();
            }
            // A new name containing a question mark returns without any toast.
            if (this.newName.contains("?")) {
                return;
            } else {
                messageId = R.string.rename_success;
            }
        } else {
            AudioUpdateDao audioUpdateDao = AudioUpdateDao.getInstance();
            Audio audio = this.audio;
            // The stored title and path are restored from the original audio object, which the
            // rename left untouched.
            audioUpdateDao.updateTitleAndPath(audio, audio.getTitle(), audio.getData());
            AudioListenerManager.getInstance().notifyChanged();
            messageId = R.string.failed;
        }
        ToastUtils.showShortToast(baseActivity, messageId);
    }
}
