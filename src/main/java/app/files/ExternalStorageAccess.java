/*
 * Storage operation that deletes the entry's path. The first check uses
 * FileUtils.deleteFilesCancellable with the running task. The second check is used only when
 * StorageAccessChecker reaches its removable-storage branch, and it uses
 * StorageFileUtils.deletePath. FileOperationTask sends lists that start with this type down its
 * batched scoped-storage path.
 */
package app.files;

import android.content.Context;

import app.contacts.files.StorageFileUtils;

import filemodel.FileEntry;

import app.ringtone.FileUtils;

public final class ExternalStorageAccess extends StorageAccessChecker {
   public ExternalStorageAccess(FileEntry targetInfo) {
      super(targetInfo);
   }

   @Override
   protected final boolean checkScopeAccess(FileOperationTask task) {
      return FileUtils.deleteFilesCancellable(this.getPath(), task);
   }

   @Override
   protected final boolean checkPathAccess(Context context, FileOperationTask task) {
      return StorageFileUtils.deletePath(context, this.getPath(), task);
   }
}
