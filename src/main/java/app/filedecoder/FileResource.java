package app.filedecoder;

import java.io.File;

import app.resource.wrap.ObjectResource;

public final class FileResource extends ObjectResource
{
    /**
     * The File is handed unchanged to ObjectResource.
     */
    public FileResource(final File file) {
        super(file);
    }
}
