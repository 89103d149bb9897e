/*
 * Option-to-value map used as a cache key: equality and hash come from the map, and updateDigest
 * lets each stored Option write itself and its value into the digest. get falls back to the
 * option's default when nothing is stored for it.
 */
package app.image;

import java.security.MessageDigest;

import util.collection.CachedArrayMap;

public final class Options implements DigestKey {
    private final CachedArrayMap values = new CachedArrayMap();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        int index = 0;
        while (true) {
            androidx.collection.o_2 map = this.values;
            if (index >= map.size()) {
                return;
            }
            ((Option) map.h(index)).updateDigest(map.l(index), messageDigest);
            index++;
        }
    }

    public final Object get(Option option) {
        androidx.collection.o_2 map = this.values;
        // containsKey is checked first so a value stored as null is returned instead of the
        // default.
        return map.containsKey(option) ? map.getOrDefault(option, null) : option.getValue();
    }

    public final void putAll(Options options) {
        this.values.i(options.values);
    }

    public final void put(Option option, Object value) {
        this.values.put(option, value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
