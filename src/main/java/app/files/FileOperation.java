/*
 * Contract for a file operation run with a Context and a FileOperationTask, exposing its path and
 * target entry.
 */
package app.files;

import android.content.Context;

import filemodel.FileEntry;

public interface FileOperation {
    int execute(Context context, boolean force, FileOperationTask fileOperationTask);

    String getPath();

    FileEntry getTargetInfo();
}
