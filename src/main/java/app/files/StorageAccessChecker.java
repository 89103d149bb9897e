/*
 * Base for storage operations on one FileEntry; it turns two subclass checks into the result
 * FileOperationTask expects: 0 for success, 1 for failure, 2 when a grant is needed. The first
 * check runs on the entry path. If it fails and the device reports at least two storage paths,
 * entries under the SD card path get the second check once a document URI is stored.
 */
package app.files;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.config.PermissionUtil;

import app.contacts.files.ContactRingtoneHelper;

import filemodel.FileEntry;

import java.util.List;

public abstract class StorageAccessChecker implements FileOperation {
   protected FileEntry source;

   StorageAccessChecker(FileEntry targetInfo) {
      this.source = targetInfo;
   }

   @Override
   public final FileEntry getTargetInfo() {
      return this.source;
   }

   /**
    * Consulted only under scoped storage without legacy or manager access; with the default false,
    * every item fails there.
    */
   protected boolean isScopedLegacy(Context context) {
      return false;
   }

   @Override
   public final String getPath() {
      return this.source.getPath();
   }

   // Returns 0 on success, 1 on failure and 2 when access to the storage still has to be granted
   @Override
   public final int execute(Context context, boolean allowRetry, FileOperationTask task) {
      // An empty or null path fails with 1.
      if (!TextUtils.isEmpty(this.getPath())) {
         // On Android 11 and later without legacy or manager access, both subclass checks are
         // skipped.
         if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager()) {
            return this.isScopedLegacy(context) ? 0 : 1;
         }

         if (this.checkScopeAccess(task)) {
            return 0;
         }

         List paths = PermissionUtil.getStoragePaths(context);
         // size() >= 2 already implies a non-empty list; with fewer than two storage paths, a
         // failed first check returns 1.
         if (!paths.isEmpty() && paths.size() >= 2) {
            if (!this.isInsidePath(PermissionUtil.getSdCardPath(context))) {
               return 1;
            }

            // Without a stored document URI, access must be granted first, so 2 is returned
            // whatever allowRetry is.
            if (TextUtils.isEmpty(ContactRingtoneHelper.getInstance().getDocumentUri())) {
               return 2;
            }

            boolean deleted = this.checkPathAccess(context, task);
            // A failed second check asks for a grant only while retries are allowed.
            // FileOperationTask reruns the item with allowRetry false, so a second failure becomes
            // 1.
            if (!deleted && allowRetry) {
               return 2;
            }

            return deleted ? 0 : 1;
         }
      }

      return 1;
   }

   protected boolean isInsidePath(String path) {
      // Plain string prefix test, so a sibling directory whose name starts with the SD card path
      // also matches.
      return this.getPath().startsWith(path);
   }

   protected abstract boolean checkScopeAccess(FileOperationTask task);

   protected abstract boolean checkPathAccess(Context context, FileOperationTask task);
}
