package ads.callback;

import app.files.FileOperation;

/**
 * Reports a file operation's outcome and, separately, an item's start.
 */
public interface ExitAdCallback {
    void onItemFinished(FileOperation op, boolean success);

    void onItemStart();
}
