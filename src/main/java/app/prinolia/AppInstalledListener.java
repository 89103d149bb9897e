/*
 * Singleton that ties gift-data upkeep to the app's running service count plus activity count.
 * When that count rises from zero, it asks the gift data source to check for updates and registers
 * a receiver for package added and removed broadcasts. When the count falls back to zero, it
 * unregisters that receiver. Every rise after the first also rechecks the install state of the
 * cached gifts. The last count is kept in installedCount, and an unchanged count returns at once.
 */
package app.prinolia;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import app.log.AudioStateListener;
import app.log.LifecycleInfo;
import app.ringtone.OnlineCategoryParser;

import appwall.AppState;

public final class AppInstalledListener implements AudioStateListener {
    /**
     * Starts true so that the first rise from zero skips the install-state check.
     */
    private boolean firstRun;
    private int installedCount;
    private app.prinolia.PackageChangeReceiver receiver;
    private Context context;

    private AppInstalledListener() {
        firstRun = true;
    }

    @Override
    public void onStateChanged(LifecycleInfo info) {
        // For example, 1 service and 2 activities give 3.
        int count = info.getServiceCount() + info.getActivityCount();
        if (installedCount == count) {
            return;
        }
        // Only the 0 → positive and positive → 0 transitions act. A change such as 2 → 3 just
        // stores the new count.
        if (installedCount == 0 && count > 0) {
            if (OnlineCategoryParser.isDebug()) {
                Log.e("AppInstalledListener", "checkUpdate");
            }
            GiftDataSource source = AppState.getInstance().getDataSource();
            source.checkUpdate();
            // The receiver and context are created once and reused on every later rise.
            if (receiver == null) {
                receiver = new PackageChangeReceiver();
            }
            if (context == null) {
                // The application context is used so the registration does not depend on any one
                // activity.
                context = info.getContext().getApplicationContext();
            }
            IntentFilter filter = new IntentFilter();
            filter.addDataScheme("package");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            Context c = context;
            PackageChangeReceiver rec = receiver;
            // From API 33 a receiver needs an export flag; Android defines 2 as
            // Context.RECEIVER_EXPORTED.
            if (Build.VERSION.SDK_INT >= 33) {
                c.registerReceiver(rec, filter, 2);
            } else {
                c.registerReceiver(rec, filter);
            }
            if (firstRun) {
                firstRun = false;
            } else {
                // 检测下礼包安装状态
                source.checkGiftInstallState();
            }
            if (OnlineCategoryParser.isDebug()) {
                Log.e("AppInstalledListener", "registerReceiver");
            }
        } else if (installedCount > 0 && count == 0) {
            // The guard skips unregistering when no rise has ever registered the receiver.
            if (receiver != null && context != null) {
                context.unregisterReceiver(receiver);
                if (OnlineCategoryParser.isDebug()) {
                    Log.e("AppInstalledListener", "unregisterReceiver");
                }
            }
        }
        // Stored last so the next call compares against this count.
        installedCount = count;
    }

    public static final AppInstalledListener INSTANCE = new AppInstalledListener();
}
