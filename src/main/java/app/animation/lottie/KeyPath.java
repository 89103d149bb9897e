/*
 * Holds an ordered list of key names that is matched level by level against a tree of named
 * elements, with i as the depth index into the keys. Elements named "__container" are passed
 * through: they always resolve and propagate, and they never advance the depth. addKey and resolve
 * return new copies and leave the receiver unchanged. A copy made by resolve carries the element
 * it matched.
 */
package app.animation.lottie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class KeyPath {
    private final List keys;
    private KeyPathElement resolvedElement;

    // "*" matches one key, "**" any number of keys
    public final boolean matches(int i, String str) {
        List list = this.keys;
        // An index past the last key never matches.
        if (i >= list.size()) {
            return false;
        }
        // z is true when i points at the final key.
        boolean z = i == list.size() - 1;
        String str2 = (String) list.get(i);
        if (!str2.equals("**")) {
            boolean z2 = str2.equals(str) || str2.equals("*");
            // A plain or "*" key matches only when it is the last key, or the second to last with
            // a trailing "**". For keys ["a","b"] and i=0 with name "a", the result is false.
            if (z || (i == list.size() - 2 && ((String) list.get(list.size() - 1)).equals("**"))) {
                return z2;
            }
            return false;
        } else if (!z && ((String) list.get(i + 1)).equals(str)) {
            return i == list.size() - 2 || (i == list.size() - 3 && ((String) list.get(list.size() - 1)).equals("**"));
        } else {
            // A trailing "**" matches any name.
            if (z) {
                return true;
            }
            int i2 = i + 1;
            // Returns false when more than one key follows the "**".
            if (i2 < list.size() - 1) {
                return false;
            }
            return ((String) list.get(i2)).equals(str);
        }
    }

    /**
     * Gives how far the depth index moves after descending into an element with this name. A plain
     * key moves 1. A "**" moves 2 when the next key equals the name, so both are consumed;
     * otherwise it moves 0, so the "**" keeps absorbing levels. For keys ["**","c"] with i=0 and
     * name "c", the result is 2.
     */
    public final int incrementDepthBy(int i, String str) {
        if ("__container".equals(str)) {
            return 0;
        }
        List list = this.keys;
        if (!((String) list.get(i)).equals("**")) {
            return 1;
        }
        return (i == list.size() - 1 || !((String) list.get(i + 1)).equals(str)) ? 0 : 2;
    }

    /**
     * True when the key at i equals the name or is either wildcard.
     */
    public final boolean fullyResolvesTo(int i, String str) {
        if ("__container".equals(str)) {
            return true;
        }
        List list = this.keys;
        if (i >= list.size()) {
            return false;
        }
        return ((String) list.get(i)).equals(str) || ((String) list.get(i)).equals("**") || ((String) list.get(i)).equals("*");
    }

    /**
     * Copies the keys into a new ArrayList so that addKey can append to them.
     */
    private KeyPath(KeyPath keyPath) {
        this.keys = new ArrayList(keyPath.keys);
        this.resolvedElement = keyPath.resolvedElement;
    }

    public KeyPath(String... strArr) {
        // Arrays.asList gives a fixed-size list backed by the array, so add cannot be called on it
        // directly.
        this.keys = Arrays.asList(strArr);
    }

    public final KeyPath addKey(String str) {
        KeyPath keyPath = new KeyPath(this);
        keyPath.keys.add(str);
        return keyPath;
    }

    public final KeyPathElement getResolvedElement() {
        return this.resolvedElement;
    }

    /**
     * Tells whether children should keep matching: true before the last key, or when the key at i
     * is "**". i must be below the key count when it reaches the last index.
     */
    public final boolean propagateKeys(int i, String str) {
        if ("__container".equals(str)) {
            return true;
        }
        List list = this.keys;
        return i < list.size() + -1 || ((String) list.get(i)).equals("**");
    }

    public final KeyPath resolve(KeyPathElement keyPathElement) {
        KeyPath keyPath = new KeyPath(this);
        keyPath.resolvedElement = keyPathElement;
        return keyPath;
    }

    @Override
    public final String toString() {
        // Shows only whether an element is attached, not the element itself.
        return "KeyPath{keys=" + this.keys + ",resolved=" + (this.resolvedElement != null) + '}';
    }
}
