/*
 * Runs one of two deferred UI actions on a dialog, chosen by the type given at construction. The
 * target must be of the class that type expects, or the cast in run throws ClassCastException.
 */
package app.ringtone.dialog;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ringtone.adapter.AudioListAdapter;
import app.volumedialog.ThemedFragment;
import app.ringtone.AppUtils;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;

final class ConvertResultRunnable implements Runnable {
    public final int type;
    final ThemedFragment target;

    public ConvertResultRunnable(ThemedFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        ThemedFragment dialog = this.target;
        switch (type) {
            case 0:
                FadeRenderDialog fadeRenderDialog = (FadeRenderDialog) dialog;
                // Dismissing with state loss allowed lets this run even after the host has saved
                // its instance state.
                fadeRenderDialog.dismissAllowingStateLoss();
                ToastUtils.showShortToast(fadeRenderDialog.activity, R.string.convert_fail);
                return;
            default:
                SingleDownloadDialog singleDownloadDialog = (SingleDownloadDialog) dialog;
                ((AudioListAdapter) singleDownloadDialog.listener).notifyItemChanged(singleDownloadDialog.position);
                if (AppUtils.countMatches(singleDownloadDialog.path) != 0) {
                    // Re-posting this same instance makes a polling loop. The row is refreshed
                    // every 100 ms and stops only once countMatches on the path returns zero.
                    UiThreadExecutor.getInstance().postDelayed(this, 100L);
                    return;
                }
                return;
        }
    }
}
