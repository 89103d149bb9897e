/*
 * Specializes AssetFetcher for InputStream data. openData opens the asset path through the
 * AssetManager and closeData closes that stream, while getDataClass reports InputStream so callers
 * can match the type.
 */
package app.data.fetch;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetStreamFetcher extends AssetFetcher {
    public AssetStreamFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    protected final Object openData(AssetManager assetManager, String filePath) throws IOException {
        return assetManager.open(filePath);
    }

    @Override
    protected final void closeData(Object obj) throws IOException {
        ((InputStream) obj).close();
    }
}
