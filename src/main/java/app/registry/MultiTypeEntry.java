/*
 * One decoder registration for a source type and a target type. matches requires the registered
 * source type to accept the requested source, and the requested target type to accept the
 * registered target. For example, an entry from InputStream to Bitmap matches a request from
 * FileInputStream to Object.
 */
package app.registry;

import app.image.ResourceDecoder;

final class MultiTypeEntry {
    private final Class sourceType;
    final Class targetType;
    final ResourceDecoder factory;

    public MultiTypeEntry(Class cls, Class cls2, ResourceDecoder decoder) {
        this.sourceType = cls;
        this.targetType = cls2;
        this.factory = decoder;
    }

    public final boolean matches(Class cls, Class cls2) {
        return this.sourceType.isAssignableFrom(cls) && cls2.isAssignableFrom(this.targetType);
    }
}
