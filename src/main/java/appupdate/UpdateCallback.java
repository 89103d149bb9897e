/*
 * Receives the result of AppUpdateHelper.checkUpdate. The info is null when the request failed.
 */
package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

interface UpdateCallback {
    void handle(AppUpdateInfo appUpdateInfo);
}
