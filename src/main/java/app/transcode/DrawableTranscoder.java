/*
 * Converts a drawable resource by handing it to a delegate transcoder chosen by the drawable's
 * runtime type. The bitmap of a BitmapDrawable is wrapped as a BitmapResource with the pool and
 * sent to the bitmap transcoder, a GifDrawable's resource goes unchanged to the GIF transcoder,
 * and any other drawable yields null.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.bitmap.BitmapPool;
import app.bitmap.BitmapResource;
import app.gif.GifDrawable;
import app.image.Options;

import app.resource.Resource;

import app.ringtone.GifBytesTranscoder;

public final class DrawableTranscoder implements Transcoder {

    private final BitmapPool pool;
    private final Transcoder bitmapTranscoder;
    private final Transcoder gifTranscoder;

    public DrawableTranscoder(BitmapPool pool, BitmapBytesTranscoder bitmapTranscoder,
                              GifBytesTranscoder gifTranscoder) {
        this.pool = pool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        Resource bitmapResource;
        Transcoder real;
        if (drawable instanceof BitmapDrawable) {
            // The bitmap transcoder calls recycle on what it receives, so here that call falls on
            // this new wrapper and not on the original drawable resource.
            bitmapResource = BitmapResource.wrap(((BitmapDrawable) drawable).getBitmap(),
                    pool);
            real = bitmapTranscoder;
        } else if (drawable instanceof GifDrawable) {
            bitmapResource = resource;
            real = gifTranscoder;
        } else {
            // Callers must handle null for drawable types other than these two.
            return null;
        }
        return real.transcode(bitmapResource, options);
    }
}
