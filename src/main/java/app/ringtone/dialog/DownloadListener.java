package app.ringtone.dialog;

/**
 * Starts the download a dialog was opened for, once the user has unlocked it. The list adapter
 * only listens to a dialog's end, so it keeps the empty default.
 */
public interface DownloadListener {
    default void startDownload() {
    }
}
