package app.log;

import java.util.HashMap;

/**
 * Hands objects that don't fit in an Intent from one screen to the next, by key.
 */
public final class ObjectRegistry {
    private static final HashMap<String, Object> objects = new HashMap<>();

    public static synchronized void put(Object object, String key) {
        objects.put(key, object);
    }

    public static synchronized Object get(String key) {
        return objects.get(key);
    }
}
