/*
 * Lazily created singleton holding one handler on the main looper; post, postDelayed and
 * removeCallbacks forward to it, so runnables from any thread run on the main thread.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutor {
    private static volatile UiThreadExecutor instance = null;
    private Handler handler;

    private UiThreadExecutor() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when threads
     * race here.
     */
    public static UiThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (UiThreadExecutor.class) {
            if (instance == null) {
                instance = new UiThreadExecutor();
            }
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long j) {
        this.handler.postDelayed(runnable, j);
    }

    public final void removeCallbacks(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }
}
