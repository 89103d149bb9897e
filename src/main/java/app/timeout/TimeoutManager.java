/*
 * Lazily created singleton that schedules ConnectionCloser tasks to run after a fixed delay on one
 * background HandlerThread. addTimeout wraps the closer in a TimeoutTask, sends it as a delayed
 * message whose what field is a fresh id, and returns that id. removeTimeout cancels the pending
 * message by the same id, so a caller whose work finishes in time must pass the id back before the
 * delay elapses, or the connection is closed.
 */
package app.timeout;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

public final class TimeoutManager {

    // 单例实例，使用volatile修饰以保证多线程环境下的可见性
    private static volatile TimeoutManager instance;

    // Handler实例，使用volatile修饰以保证多线程环境下的可见性
    private volatile Handler handler;

    // 锁对象，用于同步
    private final Object lock = new Object();

    // 获取单例实例
    public static TimeoutManager getInstance() {
        if (instance == null) { // 第一次检查，避免不必要的同步
            synchronized (TimeoutManager.class) { // 同步块
                if (instance == null) { // 第二次检查，确保只有一个线程能够创建实例
                    instance = new TimeoutManager(); // 创建实例
                }
            }
        }
        return instance; // 返回单例实例
    }

    // 私有构造函数，防止外部实例化
    private TimeoutManager() {
    }

    // 获取Handler实例
    private Handler getHandler() {
        if (handler == null) { // 第一次检查，避免不必要的同步
            synchronized (lock) { // 同步块
                if (handler == null) {
                    // The thread and its looper are created only on first use; holding the lock
                    // through the second null check keeps concurrent callers from starting a
                    // second thread.
                    HandlerThread handlerThread = new HandlerThread("TimeoutTriggerThread", Process.THREAD_PRIORITY_BACKGROUND); // 后台优先级
                    handlerThread.start(); // 启动线程
                    synchronized (lock) { // 同步块
                        handler = new TimeoutHandler(handlerThread.getLooper()); // 使用HandlerThread的Looper创建Handler
                    }
                }
            }
        }
        return handler; // 返回Handler实例
    }

    // 用于生成唯一标识符的原子整数
    private final AtomicInteger idCounter = new AtomicInteger(1000); // 从1000开始

    // 添加超时任务到队列中
    public final int addTimeout(ConnectionCloser runnable) {
        // incrementAndGet increments before returning, so the first id handed out is 1001, then
        // 1002, and so on.
        int messageId = idCounter.incrementAndGet(); // 获取一个新的唯一标识符
        Handler currentHandler = getHandler(); // 获取Handler实例
        // 466000 ms is 466 seconds, about 7.8 minutes; when it elapses TimeoutHandler runs the
        // closer on the background thread.
        currentHandler.sendMessageDelayed(currentHandler.obtainMessage(messageId, new TimeoutTask(runnable)), 466000L); // 发送延迟消息
        return messageId; // 返回消息标识符
    }

    // 根据标识符移除超时任务
    public final void removeTimeout(int messageId) {
        // Ids from addTimeout start at 1001, so zero or negative ids are ignored rather than
        // passed to removeMessages.
        if (messageId > 0)
            getHandler().removeMessages(messageId); // 获取Handler实例并移除指定标识符的消息
    }
}
