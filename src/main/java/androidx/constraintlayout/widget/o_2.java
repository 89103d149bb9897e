package androidx.constraintlayout.widget;

import android.text.TextUtils;

import java.io.File;

import app.download.PathResolver;
import app.log.ActivityTracker;
import app.ringtone.MediaAssetUtils;

/**
 * Text and object checks; as a path resolver, where a downloaded file is kept.
 */
public final class o_2 implements PathResolver {

    /**
     * A ringtone goes where MediaAssetUtils keeps it; any other file to the app's cache.
     */
    @Override
    public String resolvePath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith(".mp3") ? new MediaAssetUtils().resolvePath(url) : new File(ActivityTracker.getInstance().getApplication2().getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Startup hook; there is nothing to prepare.
     */
    public static void j() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean g(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True for null or empty text.
     */
    public static boolean h(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null text or text of blanks only.
     */
    public static boolean f(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }
}
