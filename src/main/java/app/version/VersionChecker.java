/*
 * Compares the running version against a minimum fetched from a server, caching the outcome in a
 * static field. A null url returns 1 without caching. Otherwise the result is 1 when
 * currentVersion reaches the minimum and 2 when below. A failed fetch or a minimum of 0 or less
 * leaves the field 0, so a later call fetches again.
 */
package app.version;

import app.net.HttpClient;
import app.net.HttpRequest;

public final class VersionChecker {
    // 0 until the remote version info has been loaded
    private static int state;
    private static final byte[] lock = new byte[0];

    public static int checkVersion(int currentVersion, String url) {
        if (url == null) {
            return 1;
        }
        int result = state;
        if (result == 0) {
            synchronized (lock) {
                // Rechecked inside the lock so threads that waited do not fetch again.
                int newState = state;
                if (newState == 0) {
                    VersionInfo versionInfo = (VersionInfo) HttpClient.execute(new HttpRequest(url, 10000, 10000, new VersionInfoParser()));
                    if (versionInfo != null && versionInfo.getMinVersion() > 0) {
                        if (currentVersion >= versionInfo.getMinVersion()) {
                            result = 1;
                        } else {
                            result = 2;
                        }
                        newState = result;
                    }
                    state = newState;
                }
            }
        }
        return state;
    }
}
