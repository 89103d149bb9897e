/*
 * Resolves the device's default ringtone to a file path and writes contact ringtones. For file
 * Uris, getDefaultRingtonePath matches the file's name, size and duration against MediaStore
 * through findAudioPath. For content Uris, it reads the "_data" column, or else matches display
 * name and size in the audio table and then the video table through queryDataPath.
 * setContactRingtone stores a ringtone Uri string, or null, in the contact's CUSTOM_RINGTONE
 * column.
 */
package media.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

public final class RingtoneUtils {
    public static final Uri audioContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri contactContentUri = ContactsContract.Contacts.CONTENT_URI;

    public static String getDefaultRingtonePath(Context context) {
        Uri defaultRingoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        // With no default ringtone set the result is null rather than "".
        if (defaultRingoneUri == null) {
            return null;
        }
        if ("file".equals(defaultRingoneUri.getScheme())) {
            String path = defaultRingoneUri.getPath();
            File file = new File(path);
            long size = 0;
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    // available() is used as the file size; a missing or unreadable file leaves
                    // size 0, which the query then has to match.
                    size = fis.available();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            long duration = 0;
            // The player is prepared only to read the duration in milliseconds for the MediaStore
            // match; the finally block releases it on both success and failure.
            try {
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
                return findAudioPath(context, file.getName(), size, duration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
            // When the file-Uri lookup throws, the result is "" instead of null.
            return "";
        }
        if ("file".equals(defaultRingoneUri.getScheme())) return defaultRingoneUri.getPath();
        String filePath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(defaultRingoneUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Providers that expose "_data" give the path directly; the others fall through to
                // the display-name and size lookup.
                int dataIndex = cursor.getColumnIndex("_data");
                if (dataIndex != -1) {
                    String data = cursor.getString(dataIndex);
                    return data;
                }
                int displayIndex = cursor.getColumnIndex("_display_name");
                int sizeIndex = cursor.getColumnIndex("_size");
                if (displayIndex != -1 && sizeIndex != -1) {
                    String displayName = cursor.getString(displayIndex);
                    long size = cursor.getLong(sizeIndex);
                    filePath = queryDataPath(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, displayName, size);
                    // If there is no match in the audio table, the same name and size are tried in
                    // the video table.
                    if (filePath == null) {
                        filePath = queryDataPath(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, displayName, size);
                    }
                    return filePath;
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null or empty cursor, or any query error, gives null.
        return null;
    }

    public static String findAudioPath(Context context, String name, long size, long duration) {
        // The DATA path must end with the name, and duration and size must match exactly; e.g.
        // name "ring.mp3" becomes the LIKE pattern "%ring.mp3".
        Cursor cursor = context.getContentResolver().query(audioContentUri, new String[]{MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.DATA + " like ? and " + MediaStore.Audio.Media.DURATION + "=? and "
                        + MediaStore.Audio.Media.SIZE + "=?",
                new String[]{"%" + name, String.valueOf(duration), String.valueOf(size)}, null);
        // With no match the result is "" rather than null.
        String path = "";
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    private static String queryDataPath(Context context, Uri uri, String name, long size) {
        Cursor cursor = null;
        try {
            // Matches exact display name and size and reads only the DATA column of the first row.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.DISPLAY_NAME + "=? and " + MediaStore.Audio.Media.SIZE + " = ?", new String[]{name, String.valueOf(size)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(0);
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean setContactRingtone(Context context, long contactId, Uri ringtoneUri) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri == null ? null : ringtoneUri.toString());
        Uri uri = Uri.withAppendedPath(contactContentUri, String.valueOf(contactId));
        // The contact is addressed both by a Uri with the id appended and by an _id selection;
        // true means at least one row changed.
        int result = context.getContentResolver().update(uri, values, "_id=?", new String[]{String.valueOf(contactId)});
        return result > 0;
    }
}
