package com.prisario.ffmpegtrimlib.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One shared pool for the thumbnail loaders; a screen that shuts it down clears NET_SCHEDULED so
 * the next call makes a new one.
 */
public class ExecutorFactory {
    public static ScheduledExecutorService NET_SCHEDULED;

    public static synchronized ExecutorService schedule() {
        if (NET_SCHEDULED == null) {
            NET_SCHEDULED = Executors.newScheduledThreadPool(2);
        }
        return NET_SCHEDULED;
    }

    public static Executor netImage() {
        return schedule();
    }
}
