/*
 * Runs on the UI thread after CheckSaveTask accepts the file: an audio not yet selected replaces
 * the selection, and the activity finishes with RESULT_OK (-1); an already selected audio only
 * shows the file-exists toast.
 */
package app.ringtone.adapter;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.audio.AudioListenerManager;
import app.log.ToastUtils;

final class SaveResultTask implements Runnable {
    final CheckSaveTask owner;

    SaveResultTask(CheckSaveTask owner) {
        this.owner = owner;
    }

    public final void run() {
        if (!AudioListenerManager.getInstance().isSelected(this.owner.owner.audio)) {
            AudioListenerManager.getInstance().replaceSelected(this.owner.owner.audio);
            this.owner.owner.activity.setResult(-1);
            this.owner.owner.activity.finish();
        } else {
            ToastUtils.showShortToast(this.owner.owner.activity, R.string.file_exists);
        }

    }
}
