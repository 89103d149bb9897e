/*
 * Walks a directory tree on a shared thread pool and collects readable, non-hidden audio files
 * that the path filter does not exclude. Each task works through a local queue of directories.
 * When the pool has idle core threads, a task hands a new subdirectory to a fresh task instead.
 * All tasks share one counter of directories still to visit. The task whose decrement brings that
 * counter to zero tells the scanner that the scan is finished.
 */
package audio.scan;

import app.config.PermissionUtil;

import filter.PathFilter;

import app.ringtone.FileUtils;
import app.log.ThreadSafeFlag;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioScanTask implements Runnable {
    private final ThreadPoolExecutor executor;
    private final PathFilter pathFilter;
    /**
     * Counts the directories that are queued or being visited across all tasks. It starts at the
     * number of root paths and goes up by one for each subdirectory found.
     */
    private final AtomicInteger pendingCount;
    private final AudioScanner scanner;
    private final ThreadSafeFlag cancelToken;
    private final File rootDir;

    @Override
    public final void run() {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        ThreadSafeFlag threadSafeFlag = this.cancelToken;
        LinkedList linkedList = new LinkedList();
        linkedList.add(this.rootDir);
        boolean reachedZero = false;
        while (!linkedList.isEmpty()) {
            try {
                File file = (File) linkedList.remove(0);
                // After cancel, each queued directory is still removed and decremented by the
                // finally block, without being listed, so the counter still drains.
                if (threadSafeFlag.isFlag()) {
                    continue;
                }
                this.scanner.reportProgress(file.getAbsolutePath());
                File[] listFiles = file.listFiles();
                // listFiles returns null for unreadable directories or I/O errors. The directory
                // is then treated as empty, and its decrement still happens.
                if (listFiles != null && listFiles.length != 0) {
                    for (File child : listFiles) {
                        if (threadSafeFlag.isFlag()) {
                            break;
                        }
                        if (child.isDirectory()) {
                            // The count goes up before the child is handed off or queued, so the
                            // counter cannot reach zero while that directory is still waiting.
                            this.pendingCount.incrementAndGet();
                            // hand the directory to an idle worker, otherwise walk it in this task
                            if (threadPoolExecutor.getActiveCount() < threadPoolExecutor.getCorePoolSize()) {
                                threadPoolExecutor.execute(new AudioScanTask(threadPoolExecutor, this.pathFilter, this.pendingCount, this.scanner, this.cancelToken, child));
                            } else {
                                linkedList.add(child);
                            }
                        } else if (child.canRead() && !child.isHidden() && child.length() > 1) {
                            String absolutePath = child.getAbsolutePath();
                            if (PermissionUtil.isAudioExtension(FileUtils.getExtension(child.getAbsolutePath(), false)) && !this.pathFilter.isExcluded(absolutePath)) {
                                this.scanner.addFoundPath(absolutePath);
                            }
                        }
                    }
                }
            } finally {
                // Each directory removed from the queue is decremented exactly once, even if
                // visiting it throws.
                if (this.pendingCount.decrementAndGet() == 0) {
                    reachedZero = true;
                }
            }
        }
        // The task whose own decrement reaches zero reports completion. notifyFinished itself
        // posts nothing after cancel.
        if (reachedZero) {
            this.scanner.notifyFinished();
        }
    }

    public AudioScanTask(ThreadPoolExecutor threadPoolExecutor, PathFilter pathFilter, AtomicInteger atomicInteger, AudioScanner audioScanner, ThreadSafeFlag threadSafeFlag, File file) {
        this.executor = threadPoolExecutor;
        this.pathFilter = pathFilter;
        this.pendingCount = atomicInteger;
        this.scanner = audioScanner;
        this.cancelToken = threadSafeFlag;
        this.rootDir = file;
    }
}
