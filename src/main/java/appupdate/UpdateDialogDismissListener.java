/*
 * Handles dismissal of the manual-check loading dialog. If a check is still live, it zeroes
 * lastCheckTime and removes the pending timeout. Because showUpdateResult needs lastCheckTime to
 * equal the checker's start time, a result that is in flight or already deferred is then dropped.
 */
package appupdate;

import android.content.DialogInterface;

import app.log.UiThreadExecutor;

final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateChecker dialog;

    UpdateDialogDismissListener(UpdateChecker updateChecker) {
        this.dialog = updateChecker;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        UpdateChecker updateChecker = this.dialog;
        AppUpdateController appUpdateController = updateChecker.host;
        if (appUpdateController.lastCheckTime > 0) {
            appUpdateController.lastCheckTime = 0;
            UiThreadExecutor.getInstance().removeCallbacks(updateChecker);
        }
    }
}
