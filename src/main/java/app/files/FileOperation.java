package app.files;

import android.content.Context;

import item.OperationItem;

/**
 * execute receives the owning FileOperationTask along with the context.
 */
public interface FileOperation {
    int execute(Context context, boolean force, FileOperationTask fileOperationTask);

    String getPath2();

    OperationItem getTargetInfo();
}
