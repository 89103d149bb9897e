/*
 * Turns an update-info result into an UpdateFlag and passes it to the controller's current
 * settings listener. The flag is true only when an update type is allowed and the status and
 * availability checks pass.
 */
package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.prisario.ringtone.activity.SettingActivity;

final class SettingsUpdateCallback implements UpdateCallback {
    final AppUpdateController owner;

    SettingsUpdateCallback(AppUpdateController appUpdateController) {
        this.owner = appUpdateController;
    }

    public final void handle(AppUpdateInfo appUpdateInfo) {
        UpdateFlag updateFlag = new UpdateFlag();
        updateFlag.setFlag(true);
        // False for null info, when neither update type is allowed, when status is 4, or when
        // availability is 1.
        if (appUpdateInfo == null || !appUpdateInfo.isUpdateTypeAllowed(0) && !appUpdateInfo.isUpdateTypeAllowed(1)
                || appUpdateInfo.installStatus() == 4
                || appUpdateInfo.updateAvailability() == 1) {
            updateFlag.setFlag(false);
        }
        // The listener is read when the result arrives. If onStateChanged has already cleared it,
        // the result is dropped. A non-null listener must be a SettingActivity, or the cast below
        // throws.
        UpdateStatusListener listener = this.owner.callback;
        if (listener != null) {
            ((SettingActivity) listener).updateNewImage(updateFlag);
        }
    }
}
