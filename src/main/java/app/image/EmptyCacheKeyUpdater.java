/*
 * No-op key updater, so options using it leave the digest unchanged.
 */
package app.image;

import java.security.MessageDigest;

final class EmptyCacheKeyUpdater implements CacheKeyUpdater {
    @Override
    public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }
}
