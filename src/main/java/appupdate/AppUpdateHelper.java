/*
 * Owns one lazily created update manager for the application and registers itself with it to
 * receive install-state updates. checkUpdate requests update info and forwards a success to the
 * given UpdateCallback, or a failure as null. onStateUpdate completes the update at status 11. It
 * shows a short toast for statuses 1, 2 and 5, and for status 0 with a nonzero error code. Toasts
 * are skipped when ActivityTracker has no Application.
 */
package appupdate;

import android.app.Application;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import app.log.ActivityTracker;
import app.log.ToastUtils;

public final class AppUpdateHelper implements InstallStateUpdatedListener {
    private AppUpdateManager updateManager;

    public final void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == 11) {
            // updateManager is non-null here, because updates arrive only after getUpdateManager
            // has created and registered it.
            this.updateManager.completeUpdate();
        } else if (installState.installStatus() == 1) {
            Application application2 = ActivityTracker.getInstance().getApplication2();
            if (application2 != null) {
                ToastUtils.showShortToast(application2, R.string.app_update_pending);
            }
        } else if (installState.installStatus() == 2) {
            Application application3 = ActivityTracker.getInstance().getApplication2();
            if (application3 != null) {
                ToastUtils.showShortToast(application3, R.string.app_update_downloading);
            }
        } else if (installState.installStatus() == 0 && installState.installErrorCode() != 0) {
            Application application4 = ActivityTracker.getInstance().getApplication2();
            if (application4 != null) {
                ToastUtils.showShortToast(application4, R.string.app_update_download_failed);
            }
        } else if (installState.installStatus() == 5) {
            Application application5 = ActivityTracker.getInstance().getApplication2();
            if (application5 != null) {
                ToastUtils.showShortToast(application5, R.string.update_install_failed);
            }
        }
    }

    final void checkUpdate(UpdateCallback updateCallback) {
        // Going through getUpdateManager makes sure the manager exists and this listener is
        // registered before the first request.
        Task appUpdateInfo = getUpdateManager().getAppUpdateInfo();
        appUpdateInfo.addOnSuccessListener(new UpdateSuccessListener(updateCallback));
        appUpdateInfo.addOnFailureListener(new UpdateFailureListener(updateCallback));
    }

    public final AppUpdateManager getUpdateManager() {
        // The listener is registered only when the manager is created, so it is registered once
        // per helper.
        if (this.updateManager == null) {
            this.updateManager = AppUpdateManagerFactory
                    .create(ActivityTracker.getInstance().getApplication2());
            this.updateManager.registerListener(this);
        }
        return this.updateManager;
    }
}
