/*
 * Scans a set of root directories for audio files using a pool of AudioScanTask workers. It posts
 * throttled progress messages (what 0) to a Handler, then one final message (what 1) holding every
 * path found. startScan begins the scan and cancel stops it. After cancel, no final message is
 * posted.
 */
package audio.scan;

import android.os.Handler;
import android.os.SystemClock;

import filter.PathFilter;

import app.log.AppLog;
import app.log.ThreadSafeFlag;

import thread.NamedThreadFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioScanner {
    private final Handler handler;
    /**
     * Guards foundPaths, which worker threads add to at the same time.
     */
    private final byte[] listLock;
    private final ThreadSafeFlag cancelToken;
    private long lastProgressTime;
    private final ThreadPoolExecutor executor;
    private final PathFilter pathFilter;
    private final ArrayList foundPaths;
    /**
     * Guards lastProgressTime, so only one thread at a time decides whether a progress message is
     * due.
     */
    private final byte[] progressLock;
    private final ArrayList pendingPaths;

    public AudioScanner(Handler handler, ArrayList paths) {
        this.pendingPaths = new ArrayList();
        this.lastProgressTime = 0;
        this.listLock = new byte[0];
        this.progressLock = new byte[0];
        SystemClock.elapsedRealtime();
        this.pendingPaths.addAll(paths);
        this.handler = handler;
        this.cancelToken = new ThreadSafeFlag();
        // Core and maximum size are equal, processors plus one (5 threads on 4 cores).
        // AudioScanTask compares against this core size to decide whether to hand off a
        // subdirectory.
        int availableProcessors = Runtime.getRuntime().availableProcessors() + 1;
        this.executor = new ThreadPoolExecutor(availableProcessors, availableProcessors, 1, TimeUnit.MINUTES, new LinkedBlockingQueue(), new NamedThreadFactory("AudioScanThread"));
        this.pathFilter = new PathFilter(1);
        this.foundPaths = new ArrayList();
    }

    public final void cancel() {
        this.cancelToken.setFlag();
    }

    public final void addFoundPath(String path) {
        byte[] lock = this.listLock;
        synchronized (lock) {
            try {
                this.foundPaths.add(path);
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Called by whichever task brings the shared counter to zero. It posts a snapshot of the found
     * paths, taken under the same lock that addFoundPath uses.
     */
    public final void notifyFinished() {
        boolean debug = AppLog.inCompany;
        byte[] lock = this.listLock;
        synchronized (lock) {
            if (!this.cancelToken.isFlag()) {
                String[] paths = new String[this.foundPaths.size()];
                this.foundPaths.toArray(paths);
                this.handler.obtainMessage(1, paths).sendToTarget();
            }
        }
    }

    public final void reportProgress(String path) {
        byte[] lock = this.progressLock;
        synchronized (lock) {
            try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // At most one progress message per 100 ms goes out. Paths reported inside that
                // window are dropped, not queued.
                if (elapsedRealtime - this.lastProgressTime > 100) {
                    this.lastProgressTime = elapsedRealtime;
                    this.handler.obtainMessage(0, path).sendToTarget();
                }
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * The counter starts at the number of roots before any task is submitted, so an early task
     * cannot reach zero by itself. With no roots, no task runs and the finish message is never
     * posted.
     */
    public final void startScan() {
        SystemClock.elapsedRealtime();
        ArrayList arrayList = this.pendingPaths;
        AtomicInteger atomicInteger = new AtomicInteger(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.executor.execute(new AudioScanTask(this.executor, this.pathFilter, atomicInteger, this, this.cancelToken, new File((String) it.next())));
        }
    }
}
