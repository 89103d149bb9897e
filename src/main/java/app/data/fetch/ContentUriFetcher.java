/*
 * Opens data for a content Uri through a ContentResolver on the calling thread, and subclasses
 * choose the data type through openData and closeData. loadData opens the data, keeps it in
 * cachedData and passes it to the callback, or reports a FileNotFoundException as a load failure.
 * close later releases whatever was kept.
 */
package app.data.fetch;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import app.image.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A wrapper that uses a {@link ContentResolver} to fetch data from the {@link Uri} provided.
 * <p>
 * Subclasses should implement {@link #openData(ContentResolver, Uri)} and {@link
 * #closeData(Object)}.
 */
public abstract class ContentUriFetcher implements DataFetcher {
    private final ContentResolver contentResolver;
    private final Uri uri;

    /**
     * This is set only after a successful open, so calling close before loadData does nothing.
     */
    private Object cachedData;

    public ContentUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void close() {
        if (cachedData != null) {
            try {
                closeData(cachedData);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    protected abstract void closeData(Object data) throws IOException;

    /**
     * The {@link DataSource} => this will be {@link DataSource#LOCAL}.
     */
    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(com.bumptech.glide.g_2 priority, DataCallback callback) {
        Object result;
        try {
            result = openData(contentResolver, uri);
            cachedData = result;
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
            return;
        }
        // cachedData is already set at this point, so a close started from the callback can
        // release the data.
        callback.onDataReady(result);
    }

    protected abstract Object openData(ContentResolver contentResolver, Uri uri)
            throws FileNotFoundException;
}
