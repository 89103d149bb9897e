package app.filedecoder;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public final class FileResource extends SimpleResource
{
    /**
     * The File is handed unchanged to SimpleResource.
     */
    public FileResource(final File file) {
        super(file);
    }
}
