/*
 * Acts as a map key made of three classes compared by identity; set lets one instance be refilled
 * for each lookup instead of allocating a new key.
 */
package app.key;

/**
 * A cache key made of up to three classes, reusable through set.
 */
public final class TypeKey {
    private Class first;
    private Class second;
    private Class third;

    public TypeKey() {
    }

    public TypeKey(Class first, Class second, Class third) {
        set(first, second, third);
    }

    /**
     * A key changed by set while it is stored in a hash map can no longer be found there.
     */
    public void set(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TypeKey)) {
            return false;
        }
        TypeKey k = (TypeKey) o;
        return first == k.first && second == k.second && third == k.third;
    }

    @Override
    public int hashCode() {
        // Identity hashes match the == test in equals; a null class hashes as 0, so keys with
        // empty slots still work.
        return (31 * System.identityHashCode(first) + System.identityHashCode(second)) * 31 + System.identityHashCode(third);
    }
}
