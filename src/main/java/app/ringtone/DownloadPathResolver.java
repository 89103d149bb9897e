package app.ringtone;

import java.io.File;

import app.download.PathResolver;
import app.log.ActivityTracker;

/**
 * Where a downloaded file is kept.
 */
public final class DownloadPathResolver implements PathResolver {

    /**
     * A ringtone goes where MediaAssetUtils keeps it; any other file to the app's cache.
     */
    @Override
    public String resolvePath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith(".mp3") ? new MediaAssetUtils().resolvePath(url) : new File(ActivityTracker.getInstance().getApplication2().getCacheDir(), name).getAbsolutePath();
    }
}
