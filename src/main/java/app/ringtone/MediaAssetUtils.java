package app.ringtone;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import app.config.PermissionUtil;
import app.download.PathResolver;
import app.ringtone2.MusicFileUtils;

/**
 * Media and asset helpers; as a path resolver, the file a downloaded ringtone is kept in.
 */
public final class MediaAssetUtils implements PathResolver {

    @Override
    public String resolvePath(String url) {
        return MusicFileUtils.getDefaultMusicDir() + url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Whether the status bar takes no room; the app always lays out below it.
     */
    public static boolean isStatusBarHidden() {
        return false;
    }

    /**
     * The properties in an asset file; empty when the asset is missing.
     */
    public static Properties loadAssetProperties(Application application, String assetName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = application.getAssets().open(assetName);
            properties.load(in);
        } catch (IOException e) {
            // no such asset
        } finally {
            PermissionUtil.closeQuietly(in);
        }
        return properties;
    }

    /**
     * The media store bucket id of a folder: the hash of its lower-case path.
     */
    public static long getBucketId(String folder) {
        return new File(folder).getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
    }
}
