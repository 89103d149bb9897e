/*
 * Minimum version from the server; VersionChecker ignores values of 0 or below.
 */
package app.version;

public final class VersionInfo {
    private int minVersion;

    public final int getMinVersion() {
        return minVersion;
    }

    public final void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
