package host;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in (host only): the file behind a file:// URI or a media store row.
 */
final class MediaPaths {
    static String of(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
