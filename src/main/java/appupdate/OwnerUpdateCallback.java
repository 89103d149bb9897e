/*
 * Forwards the launch-check result to AppUpdateController.handleUpdateInfo for the controller it
 * was created with. A failed request arrives as null, for which handleUpdateInfo shows nothing.
 */
package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

final class OwnerUpdateCallback implements UpdateCallback {
    final AppUpdateController owner;

    OwnerUpdateCallback(AppUpdateController appUpdateController) {
        this.owner = appUpdateController;
    }

    public final void handle(AppUpdateInfo appUpdateInfo) {
        AppUpdateController.handleUpdateInfo(this.owner, appUpdateInfo);
    }
}
