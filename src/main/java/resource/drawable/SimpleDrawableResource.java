/*
 * A drawable resource with nothing to release on recycle, whose size is estimated from its
 * intrinsic dimensions.
 */
package resource.drawable;

import android.graphics.drawable.Drawable;

import engine.Resource;

final class SimpleDrawableResource extends DrawableResource {
    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource create(Drawable drawable) {
        // A null drawable yields null instead of reaching the non-null check in the base
        // constructor.
        return drawable != null ? new SimpleDrawableResource(drawable) : null;
    }

    @Override // engine.Resource
    public final void recycle() {
    }

    @Override // engine.Resource
    public final int getSize() {
        Drawable drawable = this.drawable;
        // Counts four bytes per pixel, so a 100 by 50 drawable counts as 20000. With an intrinsic
        // width of -1 and a height of 50 the product is -200, and the floor of 1 applies.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override // engine.Resource
    public final Class getResourceClass() {
        return this.drawable.getClass();
    }
}
