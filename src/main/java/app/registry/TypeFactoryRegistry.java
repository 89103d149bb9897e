/*
 * Keeps an ordered list of type-to-FileEncoder registrations. find returns the encoder of the
 * first entry whose type accepts the requested class, or null. Because of this, an early broad
 * registration such as Object shadows any later String entry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.Iterator;

import app.image.FileEncoder;

public final class TypeFactoryRegistry {
    private final ArrayList entries = new ArrayList();

    public final synchronized void register(Class cls, FileEncoder fileEncoder) {
        this.entries.add(new TypeFactoryEntry(cls, fileEncoder));
    }

    public final synchronized FileEncoder find(Class cls) {
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            TypeFactoryEntry typeFactoryEntry = (TypeFactoryEntry) it.next();
            if (typeFactoryEntry.matches(cls)) {
                return typeFactoryEntry.factory;
            }
        }
        return null;
    }
}
