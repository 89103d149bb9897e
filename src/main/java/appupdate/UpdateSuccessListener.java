/*
 * Casts the result of the getAppUpdateInfo task to AppUpdateInfo and passes it to its callback.
 * The cast relies on being attached only to that task, as AppUpdateHelper.checkUpdate does.
 */
package appupdate;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

final class UpdateSuccessListener implements OnSuccessListener {
    final UpdateCallback callback;

    UpdateSuccessListener(UpdateCallback updateCallback) {
        this.callback = updateCallback;
    }

    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        this.callback.handle(appUpdateInfo);
    }
}
