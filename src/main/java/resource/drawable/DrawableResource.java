/*
 * Holds a non-null Drawable and hands out separate instances built from its constant state when
 * one exists, so callers do not share one Drawable object. Bitmap-backed drawables can have their
 * bitmap prepared ahead of drawing.
 */
package resource.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import engine.AdShowListener;
import engine.Resource;

import gif.GifDrawable;

import app.util.ListUtil;

public abstract class DrawableResource implements Resource, AdShowListener {
    protected final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        ListUtil.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override // engine.Resource
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without a constant state cannot be copied this way, so every caller gets the
        // same instance.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override // engine.AdShowListener
    public void initialize() {
        // Only bitmap and GIF drawables have a bitmap to prepare for drawing, and any other
        // drawable is left alone.
        Drawable drawable = this.drawable;
        Bitmap bitmap;
        if (!(drawable instanceof BitmapDrawable)) {
            if (!(drawable instanceof GifDrawable)) {
                return;
            }
            bitmap = ((GifDrawable) drawable).getBitmap();
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        bitmap.prepareToDraw();
    }
}
