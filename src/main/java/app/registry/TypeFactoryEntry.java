/*
 * Pairs a FileEncoder with a type, and matches any requested class that is that type or one of its
 * subtypes.
 */
package app.registry;

import app.image.FileEncoder;

final class TypeFactoryEntry {
    private final Class type;
    final FileEncoder factory;

    TypeFactoryEntry(Class type, FileEncoder factory) {
        this.type = type;
        this.factory = factory;
    }

    final boolean matches(Class requestedType) {
        return this.type.isAssignableFrom(requestedType);
    }
}
