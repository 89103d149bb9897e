/*
 * Decides once, at class load, whether a marker file exists under external storage and exposes the
 * result as inCompany, with false on any exception; the three log methods take their arguments and
 * do nothing.
 */
package app.log;

import android.os.Environment;

import app.ringtone.FileUtils;

public final class AppLog {
    public static final boolean inCompany;

    static {
        boolean result;
        try {
            result = (FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vendor/.isInCompany"));
        } catch (Exception e) {
            result = false;
        }
        inCompany = result;
    }

    public static void logDebug(String s, String s2) {
    }

    public static void logError(String s, Exception e) {
    }

    public static void logWarn(String s, String s2) {
    }
}
