package app.ringtone;

import java.io.File;

import app.download.PathResolver;
import app.log.ActivityTracker;

import com.airbnb.lottie.e0;

/**
 * Where a downloaded file is kept.
 */
public final class DownloadPathResolver implements PathResolver {

    /**
     * A ringtone goes where e0 keeps it; any other file to the app's cache.
     */
    @Override
    public String resolvePath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith(".mp3") ? new e0().resolvePath(url) : new File(ActivityTracker.getInstance().getApplication2().getCacheDir(), name).getAbsolutePath();
    }
}
