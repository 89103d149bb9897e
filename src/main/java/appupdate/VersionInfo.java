/*
 * Reads this package's versionName and lastUpdateTime from the package manager. If the lookup
 * throws, the fields stay null and 0. isValid then returns false, and checkOnLaunch skips its
 * check.
 */
package appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.log.TimeUtils2;

public final class VersionInfo {
    private long lastUpdateTime;
    private String versionName;

    public static VersionInfo fromContext(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 16384);
            versionInfo.versionName = packageInfo.versionName;
            versionInfo.lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
        }
        return versionInfo;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final boolean isValid() {
        return this.lastUpdateTime > 0 && this.versionName != null;
    }

    public final String toString() {
        // The output shows lastUpdateTime formatted by TimeUtils2.formatDate rather than as raw
        // milliseconds.
        StringBuilder sb = new StringBuilder("VersionInfo{lastUpdateTime=");
        sb.append(TimeUtils2.formatDate(this.lastUpdateTime, null));
        sb.append(", versionName='");
        sb.append(this.versionName);
        sb.append("'}");
        return sb.toString();
    }

    /**
     * Instances are created only through fromContext.
     */
    private VersionInfo() {
    }
}
