/*
 * Named option with a default value and a CacheKeyUpdater that writes a chosen value into a
 * cache-key digest. Options stores values per Option and calls updateDigest for each pair.
 * Equality and hash use the key alone, ignoring the default and the updater.
 */
package app.image;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option {
    private static final CacheKeyUpdater EMPTY_UPDATER = new EmptyCacheKeyUpdater();
    /**
     * Filled with the key in DigestKey.CHARSET on the first digest; volatile so the stored array
     * is seen across threads.
     */
    private volatile byte[] cachedKeyBytes;
    private final String key;
    private final Object value;
    private final CacheKeyUpdater updater;

    private Option(String key, Object value, CacheKeyUpdater cacheKeyUpdater) {
        // TextUtils.isEmpty is true for both null and "", so either one throws.
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
            this.value = value;
            this.updater = cacheKeyUpdater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    public final void updateDigest(Object value, MessageDigest messageDigest) {
        CacheKeyUpdater cacheKeyUpdater = this.updater;
        if (this.cachedKeyBytes == null) {
            this.cachedKeyBytes = this.key.getBytes(DigestKey.CHARSET);
        }
        cacheKeyUpdater.update(this.cachedKeyBytes, value, messageDigest);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Option{key='").append(this.key).append("'}").toString();
    }

    public static Option of(String key, Number number, CacheKeyUpdater cacheKeyUpdater) {
        return new Option(key, number, cacheKeyUpdater);
    }

    public static Option compressionFormat() {
        // Null default; the empty updater adds nothing to the digest for this option.
        return new Option("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat", null, EMPTY_UPDATER);
    }

    /**
     * The value comes before the key here.
     */
    public static Option withValue(Object value, String key) {
        return new Option(key, value, EMPTY_UPDATER);
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
