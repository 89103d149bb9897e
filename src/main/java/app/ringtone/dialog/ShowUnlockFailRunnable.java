/*
 * Shows an UnlockFailDialog that carries the reward dialog's download callback; the host activity
 * must be a BaseActivity.
 */
package app.ringtone.dialog;

import com.prisario.ringtone.activity.base.BaseActivity;

final class ShowUnlockFailRunnable implements Runnable {
    final RewardAdCallback owner;

    ShowUnlockFailRunnable(RewardAdCallback rewardAdCallback) {
        owner = rewardAdCallback;
    }

    @Override
    public final void run() {
        new UnlockFailDialog(owner.rewardDownloadDialog2.callback).show(((BaseActivity) owner.rewardDownloadDialog2.activity).getSupportFragmentManager(), null);
    }
}
