/*
 * A delayed step posted by UpdateChecker.handle. It hands the stored info to showUpdateResult,
 * which checks again that the check is still current before showing anything.
 */
package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

final class DeferredUpdateTask implements Runnable {
    final UpdateChecker checker;
    final AppUpdateInfo info;

    DeferredUpdateTask(UpdateChecker updateChecker, AppUpdateInfo appUpdateInfo) {
        this.checker = updateChecker;
        this.info = appUpdateInfo;
    }

    public final void run() {
        this.checker.showUpdateResult(this.info);
    }
}
