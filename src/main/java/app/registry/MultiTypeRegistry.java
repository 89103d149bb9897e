/*
 * Holds decoder entries in named buckets, with the bucket names kept in a priority list. register
 * appends to a bucket and adds its name at the end the first time that name is seen. Both find
 * methods walk the buckets in key order, and the entries in registration order, so matches from
 * earlier buckets come first. Every method is synchronized on the registry, so registration,
 * reordering and queries do not interleave.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.image.ResourceDecoder;

public final class MultiTypeRegistry {
    private final ArrayList keys = new ArrayList();
    private final HashMap entriesByKey = new HashMap();

    private synchronized List getOrCreateBucket(String str) {
        // The linear contains check keeps each name in the priority list once, however many
        // entries it receives.
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        List list = (List) this.entriesByKey.get(str);
        if (list == null) {
            ArrayList arrayList = new ArrayList();
            this.entriesByKey.put(str, arrayList);
            return arrayList;
        }
        return list;
    }

    public final synchronized void register(ResourceDecoder decoder, Class cls, Class cls2, String str) {
        getOrCreateBucket(str).add(new MultiTypeEntry(cls, cls2, decoder));
    }

    public final synchronized ArrayList findFactories(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : (ArrayList<String>) this.keys) {
            List list = (List) this.entriesByKey.get(str);
            // A name can be in keys without a bucket after reorderKeys adds it, so missing lists
            // are skipped.
            if (list != null) {
                for (MultiTypeEntry multiTypeEntry : (List<MultiTypeEntry>) list) {
                    if (multiTypeEntry.matches(cls, cls2)) {
                        arrayList.add(multiTypeEntry.factory);
                    }
                }
            }
        }
        return arrayList;
    }

    public final synchronized ArrayList findTypes(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : (ArrayList<String>) this.keys) {
            List list = (List) this.entriesByKey.get(str);
            if (list != null) {
                for (MultiTypeEntry multiTypeEntry : (List<MultiTypeEntry>) list) {
                    // Only the first occurrence of each target type is kept, in priority order.
                    if (multiTypeEntry.matches(cls, cls2) && !arrayList.contains(multiTypeEntry.targetType)) {
                        arrayList.add(multiTypeEntry.targetType);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The given names go first, in the given order, followed by the old names that were not given,
     * in their old order. For example, keys [a, b, c] with [c, x] becomes [c, x, a, b]. x is added
     * even though it has no bucket.
     */
    public final synchronized void reorderKeys(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList(this.keys);
        this.keys.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.keys.add((String) it.next());
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            String str = (String) it2.next();
            if (!arrayList.contains(str)) {
                this.keys.add(str);
            }
        }
    }
}
