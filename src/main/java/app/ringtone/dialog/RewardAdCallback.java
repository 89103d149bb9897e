/*
 * Handles the result of the reward ad started by RewardDownloadDialog, first lifting the
 * suspension that dialog placed on an OnlineCategoryActivity host. Only code 2 starts the download
 * through the dialog's callback, provided the network is up, and then closes the dialog. Any other
 * code closes the dialog and, 100 ms later on the main thread, shows UnlockFailDialog through
 * ShowUnlockFailRunnable.
 */
package app.ringtone.dialog;

import android.os.Handler;
import android.os.Looper;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.adv.AdRequestListener;
import com.prisario.ringtone.activity.OnlineCategoryActivity;
import app.log.ToastUtils;
import app.log.WindowUtils;

final class RewardAdCallback implements AdRequestListener {
    final RewardDownloadDialog rewardDownloadDialog2;

    RewardAdCallback(RewardDownloadDialog rewardDownloadDialog2) {
        this.rewardDownloadDialog2 = rewardDownloadDialog2;
    }

    @Override
    public final void onAdStart() {
    }

    @Override
    public final void onAdResult(int code) {
        RewardDownloadDialog rewardDownloadDialog = rewardDownloadDialog2;
        if (rewardDownloadDialog.activity instanceof OnlineCategoryActivity) {
            ((OnlineCategoryActivity) rewardDownloadDialog.activity).setSuspended(false);
        }
        if (code == 2) {
            if (!WindowUtils.isNetworkConnected(rewardDownloadDialog.activity)) {
                ToastUtils.showMediumToast(rewardDownloadDialog.activity, R.string.network_request_exception);
                // Without a network the dialog stays open and nothing is downloaded.
                return;
            }
            if (rewardDownloadDialog.callback != null) {
                rewardDownloadDialog.callback.startDownload();
            }
            rewardDownloadDialog.dismissAllowingStateLoss();
            return;
        }
        rewardDownloadDialog.dismissAllowingStateLoss();
        new Handler(Looper.getMainLooper()).postDelayed(new ShowUnlockFailRunnable(this), 100L);
    }
}
