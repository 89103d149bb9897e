/*
 * Process-wide map from key to a soft reference of a decoded bitmap, so the garbage collector may
 * reclaim entries under memory pressure. get returns a bitmap only while it is still reachable and
 * not recycled, and otherwise removes the stale entry and returns null.
 */
package app.appwall.loader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapMemoryCache {

    /**
     * Raw HashMap of key to SoftReference of Bitmap; a later put with the same key replaces the
     * earlier entry.
     */
    private static final HashMap cache = new HashMap();

    public static Bitmap get(String key) {
        SoftReference reference = (SoftReference) cache.get(key);
        if (reference != null) {
            Bitmap bitmap = (Bitmap) reference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            // Drop entries whose bitmap was collected or recycled.
            cache.remove(key);
        }
        return null;
    }

    public static void put(String key, Bitmap bitmap) {
        synchronized (BitmapMemoryCache.class) {
            SoftReference softReference = new SoftReference(bitmap);
            cache.put(key, softReference);
        }
    }
}
