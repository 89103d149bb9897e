package filter;

/**
 * Paths that a storage scan skips: hidden folders and the apps' private folders under Android/.
 * The type names the scan (1: audio).
 */
public final class PathFilter {
    private final int type;

    public PathFilter(int type) {
        this.type = type;
    }

    public boolean isExcluded(String path) {
        return path.contains("/.") || path.contains("/Android/data/") || path.contains("/Android/obb/");
    }
}
