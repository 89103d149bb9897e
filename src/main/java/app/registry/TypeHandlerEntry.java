/*
 * Pairs a StrategyEncoder with a type, and matches any requested class that is the registered type
 * or one of its subtypes.
 */
package app.registry;

import app.image.StrategyEncoder;

final class TypeHandlerEntry {
    private final Class type;
    final StrategyEncoder factory;

    TypeHandlerEntry(Class cls, StrategyEncoder strategyEncoder) {
        this.type = cls;
        this.factory = strategyEncoder;
    }

    final boolean matches(Class cls) {
        return this.type.isAssignableFrom(cls);
    }
}
