/*
 * Holds one app-wide cached thread pool behind a singleton, reachable through the instance or the
 * static getter. It also builds separate single-thread executors on demand and tells whether the
 * caller runs on the main looper.
 */
package app.thread;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared background pool of the app.
 */
public final class ThreadPools {
    private static final ThreadPools instance = new ThreadPools();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return instance;
    }

    public static ExecutorService getExecutor() {
        return instance.executor;
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A separate single-thread pool whose idle thread ends after a minute.
     */
    public static ThreadPoolExecutor newExecutor() {
        // Core and max size one with an unbounded queue, so tasks run one at a time in submission
        // order. allowCoreThreadTimeOut lets even that thread exit once it has idled for 60
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
