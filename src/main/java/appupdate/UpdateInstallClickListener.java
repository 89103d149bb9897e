/*
 * Confirm button of the install-tip dialog. It dismisses every dialog first and then asks the
 * controller's update manager to complete the update. An exception from that call is caught and
 * nothing else happens.
 */
package appupdate;

import android.view.View;

import app.dialog.BaseDialog;

final class UpdateInstallClickListener implements View.OnClickListener {
    final AppUpdateController owner;

    UpdateInstallClickListener(AppUpdateController appUpdateController) {
        this.owner = appUpdateController;
    }

    public final void onClick(View view) {
        BaseDialog.dismissAll();
        AppUpdateHelper appUpdateHelper = this.owner.installListener;
        try {
            appUpdateHelper.getUpdateManager().completeUpdate();
        } catch (Exception e) {
        }
    }
}
