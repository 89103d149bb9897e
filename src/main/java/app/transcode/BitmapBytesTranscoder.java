/*
 * Turns a bitmap resource into a byte-array resource by compressing it as JPEG at quality 100;
 * JPEG has no alpha channel, so transparency is lost.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.image.Options;

import app.resource.ByteArrayResource;
import app.resource.Resource;

public final class BitmapBytesTranscoder implements Transcoder {

    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public final Resource transcode(Resource bitmapResource, Options options) {
        Bitmap bitmap = (Bitmap) bitmapResource.get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // recycle is called on the source only after compress has read the bitmap, and the
        // returned bytes are a separate array.
        bitmapResource.recycle();
        return new ByteArrayResource(out.toByteArray());
    }
}
