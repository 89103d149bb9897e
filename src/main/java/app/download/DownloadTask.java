/*
 * Base of one queued download. Analytics.enqueue fills in the name, listener, versionUrl and
 * timeout, then hands execute to the executor. execute marks the task running, checks the
 * installed version against versionUrl, calls the subclass's run and reports the result through
 * Analytics.finish. downloadFile is the transfer helper for run, and cancel sets a flag that its
 * copy loop polls.
 */
package app.download;

import android.app.Application;
import android.content.pm.PackageManager;

import app.log.ActivityTracker;
import app.net.HttpClient;
import app.timeout.ConnectionCloser;
import app.timeout.TimeoutManager;
import app.version.VersionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

/**
 * One queued download. run() returns the result: 0 done, 1 failed or cancelled, 2 when the app is
 * older than the minimum version published at the factory's defaultUrl.
 */
public abstract class DownloadTask {
    /**
     * Fixed at construction; Analytics.enqueue runs execute on it.
     */
    final Executor executor;
    String name;
    DownloadCallback listener;
    String versionUrl;
    int timeout;
    /**
     * Volatile because cancel is called from another thread while the copy loop reads it on the
     * executor thread.
     */
    private volatile boolean cancelled;
    /**
     * Lets Analytics report state 2 instead of 1. It is never cleared, because finish removes the
     * task from the queue.
     */
    volatile boolean running;
    /**
     * Keeps growing across downloadFile calls on the same task; each call reports progress
     * relative to its own starting value.
     */
    protected long downloadedBytes;

    protected DownloadTask(Executor executor) {
        this.executor = executor;
    }

    protected final void initName(String name) {
        this.name = name;
    }

    protected abstract int run();

    final void execute() {
        running = true;
        // When the version check reports the app as too old, run is skipped and the result is 2.
        int result = isUpToDate() ? run() : 2;
        Analytics.finish(this, result);
    }

    private boolean isUpToDate() {
        // Stays 0 if the package lookup fails, and is still passed to the version check.
        int versionCode = 0;
        try {
            Application app = ActivityTracker.getInstance().getApplication2();
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only a check result of 2 blocks the download; every other result counts as up to date.
        return VersionChecker.checkVersion(versionCode, HttpClient.rewrite(versionUrl)) != 2;
    }

    /**
     * Writes url to path through a ".tmp" file renamed at the end, so a failed or cancelled
     * download never leaves a partial file at path. Returns 0 or 1.
     */
    protected final int downloadFile(String url, String path, boolean overwrite) {
        File file = new File(path);
        // With overwrite off, an existing non-empty file counts as success without any network
        // access.
        if (!overwrite && file.isFile() && file.length() > 0) {
            return 0;
        }
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        int timeoutId = 0;
        try {
            File parent = tmp.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // timeout is in seconds, so 10 becomes 10000 ms for both the connect and the read
            // timeouts.
            connection = HttpClient.open(HttpClient.rewrite(url), timeout * 1000, timeout * 1000);
            // A stalled transfer is closed after a fixed time, whatever the read timeout.
            timeoutId = TimeoutManager.getInstance().addTimeout(new ConnectionCloser(connection));
            // Integer division keeps the status class: 204/100 is 2 and passes, 304/100 is 3 and
            // returns 1.
            if (connection.getResponseCode() / 100 != 2) {
                return 1;
            }
            // Is -1 when the server sends no length; the Dispatcher then reports 0 percent
            // throughout.
            long total = connection.getContentLength();
            // If an earlier file left downloadedBytes at 500, start is 500, so this file's
            // progress counts from 0.
            long start = downloadedBytes;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per buffer, so a cancel stops the copy within 8192 bytes; the
                    // return still closes both streams and runs the finally block.
                    if (cancelled) {
                        return 1;
                    }
                    out.write(buffer, 0, read);
                    downloadedBytes += read;
                    onProgress(downloadedBytes - start, total);
                }
            }
            // Deletes the old file first so the rename can take its place; if the old file cannot
            // be removed, the result is 1.
            return (file.delete() || !file.exists()) && tmp.renameTo(file) ? 0 : 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        } finally {
            // Runs on every exit. After a successful rename the tmp file is already gone.
            // timeoutId is still 0 here if open threw before the timeout was added.
            tmp.delete();
            TimeoutManager.getInstance().removeTimeout(timeoutId);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The listener is the Dispatcher, which ignores the null name and uses its own.
     */
    protected void onProgress(long downloaded, long total) {
        ProgressNotifier.onDownloadProgress(getListener(), downloaded, total);
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets the flag. downloadFile polls it, and Analytics.finish then skips the result
     * callback.
     */
    final void cancel() {
        cancelled = true;
    }

    protected final DownloadCallback getListener() {
        return listener;
    }
}
