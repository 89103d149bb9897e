/*
 * Keeps an ordered list of type-to-StrategyEncoder registrations. find scans them by index and
 * returns the first match, or null when none accepts the class. As a result, an earlier supertype
 * registration wins over a later, more specific one.
 */
package app.registry;

import java.util.ArrayList;

import app.image.StrategyEncoder;

public final class TypeHandlerRegistry {
    private final ArrayList entries = new ArrayList();

    public final synchronized void register(Class cls, StrategyEncoder strategyEncoder) {
        this.entries.add(new TypeHandlerEntry(cls, strategyEncoder));
    }

    public final synchronized StrategyEncoder find(Class cls) {
        for (int i = 0; i < this.entries.size(); i++) {
            TypeHandlerEntry typeHandlerEntry = (TypeHandlerEntry) this.entries.get(i);
            if (typeHandlerEntry.matches(cls)) {
                return typeHandlerEntry.factory;
            }
        }
        return null;
    }
}
