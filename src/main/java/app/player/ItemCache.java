/*
 * Lazily created singleton whose only member is its getInstance accessor.
 */
package app.player;

import java.util.ArrayList;

public final class ItemCache {
    private static ItemCache instance;

    private ItemCache() {
        new ArrayList();
    }

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }
}
