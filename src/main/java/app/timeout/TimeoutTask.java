/*
 * Pairs a task with an optional Handler; this constructor leaves the Handler null, so
 * TimeoutHandler runs the task inline.
 */
package app.timeout;

import android.os.Handler;

final class TimeoutTask {
    final Runnable task;  // 存储Runnable任务
    final Handler handler;  // 存储Handler对象

    public TimeoutTask(ConnectionCloser task) {
        this.task = task;  // 初始化任务
        this.handler = null;  // 初始化Handler为null
    }

}
