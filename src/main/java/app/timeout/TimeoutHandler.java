/*
 * Handler on the timeout thread's looper that runs the TimeoutTask carried in a message's obj,
 * posting it to the task's own Handler when one is set and otherwise running it inline.
 */
package app.timeout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.AppLog;

final class TimeoutHandler extends Handler {

    public TimeoutHandler(Looper looper) {
        super(looper);  // 初始化Handler，使用指定的Looper
    }

    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;  // 获取消息的对象
        // Messages whose obj is not a TimeoutTask are ignored.
        if (obj instanceof TimeoutTask) {  // 检查对象是否为TimeoutTask
            TimeoutTask timeoutTask = (TimeoutTask) obj;  // 强制类型转换为TimeoutTask

            try {
                if (timeoutTask.handler != null) {  // 检查TimeoutTask中是否有Handler
                    timeoutTask.handler.post(timeoutTask.task);  // 通过Handler执行任务
                } else {
                    timeoutTask.task.run();  // 直接执行任务
                }
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
    }
}
