/*
 * Download callback for the category data file. It maps the result code to a refresh mode for the
 * category fragment.
 */
package app.player;

import android.app.Activity;

import app.activity.OnlineCategoryFragment;
import app.download.DownloadCallback;
import app.ringtone.util.RingtoneUtils;
import app.ringtone.AppUtils;

final class AuthCallback implements DownloadCallback {
    final CategoryCallback callback;
    final Activity activity;

    AuthCallback(Activity activity, CategoryCallback categoryCallback) {
        this.callback = categoryCallback;
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String str) {
    }

    @Override
    public final void onDownloadProgress(String str, long j, long j2) {
    }

    /**
     * Code 0 refreshes with mode 0. Code 1 refreshes with 2 when measureText returns 3 for the
     * downloaded path, and with 1 otherwise. Any other code shows the update dialog instead.
     * Nothing happens when there is no callback.
     */
    @Override
    public final void onDownloadResult(int code, String path) {
        int i = 1;
        CategoryCallback categoryCallback = this.callback;
        if (categoryCallback != null) {
            if (code == 0) {
                i = 0;
            } else if (code != 1) {
                RingtoneUtils.showUpdateDialog(this.activity);
                return;
            } else if (AppUtils.measureText(path) == 3) {
                i = 2;
            }
            ((OnlineCategoryFragment) categoryCallback).refreshCategories(i);
        }
    }
}
