/*
 * Mutable pair of two objects that is reused through set. Its equality is null-aware, with two
 * nulls counting as equal, and its hash is the XOR of the two component hashes.
 */
package app.animation.lottie;

public final class Pair2 {
    Object first;
    Object second;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) obj;
        // Each component is compared by calling equals on the argument's value, after a reference
        // check that also covers two nulls.
        if (pair.first == this.first || (pair.first != null && pair.first.equals(this.first))) {
            if (pair.second == this.second || (pair.second != null && pair.second.equals(this.second))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changing the pair after it has been placed in a hashed collection changes its hash, so it
     * can no longer be found there.
     */
    public final void set(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final int hashCode() {
        int i;
        Object obj = this.first;
        int i2 = 0;
        if (obj == null) {
            i = 0;
        } else {
            i = obj.hashCode();
        }
        Object obj2 = this.second;
        if (obj2 != null) {
            i2 = obj2.hashCode();
        }
        // A null component counts as 0. Swapping first and second gives the same hash, and two
        // equal-hash components give 0.
        return i ^ i2;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
