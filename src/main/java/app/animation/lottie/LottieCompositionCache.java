package app.animation.lottie;

import androidx.collection.h_2;

import com.airbnb.lottie.e_2;

public final class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();
    /**
     * Shared compositions keyed by name, with 20 as the constructor argument.
     */
    private final h_2 cache = new h_2(20);

    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    /**
     * A null key is never stored.
     */
    public final void put(e_2 lottieComposition, String str) {
        if (str != null) {
            this.cache.put(str, lottieComposition);
        }
    }

    public final e_2 get(String str) {
        // A null key returns null without a lookup.
        if (str == null) {
            return null;
        }
        return (e_2) this.cache.get(str);
    }
}
