/*
 * Updates, queries and deletes rows of the external MediaStore tables by file path, using the
 * application ContentResolver that ActivityTracker provides when the singleton is first built.
 * Deletion picks the audio, video or images table from the FileTypes category, and the files table
 * otherwise. Renaming rewrites the path, bucket and name columns of the files table, then asks the
 * media scanner to rescan both paths. Failures are printed and swallowed, so callers see only an
 * empty or unchanged result.
 */
package media.files;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import app.log.ActivityTracker;
import app.log.AppLog;

import app.ringtone.FileUtils;
import app.ringtone.MediaAssetUtils;

public final class MediaStoreHelper {
    private static MediaStoreHelper instance;

    /**
     * Files table of the external volume; listing, renaming and id lookup use it.
     */
    public static final Uri filesUri;
    public static final Uri imagesUri;
    public static final Uri videoUri;
    public static final Uri audioUri;

    static {
        "tessa_".concat(MediaStoreHelper.class.getSimpleName());
        filesUri = MediaStore.Files.getContentUri("external");
        imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    private final Application application;
    private final ContentResolver resolver;

    /**
     * Categories 1, 2 and 4 select the audio, video and images tables; every other category,
     * including 7 for unknown extensions, uses the files table. Only rows whose _data equals path
     * are removed; the file itself is not touched here.
     */
    public final void deleteMedia(String path) {
        try {
            ContentResolver contentResolver = resolver;
            FileTypeInfo fileType = FileTypes.getFileType(path);
            Uri uri;
            switch (fileType.type) {
                case 1:
                    uri = audioUri;
                    break;
                case 2:
                    uri = videoUri;
                    break;
                case 4:
                    uri = imagesUri;
                    break;
                default:
                    uri = filesUri;
                    break;
            }
            contentResolver.delete(uri, "_data=?", new String[]{path});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns an empty list if the query fails or gives no cursor.
     */
    public final ArrayList listPathsInFolder(String folder) {
        ArrayList paths = new ArrayList();
        // Rows are matched by bucket_id against the value MediaAssetUtils.getBucketId returns for folder.
        long bucketId = MediaAssetUtils.getBucketId(folder);
        String[] projection = new String[]{"_data"};
        String selection = "bucket_id=?";
        String[] selectionArgs = new String[]{String.valueOf(bucketId)};
        Cursor cursor = null;
        try {
            cursor = resolver.query(filesUri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(cursor.getColumnIndex("_data")));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            FileUtils.closeCursor(cursor);
        }
        return paths;
    }

    /**
     * Only the MediaStore row is rewritten; the file is not moved here. For example, oldPath
     * /sdcard/Music/a.mp3 with the directory newPath /sdcard/Ringtones gives _data
     * /sdcard/Ringtones/a.mp3 and bucket_display_name Ringtones, with bucket_id taken from the
     * directory itself. A file newPath takes its bucket_id from its parent.
     */
    public final void renameMedia(String oldPath, String newPath) {
        Application context = application;
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        // a directory target receives the old file name; the scan below uses the resulting path
        String targetPath = newPath;
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            long targetBucketId;
            if (newFile.isDirectory()) {
                targetBucketId = MediaAssetUtils.getBucketId(newPath);
                targetPath = newFile.getPath() + File.separator + oldFile.getName();
            } else {
                targetBucketId = MediaAssetUtils.getBucketId(newFile.getParent());
            }
            String[] selectionArgs = new String[]{oldPath};
            ContentValues values = new ContentValues();
            values.put("_data", targetPath);
            values.put("bucket_id", targetBucketId);
            values.put("title", FileUtils.getFileName(targetPath, false));
            values.put("_display_name", new File(targetPath).getName());
            String bucketName = null;
            if (!TextUtils.isEmpty(targetPath)) {
                String parentFile = new File(targetPath).getParent();
                bucketName = parentFile.substring(parentFile.lastIndexOf(File.separator) + 1);
            }
            values.put("bucket_display_name", bucketName);
            values.toString();
            if (AppLog.inCompany) {
            }
            resolver.update(filesUri, values, "_data=?", selectionArgs);
        } catch (Exception exception) {
            exception.printStackTrace();
            if (AppLog.inCompany) {
            }
        } finally {
            // The scan runs in finally, so both paths are rescanned even when the update throws;
            // empty arguments return before this point and skip the scan.
            MediaScannerConnection.scanFile(context, new String[]{oldPath, targetPath},
                    null, null);
        }
    }

    /**
     * If getApplication2 returns null, getContentResolver throws NullPointerException.
     */
    public MediaStoreHelper() {
        application = ActivityTracker.getInstance().getApplication2();
        resolver = application.getContentResolver();
    }

    public static MediaStoreHelper getInstance() {
        if (instance == null) {
            synchronized (MediaStoreHelper.class) {
                if (instance == null) {
                    instance = new MediaStoreHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the _id of the last matching row, or 0 when none matches; only a
     * NumberFormatException from parsing is caught.
     */
    public static long getMediaId(Context context, String path) {
        long id = 0L;
        try {
            Cursor cursor = context.getContentResolver().query(filesUri, new String[]{
                    "_id"
            }, "_data=?", new String[]{path}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                }
                cursor.close();
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return id;
    }
}
