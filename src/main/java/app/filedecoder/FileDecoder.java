/*
 * Glide decoder that accepts every source and wraps it, cast to File, in a FileResource, ignoring
 * the requested width, height and options.
 */
package app.filedecoder;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public final class FileDecoder implements ResourceDecoder {
    @Override
    public final Resource decode(final Object o, final int n, final int n2, final Options options) {
        return new FileResource((File) o);
    }
    
    @Override
    public final boolean handles(final Object o, final Options options) {
        return true;
    }
}
