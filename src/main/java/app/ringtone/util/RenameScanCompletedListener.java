/*
 * Handles the media scan started after a rename. When the scanned path matches, a null uri toasts
 * failure. Otherwise the media id is parsed from the uri, and if it is positive and differs from
 * the original id, the renamed audio takes the new id, the stored row moves to it and the current
 * screen is refreshed.
 */
package app.ringtone.util;

import android.content.ContentUris;
import android.media.MediaScannerConnection;
import android.net.Uri;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioPreviewActivity;
import com.prisario.ringtone.activity.ConvertPreviewActivity;
import com.prisario.ringtone.activity.base.BaseActivity;

import app.audio.AudioListenerManager;
import app.audiodb.AudioUpdateDao;
import app.log.ToastUtils;

import java.util.Objects;

final class RenameScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final RenameDialogListener owner;

    RenameScanCompletedListener(RenameDialogListener renameDialogListener) {
        this.owner = renameDialogListener;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
        RenameDialogListener renameDialogListener = this.owner;
        // Callbacks for other paths are ignored.
        if (Objects.equals(renameDialogListener.path, str)) {
            int messageId = R.string.failed;
            BaseActivity baseActivity = renameDialogListener.activity;
            if (uri == null) {
                ToastUtils.showShortToast(baseActivity, messageId);
                return;
            }
            long parseId = ContentUris.parseId(uri);
            // Example: a uri ending in 57 with an original id of 42 moves the record to 57, while
            // an id of 0 or 42 leaves everything unchanged.
            if (parseId <= 0 || parseId == renameDialogListener.audio.getId()) {
                return;
            }
            renameDialogListener.newAudio.setId((int) parseId);
            // The old id is still read from the original audio, so the update keys on it and sets
            // the new id.
            AudioUpdateDao.getInstance().updateId(renameDialogListener.audio.getId(), renameDialogListener.newAudio.getId());
            // Unlike RenameDialogListener, no success toast is shown on this path.
            if (baseActivity instanceof AudioPreviewActivity) {
                AudioPreviewActivity audioPreviewActivity = (AudioPreviewActivity) baseActivity;
                audioPreviewActivity.renameAudio(renameDialogListener.path);
                return;
            }
            if (baseActivity instanceof ConvertPreviewActivity) {
                ((ConvertPreviewActivity) baseActivity).refreshList();
            } else {
                AudioListenerManager.getInstance().notifyChanged();
            }
        }
    }
}
