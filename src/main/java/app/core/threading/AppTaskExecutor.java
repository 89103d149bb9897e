/*
 * TaskExecutor singleton that forwards disk IO and main-thread posting to a DefaultTaskExecutor.
 * It answers isMainThread itself, by comparing the current thread with the main Looper's thread.
 * It also exposes a separate static BackgroundExecutor that exists apart from the singleton.
 */
package app.core.threading;

import android.os.Looper;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public final class AppTaskExecutor extends TaskExecutor {
    /**
     * Created when the class loads and shared by all callers of getExecutor, whether or not
     * getInstance has been called.
     */
    private static final Executor executor = new BackgroundExecutor();
    /**
     * volatile lets the double-checked read see a fully constructed instance that another thread
     * has published.
     */
    private static volatile AppTaskExecutor sInstance;
    private TaskExecutor mDefaultTaskExecutor = new DefaultTaskExecutor();

    public final void executeOnDiskIO(Runnable runnable) {
        this.mDefaultTaskExecutor.executeOnDiskIO(runnable);
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        this.mDefaultTaskExecutor.postToMainThread(runnable);
    }

    private AppTaskExecutor() {
    }

    public static Executor getExecutor() {
        return executor;
    }

    // Double-checked lazy singleton
    public static AppTaskExecutor getInstance() {
        // Fast path that takes no lock once the instance exists.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AppTaskExecutor.class) {
            // Checks again under the lock so that two threads racing past the first check create
            // only one instance.
            if (sInstance == null) {
                sInstance = new AppTaskExecutor();
            }
        }
        return sInstance;
    }
}
