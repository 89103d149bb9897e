/*
 * Becomes the default uncaught-exception handler. It logs each crash with its thread's name, then
 * hands the crash to the handler that was default before, so that handler still runs.
 */
package app.log;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception with its thread before handing it to the previous handler.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void install(Application application) {
        // These checks keep a second install from chaining the reporter to itself, which would
        // make a crash loop back into this handler.
        if (previous == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashReporter", "Uncaught in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
