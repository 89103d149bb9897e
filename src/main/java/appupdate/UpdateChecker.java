/*
 * Drives one manual update check. Its start time acts as a token held in the controller's
 * lastCheckTime. The constructor posts the checker itself as a 5-second timeout. handle cancels
 * that timeout and shows the result no sooner than 2 seconds after the start, using
 * DeferredUpdateTask when it must wait. Every step checks the token, so a newer check, the timeout
 * or a dismissed loading dialog makes older results do nothing.
 */
package appupdate;

import android.app.Activity;
import android.os.SystemClock;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.dialog.BaseDialog;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;

final class UpdateChecker implements UpdateCallback, Runnable {
    final AppUpdateController host;
    private final long startTime = SystemClock.elapsedRealtime();

    UpdateChecker(AppUpdateController appUpdateController) {
        this.host = appUpdateController;
        // Stamping the shared field here makes every earlier checker stale.
        appUpdateController.lastCheckTime = this.startTime;
        UiThreadExecutor.getInstance().postDelayed(this, 5000);
    }

    public final void handle(AppUpdateInfo appUpdateInfo) {
        UiThreadExecutor.getInstance().removeCallbacks(this);
        // A result from a checker that is no longer current is ignored. Its timeout was still
        // removed above.
        if (this.host.lastCheckTime == this.startTime) {
            long elapsed = SystemClock.elapsedRealtime() - this.startTime;
            // 结果至少在开始检查 2 秒后才显示
            long delay = 2000 - elapsed;
            if (delay > 0) {
                UiThreadExecutor.getInstance().postDelayed(new DeferredUpdateTask(this, appUpdateInfo), delay);
                return;
            }
            showUpdateResult(appUpdateInfo);
        }
    }

    final void showUpdateResult(AppUpdateInfo appUpdateInfo) {
        AppUpdateController appUpdateController = this.host;
        // The check is repeated because the deferred path runs later. It also needs the activity
        // to still be alive.
        if (appUpdateController.lastCheckTime == this.startTime && appUpdateController.currentActivity != null) {
            BaseDialog.dismissInActivity(appUpdateController.currentActivity);
            int updateType = -1;
            if (appUpdateInfo == null) {
                ToastUtils.showShortToast(appUpdateController.currentActivity, R.string.app_update_not_available);
            } else {
                if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                    updateType = 0;
                } else if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                    updateType = 1;
                }
                // Status 4, availability 1 or no allowed type all report that no update is
                // available. Status 2 reports that a download is in progress.
                if (appUpdateInfo.installStatus() == 4 || appUpdateInfo.updateAvailability() == 1
                        || updateType == -1) {
                    ToastUtils.showShortToast(appUpdateController.currentActivity, R.string.app_update_not_available);
                } else if (appUpdateInfo.installStatus() == 2) {
                    ToastUtils.showShortToast(appUpdateController.currentActivity, R.string.app_update_downloading);
                } else {
                    boolean success = false;
                    // Status 11 completes the pending update. Any other status starts the update
                    // flow with request code 1059. A false result or an exception from either call
                    // shows the install-failed toast.
                    if (appUpdateInfo.installStatus() == 11) {
                        AppUpdateHelper appUpdateHelper = appUpdateController.installListener;
                        try {
                            appUpdateHelper.getUpdateManager().completeUpdate();
                            success = true;
                        } catch (Exception e) {
                        }
                    } else {
                        AppUpdateHelper appUpdateHelper2 = appUpdateController.installListener;
                        Activity activity = appUpdateController.currentActivity;
                        try {
                            success = appUpdateHelper2.getUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity, 1059);
                        } catch (Exception e) {
                        }
                    }
                    if (!success) {
                        ToastUtils.showShortToast(appUpdateController.currentActivity, R.string.update_install_failed);
                    }
                }
            }
        }
    }

    public final void run() {
        AppUpdateController appUpdateController = this.host;
        // A positive value means no dismissal or earlier timeout has zeroed it. Zeroing it makes a
        // late result stale.
        if (appUpdateController.lastCheckTime > 0) {
            appUpdateController.lastCheckTime = 0;
            BaseDialog.dismissAll();
            ToastUtils.showShortToast(appUpdateController.currentActivity, R.string.app_update_not_available);
        }
    }
}
