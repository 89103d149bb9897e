package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after the current work; cancelAll drops those not yet run.
 */
public final class TaskExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void cancelAll() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
