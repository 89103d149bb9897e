/*
 * Caches a LoadPath per triple of classes for concurrent callers. lookup borrows a single TypeKey
 * held in an AtomicReference, refills it, reads the map under its own lock, and hands the key
 * back. A caller that finds the slot empty simply allocates its own key. put stores a fresh key
 * and replaces a null path with a shared placeholder. lookup can therefore tell a miss (null) from
 * a stored "no path", which isDefault detects.
 */
package app.registry;

import androidx.collection.b_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.transcode.PassThroughTranscoder;

import app.key.TypeKey;

import app.load.LoadPath;
import app.load.RecordFormat;

public final class DecoderCache {
    /**
     * The placeholder uses Object for all three types, with one RecordFormat that has no decoders
     * and a pass-through transcoder. It is compared by equals in isDefault.
     */
    private static final LoadPath defaultValue = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new RecordFormat(Object.class, Object.class, Object.class, Collections.emptyList(), new PassThroughTranscoder(), null)), null);
    private final b_2 cache = new b_2();
    private final AtomicReference reusableKey = new AtomicReference();

    public final LoadPath lookup(Class cls, Class cls2, Class cls3) {
        // getAndSet(null) gives this thread sole use of the shared key, so two concurrent lookups
        // never mutate the same TypeKey.
        TypeKey typeKey = (TypeKey) this.reusableKey.getAndSet(null);
        if (typeKey == null) {
            typeKey = new TypeKey();
        }
        typeKey.set(cls, cls2, cls3);
        LoadPath loadPath;
        synchronized (this.cache) {
            loadPath = (LoadPath) this.cache.getOrDefault(typeKey, null);
        }
        // Returned only after the map read finishes, so the next caller can reuse the key without
        // allocating.
        this.reusableKey.set(typeKey);
        return loadPath;
    }

    public static boolean isDefault(LoadPath loadPath) {
        return defaultValue.equals(loadPath);
    }

    public final void put(Class cls, Class cls2, Class cls3, LoadPath loadPath) {
        synchronized (this.cache) {
            b_2 map = this.cache;
            // A new key is required because a stored key must never be the borrowed one that
            // lookup later mutates.
            TypeKey typeKey = new TypeKey(cls, cls2, cls3);
            if (loadPath == null) {
                loadPath = defaultValue;
            }
            map.put(typeKey, loadPath);
        }
    }
}
