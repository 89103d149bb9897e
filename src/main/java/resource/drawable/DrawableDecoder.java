/*
 * Wraps a Drawable source as it is in a SimpleDrawableResource, ignoring the requested width,
 * height and options. A null source yields null.
 */
package resource.drawable;

import android.graphics.drawable.Drawable;

import engine.Resource;

import app.image.Options;
import app.image.ResourceDecoder;

public final class DrawableDecoder implements ResourceDecoder {
    @Override // app.image.ResourceDecoder
    public final Resource decode(Object source, int width, int height, Options options) {
        return SimpleDrawableResource.create((Drawable) source);
    }

    @Override // app.image.ResourceDecoder
    public final boolean handles(Object source, Options options) {
        // Accepts every source, but the cast throws ClassCastException when the source is not a
        // Drawable.
        Drawable drawable = (Drawable) source;
        return true;
    }
}
