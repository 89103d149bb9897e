/*
 * Receives package added and removed broadcasts. It passes the package name, and whether the
 * package was added, to the gift data source from AppState.
 */
package app.prinolia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import appwall.AppState;

final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String dataString = intent.getDataString();
            // A broadcast with no data string carries no package name and is ignored.
            if (dataString == null) {
                return;
            }
            // Strips the scheme; for example, "package:a.b" becomes "a.b".
            if (dataString.startsWith("package:")) {
                dataString = dataString.substring(dataString.indexOf(":") + 1);
            }
            // Any action other than PACKAGE_ADDED, including PACKAGE_REMOVED, is reported as not
            // installed.
            boolean installed = "android.intent.action.PACKAGE_ADDED".equals(intent.getAction());
            AppState appState = AppState.getInstance();
            GiftDataSource dataSource = appState.getDataSource();
            dataSource.onGiftInstallStateChanged(dataString, installed);
        }
    }
}
