/*
 * Each overridden hook tries to move the source from getPath() to getNewPath() and returns whether
 * that worked, as a boolean. Cancellation is checked through FileOperationTask.isCanceled just
 * before a step that changes storage. The document-provider route and the MediaStore route pass
 * only the new file name, taken from the last path segment of getNewPath(). Only the plain File
 * route receives the full new path.
 */
package app.files;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import source.AudioSource2;

import app.config.StorageVolumes;
import app.contacts.files.StorageFileUtils;
import media.files.MediaStoreHelper;

import java.io.File;

/**
 * Renames the AudioSource2 in source by one of three routes: a document-provider rename, a plain
 * File rename, or a MediaStore display-name update.
 */
public final class MediaRenameOperation extends StorageAccessChecker {
    @Override
    protected final boolean checkPathAccess(Context context, FileOperationTask fileOperationTask) {
        try {
            String path = ((AudioSource2) source).getPath();
            String displayName = new File(((AudioSource2) source).getNewPath()).getName();
            if (new File(path).exists()) {
                File file = new File(((AudioSource2) source).getNewPath());
                if (!file.getParentFile().exists()) {
                    // Cancellation is checked only on the branch that would create the target's
                    // parent directory.
                    if (FileOperationTask.isCanceled(fileOperationTask)) {
                        return false;
                    }
                    StorageFileUtils.createDirectory(context, file.getParent());
                }
                String pathToDocumentUri = StorageFileUtils.toDocumentUri(context, path);
                if (pathToDocumentUri != null) {
                    return DocumentsContract.renameDocument(context.getContentResolver(), Uri.parse(pathToDocumentUri), displayName) != null;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected final boolean checkScopeAccess(FileOperationTask fileOperationTask) {
        File file = new File(getPath());
        if (!file.exists()) {
            return false;
        }
        String newPath = ((AudioSource2) source).getNewPath();
        if (FileOperationTask.isCanceled(fileOperationTask)) {
            return false;
        }
        if (file.renameTo(new File(newPath))) {
            return new File(newPath).exists();
        }
        return false;
    }

    @Override
    protected final boolean isInsidePath(String str) {
        // The old path must start with str, while the new path only has to contain it somewhere.
        return ((AudioSource2) source).getPath().startsWith(str) || ((AudioSource2) source).getNewPath().contains(str);
    }

    @Override
    protected final boolean isScopedLegacy(Context context) {
        Uri uri = ((AudioSource2) source).getUri(2);
        if (uri == null) {
            String path = ((AudioSource2) source).getPath();
            long mediaId = MediaStoreHelper.getMediaId(context, path);
            // An id of 0 counts as not found, leaving uri null.
            if (mediaId != 0) {
                uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(StorageVolumes.getVolumeName(context, path)), mediaId);
            }
        }
        String newPath;
        if (uri == null) {
            Log.e("FileOperation", "Can't find Media Uri for file:" + ((AudioSource2) source).getPath());
            return new File(((AudioSource2) source).getPath()).renameTo(new File(((AudioSource2) source).getNewPath()));
        }
        newPath = ((AudioSource2) source).getNewPath();
        int updated = 0;
        try {
            ContentValues contentValues = new ContentValues();
            // "_display_name" is the MediaStore display-name column. Only the file name goes in,
            // so the folder part of newPath is not applied here.
            contentValues.put("_display_name", new File(newPath).getName());
            updated = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An update that changes no rows, or throws and leaves updated at 0, still counts as
        // success if a file already exists at the new path.
        if (updated <= 0) {
            if (new File(newPath).exists()) {
                return true;
            }
            return false;
        }
        return true;
    }

    public MediaRenameOperation(AudioSource2 audioSource2) {
        super(audioSource2);
    }
}
