package app.contacts.files;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.StringBuilderUtil;
import androidx.core.text.StringHelper;

import app.config.PermissionUtil;
import app.files.FileOperationTask;
import app.log.AppLog;

import androidx.documentfile.provider.DocumentFile;

import media.files.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageFileUtils {
    /**
     * Set in the static block from the class's simple name and used only for the warning log.
     */
    private static final String tag;

    // Builds a document URI for a path on the second storage volume from the saved tree URI
    public static String toDocumentUri(Context ctx, String path) {
        boolean isEmpty;
        isEmpty = TextUtils.isEmpty(path);
        if (isEmpty) {
            return null;
        }

        List<String> storagePaths = PermissionUtil.getStoragePaths(ctx);
        ContactRingtoneHelper scanner = ContactRingtoneHelper.getInstance();
        String documentUri = scanner.getDocumentUri();

        // Index 1 is taken as the second volume. With fewer than two paths or no saved URI, the
        // result is null.
        if (storagePaths != null && storagePaths.size() >= 2 && !TextUtils.isEmpty(documentUri)) {
            int secondDirLen = storagePaths.get(1).length();
            String basePath = storagePaths.get(1);
            // A path equal to the volume root gets a trailing separator, so that the substring
            // below leaves "/" and not an empty string.
            if (basePath.equals(path)) {
                path = StringBuilderUtil.create(path)
                        .append(File.separator)
                        .toString();
            }
            try {
                path = path.substring(secondDirLen);
                String separator = File.separator;
                // For example, with base "/storage/ABCD", the path "/storage/ABCD/Music/a.mp3"
                // becomes "/Music/a.mp3" and then "%2FMusic%2Fa.mp3".
                path = path.replaceAll(separator, "%2F");
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (TextUtils.isEmpty(path)) {
                return null;
            } else {
                // The saved URI is split on the encoded colon. With one part, the whole encoded
                // path is appended. With two parts, only the text after the second part's match in
                // the path is appended. For example, "ABCD%3AMusic" with "%2FMusic%2Fa.mp3" finds
                // "Music" at 3 and appends "%2Fa.mp3". No match, or more than two parts, gives
                // null.
                String[] uriSegments = documentUri.split("%3A");

                String segment = null;

                if (uriSegments.length == 0) {
                    return segment;
                }

                if (uriSegments.length == 1) {
                    segment = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + path;
                } else {
                    if (uriSegments.length == 2) {
                        String volume = uriSegments[1];
                        int volumeIndex = path.indexOf(volume);
                        if (volumeIndex >= 0) {
                            volumeIndex += volume.length();
                            String subPath = path.substring(volumeIndex);
                            segment = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + subPath;
                        }
                    }
                }

                String logTag = tag;
                String message = StringHelper.concat("--->>> 拼接后操作路径：", segment);
                // Logs the built URI, or null, as a warning under the class tag.
                AppLog.logWarn(logTag, message);
                return segment;
            }
        } else {
            return null;
        }
    }

    /**
     * Walks from the root tree document down the segments of path, creating each missing
     * directory, then calls exists on the last one. path must start with the root path plus
     * a separator, or substring throws.
     */
    public static void createDirectory(Context ctx, String path) {
        String rootPath = PermissionUtil.getRootPath(ctx) + File.separator;
        String relativePath = path.substring(rootPath.length());
        String[] pathSegments = relativePath.split("/");
        // The root path plus separator maps to a URI ending in "%2F", which fromTreeUri opens as
        // the starting document.
        String documentUri = toDocumentUri(ctx, rootPath);
        DocumentFile rootDocFile = null;
        try {
            Uri baseUri = Uri.parse(documentUri);
            rootDocFile = DocumentFile.fromTreeUri(ctx, baseUri);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (rootDocFile != null) {
            // Walks from the storage root document down the relative path segments
            for (String segment : pathSegments) {
                if (!TextUtils.isEmpty(segment) && rootDocFile != null) {
                    boolean found = false;

                    // Each level is listed and searched linearly for a child whose name equals the
                    // segment.
                    DocumentFile[] children = rootDocFile.listFiles();

                    for (DocumentFile child : children) {
                        String childName = child.getName();
                        if (segment.equals(childName)) {
                            rootDocFile = child;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        // If createDirectory returns null, the null check at the top of the loop
                        // skips the remaining segments.
                        rootDocFile = rootDocFile.createDirectory(segment);
                    }
                }
            }

            if (rootDocFile != null) {
                rootDocFile.exists();
            }
        }
    }

    /**
     * Deletes through the document API and returns whether the document delete succeeded. If the
     * parent directory is then empty, it is deleted too.
     */
    private static boolean deleteFile(Context ctx, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File targetFile = new File(filePath);
        // A path that does not exist returns false before any document lookup or parent cleanup.
        if (!targetFile.exists()) {
            return false;
        }
        DocumentFile docFile = null;
        boolean isEmpty = TextUtils.isEmpty(filePath);
        if (!isEmpty) {
            String documentUri = toDocumentUri(ctx, filePath);
            if (!TextUtils.isEmpty(documentUri)) {
                Uri uri = Uri.parse(documentUri);
                docFile = DocumentFile.fromSingleUri(ctx, uri);
            }
        }

        boolean deleted = false;
        if (docFile != null) {
            deleted = docFile.delete();
        }

        // Parent cleanup runs even when the document delete failed. The check uses java.io.File,
        // and a null listing is handled like an empty folder.
        String parentPath = targetFile.getParent();
        File parentDir = new File(parentPath);
        if (parentDir.exists()) {
            File[] children = parentDir.listFiles();
            if (children != null && children.length != 0) {
            } else {
                String parentDirPath;
                DocumentFile parentDocFile = null;
                parentDirPath = parentDir.getPath();
                if (TextUtils.isEmpty(parentDirPath)) {
                } else {
                    String parentDocUri = toDocumentUri(ctx, parentDirPath);
                    if (TextUtils.isEmpty(parentDocUri)) {
                    } else {
                        Uri parentUri = Uri.parse(parentDocUri);
                        parentDocFile = DocumentFile.fromSingleUri(ctx, parentUri);
                    }
                }
                if (parentDocFile != null) {
                    parentDocFile.delete();
                }
            }
        }

        return deleted;
    }

    /**
     * A file goes straight to deleteFile. For a folder, the result is true if at least one listed
     * file was deleted. An empty listing or a cancel returns false, even after some files were
     * removed. The folder itself goes only through deleteFile's empty-parent cleanup.
     */
    public static boolean deletePath(Context ctx, String path, FileOperationTask task) {
        File target = new File(path);
        if (!target.exists()) {
            return false;
        }

        if (!target.isDirectory()) {
            return deleteFile(ctx, path);
        }

        MediaStoreHelper mediaHelper = MediaStoreHelper.getInstance();
        ArrayList<String> files = mediaHelper.listPathsInFolder(path);
        if (files.isEmpty()) {
            return false;
        }

        int deletedCount = 0;

        for (String filePath : files) {
            // Cancellation is checked before each file, so files already deleted stay deleted.
            if (FileOperationTask.isCanceled(task)) {
                return false;
            }

            boolean deleted = deleteFile(ctx, filePath);
            if (deleted) {
                deletedCount++;
            }
        }

        return deletedCount > 0;
    }

    static {
        tag = "robin_" + StorageFileUtils.class.getSimpleName();
    }
}
