/*
 * Immutable pair of a version string and a refresh interval, parsed from the version file's item
 * element. toString formats both values.
 */
package app.player;

public final class VersionInfo {
    private long intervalTime;
    private String version;

    public VersionInfo(String str, long j) {
        this.version = str;
        this.intervalTime = j;
    }

    public final long getIntervalTime() {
        return this.intervalTime;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public final String toString() {
        return "Version{versionCode='" + this.version + "', intervalTime=" + this.intervalTime + '}';
    }
}
