/*
 * Wraps one non-null object as a Resource. get returns that object, its runtime class is the
 * resource class, the size is always 1 and recycle does nothing.
 */
package app.resource.wrap;

import app.util.ListUtil;

import resource.Resource;

public class ObjectResource implements Resource {
    protected final Object value;

    public ObjectResource(Object value) {
        // The null check runs before assignment, so get and getResourceClass never see a null
        // value.
        ListUtil.checkNotNull(value);
        this.value = value;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final Class getResourceClass() {
        return value.getClass();
    }

    @Override
    public final Object get() {
        return value;
    }
}
