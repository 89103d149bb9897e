package app.download;

/**
 * Receives a download's events on the main thread. name is the task's name: the url for a single
 * file, the category name for a batch. Result 0 is success, 1 failure, 2 an app too old for the
 * resources.
 */
public interface DownloadCallback {
    void onDownloadResult(int result, String name);

    default void onDownloadStart(String name) {
    }

    void onDownloadProgress(String name, long downloaded, long total);

    default void onDownloadError(String name) {
    }
}
