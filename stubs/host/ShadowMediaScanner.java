package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in (host only) for the device's media scanner: scanning a path adds or refreshes its row in
 * the media store (MediaProvider), or drops the row of a file that is gone, then answers with the
 * row's URI on the main thread.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {
    private Context context;
    private MediaScannerConnection.MediaScannerConnectionClient client;
    private boolean connected;

    @Implementation
    protected void __constructor__(Context context, MediaScannerConnection.MediaScannerConnectionClient client) {
        this.context = context;
        this.client = client;
    }

    @Implementation
    protected void connect() {
        connected = true;
        if (client != null) {
            new Handler(Looper.getMainLooper()).post(client::onMediaScannerConnected);
        }
    }

    @Implementation
    protected void disconnect() {
        connected = false;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected void scanFile(String path, String mimeType) {
        // Scans whether or not connect was called, unlike Android, which throws
        // IllegalStateException when the connection is not up.
        Uri uri = scan(context, path);
        if (client != null) {
            new Handler(Looper.getMainLooper()).post(() -> client.onScanCompleted(path, uri));
        }
    }

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            // The scan runs on the calling thread before this method returns, unlike Android,
            // where it runs in the background after the call; only the callback is posted.
            Uri uri = scan(context, path);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
            }
        }
    }

    static Uri scan(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        String[] args = {path};
        File file = new File(path);
        if (!file.isFile()) {
            resolver.delete(files, "_data=?", args);
            return null;
        }
        int type = MediaProbe.mediaType(file.getName());
        Uri base = type == 2 ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : type == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : files;
        long id = -1;
        try (Cursor c = resolver.query(files, new String[]{"_id"}, "_data=?", args, null)) {
            if (c != null && c.moveToFirst()) {
                id = c.getLong(0);
            }
        }
        if (id >= 0) {
            // A row already there gets only its size, modification time and duration refreshed
            // here, unlike a device scan, which reads the file's tags and picture size anew.
            ContentValues v = new ContentValues();
            v.put("_size", file.length());
            v.put("date_modified", file.lastModified() / 1000);
            MediaProbe.Info info = type == 2 || type == 3 ? MediaProbe.probe(path) : null;
            if (info != null) {
                v.put("duration", info.durationMs);
            }
            resolver.update(ContentUris.withAppendedId(files, id), v, null, null);
            return ContentUris.withAppendedId(base, id);
        }
        ContentValues v = new ContentValues();
        v.put("_data", path);
        return resolver.insert(base, v);
    }
}
