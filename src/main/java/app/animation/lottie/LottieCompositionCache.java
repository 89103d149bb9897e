/*
 * Process-wide LRU cache of LottieComposition objects keyed by string. A null key is ignored: put
 * drops the entry and get returns null.
 */
package app.animation.lottie;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public final class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();
    /**
     * LruCache counts entries by default, so at most 20 compositions are held and the least
     * recently used one is evicted first.
     */
    private final LruCache cache = new LruCache(20);

    /**
     * The constructor is package-private, so code in this package can create caches other than the
     * shared instance.
     */
    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    public final void put(LottieComposition lottieComposition, String str) {
        if (str != null) {
            this.cache.put(str, lottieComposition);
        }
    }

    public final LottieComposition get(String str) {
        if (str == null) {
            return null;
        }
        return (LottieComposition) this.cache.get(str);
    }
}
