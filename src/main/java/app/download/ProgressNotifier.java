/*
 * Passes progress to a listener, if any, with a null name.
 */
package app.download;

final class ProgressNotifier {
    static void onDownloadProgress(DownloadCallback listener, long downloaded, long total) {
        if (listener != null) {
            listener.onDownloadProgress(null, downloaded, total);
        }
    }
}
