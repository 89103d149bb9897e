package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (host only) for the device's media store, authority media: one files table, as on a
 * device, seen through content://media/VOLUME/{audio,video,images}/media[/ID] and
 * content://media/VOLUME/file[/ID]. Inserting a path fills its name, size, bucket and, for audio
 * and video, what MediaProbe reads from the file. Changing a row's _display_name renames its file,
 * as on a device. A change to a row is announced under the URI given and, as on a device, under
 * the row's own media URI (audio, video or images).
 */
public class MediaProvider extends TableProvider {
    @Override
    String createSql() {
        return "CREATE TABLE t (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, artist TEXT, album TEXT,"
                + " album_id INTEGER DEFAULT 0, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER,"
                + " height INTEGER, bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT,"
                + " volume_name TEXT DEFAULT 'external_primary', is_ringtone INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                + " is_music INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0)";
    }

    static int mediaType(Uri uri) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 1 ? s.get(1) : "";
        return "audio".equals(kind) ? 2 : "video".equals(kind) ? 3 : "images".equals(kind) ? 1 : -1;
    }

    @Override
    String kindWhere(Uri uri) {
        int type = mediaType(uri);
        return type < 0 ? null : "media_type=" + type;
    }

    @Override
    List<Uri> rowUris(Uri uri, String where, String[] args) {
        String volume = uri.getPathSegments().get(0);
        List<Uri> uris = new ArrayList<>();
        try (Cursor c = db.query("t", new String[]{"_id", "media_type"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                int type = c.getInt(1);
                Uri base = type == 2 ? MediaStore.Audio.Media.getContentUri(volume)
                        : type == 3 ? MediaStore.Video.Media.getContentUri(volume)
                        : type == 1 ? MediaStore.Images.Media.getContentUri(volume) : null;
                if (base != null) {
                    uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
                }
            }
        }
        return uris;
    }

    @Override
    void onInsert(Uri uri, ContentValues v) {
        int type = mediaType(uri);
        String path = v.getAsString("_data");
        if (path == null) {
            return;
        }
        File file = new File(path);
        try {
            // As on a device, a row's file is made (empty) when the row is inserted.
            file.createNewFile();
        } catch (IOException ignored) {
        }
        String name = file.getName();
        if (type < 0) {
            type = MediaProbe.mediaType(name);
        }
        v.put("media_type", type);
        putIfAbsent(v, "_display_name", name);
        putIfAbsent(v, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        putIfAbsent(v, "_size", file.length());
        putIfAbsent(v, "date_added", System.currentTimeMillis() / 1000);
        putIfAbsent(v, "date_modified", file.lastModified() / 1000);
        String parent = file.getParent() == null ? "" : file.getParent();
        putIfAbsent(v, "bucket_id", String.valueOf(parent.toLowerCase().hashCode()));
        putIfAbsent(v, "bucket_display_name", new File(parent).getName());
        putIfAbsent(v, "mime_type", MediaProbe.mimeType(name));
        // Image rows get no width or height and no row gets relative_path here, unlike a device's
        // media store, which fills them from the file and its path; volume_name keeps its default
        // whatever volume the URI names.
        if (type == 2 || type == 3) {
            MediaProbe.Info info = MediaProbe.probe(path);
            if (info != null) {
                putIfAbsent(v, "duration", info.durationMs);
                if (info.title != null) {
                    v.put("title", info.title);
                }
                putIfAbsent(v, "artist", info.artist == null ? "<unknown>" : info.artist);
                putIfAbsent(v, "album", info.album == null ? new File(parent).getName() : info.album);
                if (type == 3) {
                    putIfAbsent(v, "width", info.width);
                    putIfAbsent(v, "height", info.height);
                }
            }
            if (type == 2) {
                putIfAbsent(v, "is_music", 1);
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String name = values.getAsString("_display_name");
        if (name == null || values.containsKey("_data")) {
            return super.update(uri, values, selection, args);
        }
        int count = 0;
        try (Cursor c = query(uri, new String[]{"_id", "_data"}, selection, args, null)) {
            while (c.moveToNext()) {
                File from = new File(c.getString(1));
                File to = new File(from.getParentFile(), name);
                if (!from.renameTo(to)) {
                    continue;
                }
                ContentValues v = new ContentValues(values);
                v.put("_data", to.getPath());
                count += super.update(uri, v, "_id=?", new String[]{c.getString(0)});
            }
        }
        return count;
    }

    private static void putIfAbsent(ContentValues v, String key, Object value) {
        if (!v.containsKey(key)) {
            v.put(key, value == null ? null : value.toString());
        }
    }
}
