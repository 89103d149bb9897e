/*
 * Runs FFmpeg jobs one at a time through a bound background service, using a single process-wide
 * queue and Messenger messaging. The constructor binds the service. When the connection arrives,
 * onServiceConnected stores the service Messenger and switchNext sends the head of the queue. The
 * submit methods append a task and send it at once only when the wrapper is idle and connected.
 * ClientHandler takes the service's replies, removes the finished or failed task, and calls
 * switchNext to send the next one. The queue, current task, status and the single callback are
 * shared by every caller, and each new submission replaces the callback.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.prisario.ffmpegtrimlib.util.LogUtils;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.ActivityTracker;
import app.log.AppLog;

public class FfmpegServiceWrapper {
    private final static String TAG = "FfmpegCutService";
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile FfmpegServiceWrapper instance;

    /**
     * The head of this list is the task being run; switchNext always sends index 0, so a finished
     * task must be removed before the next dispatch.
     */
    final CopyOnWriteArrayList<BackgroundTask> tasks = new CopyOnWriteArrayList<>();
    /**
     * Set as replyTo on every outgoing message, so the service's replies arrive in ClientHandler.
     */
    private final Messenger clientMessenger = new Messenger(new ClientHandler());
    /**
     * Built with the looper of the thread that first calls get(); it only runs the delayed rebind
     * and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    private final Context mApplicationContext;
    Messenger serviceMessenger = null;
    /**
     * Starts as null, not EXECUTE_IDLE, so a submission is not sent directly until switchNext or a
     * finish reply has set the idle status.
     */
    FfmpegStatus ffmpegStatus;
    BackgroundTask currentTask;
    boolean isConnect;
    /**
     * One callback serves the whole queue; each exeCuteTask or executeVideoConcat call overwrites
     * it.
     */
    CutCallback cutCallback;
    private final ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder serviceMessengerBinder) {
            LogUtils.i(TAG, "客户端 onServiceConnected");
            serviceMessenger = new Messenger(serviceMessengerBinder);
            isConnect = true;
            // Dispatches anything queued while the wrapper was unbound.
            switchNext();
        }

        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
            isConnect = false;
            LogUtils.i(TAG, "客户端 onServiceDisconnected:" + System.currentTimeMillis());
            // Only the status and callback are reset; queued tasks and currentTask stay in place
            // for the next connection.
            ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
            if (cutCallback != null)
                cutCallback.error();//服务断开连接视为error
        }
    };

    public interface CutCallback {
        void error();

        void finish();

        void progress(int progress);
    }

    static class ClientHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            FfmpegServiceWrapper executeSchedule = FfmpegServiceWrapper.get();
            if (executeSchedule == null) {
                return;
            }
            LogUtils.i(TAG, "ClientHandler -> handleMessage->" + msg.what);
            switch (msg.what) {
                // Success: the reply names the task by task_key. If no task matches, removing null
                // leaves the queue unchanged and switchNext sends the same head again.
                case 1:
                    String taskKey = msg.getData().getString("task_key");
                    if (!ObjectUtils.isEmpty(executeSchedule.tasks)) {
                        BackgroundTask task = executeSchedule.checkExistTask(taskKey);
                        executeSchedule.tasks.remove(task);
                    }
                    // finish() fires only once the whole queue has drained, after which the
                    // callback is dropped.
                    if (ObjectUtils.isEmpty(executeSchedule.tasks)) {
                        executeSchedule.ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
                        executeSchedule.currentTask = null;
                        if (executeSchedule.cutCallback != null) {
                            executeSchedule.cutCallback.finish();
                            executeSchedule.cutCallback = null;
                        }
                    } else
                        executeSchedule.switchNext();
                    break;
                // Unlike the other failure case, the callback is kept here, so later tasks still
                // report to it.
                case 2:
                    // 服务端返回失败时，移除当前任务并回调错误
                    if (!ObjectUtils.isEmpty(executeSchedule.tasks))
                        executeSchedule.tasks.remove(executeSchedule.currentTask);
                    executeSchedule.currentTask = null;
                    if (executeSchedule.cutCallback != null)
                        executeSchedule.cutCallback.error();
                    executeSchedule.switchNext();
                    break;
                // arg1 holds the progress value, which is passed on unchanged.
                case 3:
                    if (executeSchedule.cutCallback != null) {
                        executeSchedule.cutCallback.progress(msg.arg1);
                    }
                    break;
                case 0:
                    // 执行失败：移除当前任务并尝试重启服务
                    if (!ObjectUtils.isEmpty(executeSchedule.tasks))
                        executeSchedule.tasks.remove(executeSchedule.currentTask);
                    executeSchedule.currentTask = null;
                    // This only rebinds when isConnect is false. The callback gets error() and is
                    // then cleared.
                    executeSchedule.restartService();
                    if (executeSchedule.cutCallback != null)
                        executeSchedule.cutCallback.error();
                    executeSchedule.cutCallback = null;
                    executeSchedule.switchNext();
                    break;
            }
        }
    }


    /**
     * 单例，所有界面共用同一个任务队列
     */
    public static FfmpegServiceWrapper get() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (FfmpegServiceWrapper.class) {
                if (instance == null) {
                    instance = new FfmpegServiceWrapper();
                }
            }
        }
        return instance;
    }


    private FfmpegServiceWrapper() {
        mApplicationContext = ActivityTracker.getInstance().getApplication2();
        // Binding begins on first use of get(); until onServiceConnected fires, isConnect is false
        // and submissions only queue.
        startService();
    }

    final void restartService() {
        // 服务未连接时尝试重启
        if (!isConnect) {
            stopService();
            // The 500 ms delay lets the old binding go away before bindService is called again.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            startService();
                        }
                    }, 500);
        }
    }

    /**
     * 执行FFMPEG命令
     *
     * @param commands 命令
     * @param taskType 任务类型
     */
    private void sendCommands(String taskKey, int taskType, String[] commands, Integer... params) {
        LogUtils.i(TAG, "sendCommands:" + System.currentTimeMillis());
        ffmpegStatus = FfmpegStatus.EXECUTE_START;
        Message msg = Message.obtain();
        msg.what = taskType;
        // The first extra value goes into arg1, or 0 if there is none; for example,
        // exeCuteTask(task, 12000, cb) sends arg1 = 12000.
        msg.arg1 = params == null || params.length == 0 ? 0 : params[0];
        Bundle data = new Bundle();
        // String[] is accepted because String implements CharSequence.
        data.putCharSequenceArray("command_string", commands);
        data.putString("task_key", taskKey);
        msg.setData(data);
        msg.replyTo = clientMessenger;
        try {
            LogUtils.i(TAG, "客户端向service发送信息" + "+" + Arrays.toString(commands) + ",serviceMessenger:" + serviceMessenger);

            // With no service Messenger the message is dropped without an error, and the status
            // stays EXECUTE_START.
            if (serviceMessenger != null)
                serviceMessenger.send(msg);
        } catch (RemoteException remoteException) {
            LogUtils.i(TAG, "客户端向service发送消息失败: " + remoteException.getMessage());
            // Marking the wrapper disconnected lets the next checkService or restartService call
            // rebind.
            isConnect = false;
            if (cutCallback != null)
                cutCallback.error();
        }
    }

    /**
     * Linear scan that returns the first task whose id equals the key, or null for an empty queue
     * or a null key.
     */
    final BackgroundTask checkExistTask(String taskKey) {
        if (ObjectUtils.isEmpty(tasks) || taskKey == null) return null;
        for (BackgroundTask task : tasks) {
            if (task.getId().equals(taskKey)) {
                return task;
            }
        }
        return null;
    }

    final void switchNext() {
        if (tasks.size() > 0 && isConnect) {
            currentTask = (BackgroundTask) tasks.get(0);
            // Concat tasks are sent as a serialized object rather than as a command array.
            if (currentTask instanceof ConcatTask) {
                executeVideoConcat((ConcatTask) currentTask);
            } else {
                // The stored duration goes out as arg1; tasks queued without one pass whatever
                // getDuration returns.
                sendCommands(currentTask.getId(), currentTask.getFfmpegTaskType().getId(), currentTask.getCommands(), currentTask.getDuration());
            }

        } else {
            ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
            currentTask = null;
        }

    }

    /**
     * True only when a task is running and its id equals the given non-empty uuid.
     */
    public boolean checkIsExecuting(String uuid) {
        if (ObjectUtils.isEmpty(currentTask)) return false;
        if (ObjectUtils.isEmpty(uuid)) return false;
        return currentTask.getId().equals(uuid);
    }

    public void checkService() {
        AppLog.logWarn(TAG, "checkService isConnect = " + isConnect);
        if (!isConnect)
            restartService();
    }


    public void exeCuteTask(BackgroundTask task, int duration, CutCallback cutCallback) {
        this.cutCallback = cutCallback;
        // The duration is kept on the task, so switchNext sends it again if this task is
        // dispatched later from the queue.
        task.setDuration(duration);
        tasks.add(task);
        // When busy or not yet bound, the task only waits in the queue until a reply or the
        // connection calls switchNext.
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && this.isConnect) {
            this.currentTask = task;
            sendCommands(task.getId(), task.getFfmpegTaskType().getId(), task.getCommands(), duration);
        }
    }

    public void exeCuteTask(BackgroundTask task, CutCallback cutCallback) {
        this.cutCallback = cutCallback;
        tasks.add(task);
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && this.isConnect) {
            this.currentTask = task;
            sendCommands(task.getId(), task.getFfmpegTaskType().getId(), task.getCommands());
        }
    }

    /**
     * Each command array becomes its own COMMON_TASK. The head of the queue is what gets sent,
     * which may be a task queued earlier rather than the first of these.
     */
    public void exeCuteTask(List<String[]> commands, CutCallback cutCallback) {
        this.cutCallback = cutCallback;
        for (String[] cmd : commands) {
            BackgroundTask task = new BackgroundTask(cmd, FfmpegTaskType.COMMON_TASK);
            tasks.add(task);
        }
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && this.isConnect && !ObjectUtils.isEmpty(tasks)) {
            currentTask = (BackgroundTask) tasks.get(0);
            sendCommands(currentTask.getId(), currentTask.getFfmpegTaskType().getId(), currentTask.getCommands());
        }

    }

    /**
     * Sends only; the task is not added to the queue, so callers that want completion handling use
     * the two-argument overload or switchNext.
     */
    public void executeVideoConcat(ConcatTask task) {
        ffmpegStatus = FfmpegStatus.EXECUTE_START;
        Message msg = Message.obtain();
        msg.what = FfmpegTaskType.VIDEO_CONCAT.getId();
        Bundle data = new Bundle();
        data.putSerializable("command_task", task);
        msg.setData(data);
        msg.replyTo = clientMessenger;
        try {
            LogUtils.i(TAG, "客户端向service发送信息-list" + "+");
            if (serviceMessenger != null)
                serviceMessenger.send(msg);
        } catch (RemoteException remoteException) {
            LogUtils.i(TAG, "客户端向service发送消息失败: " + remoteException.getMessage());
            isConnect = false;
            if (cutCallback != null)
                cutCallback.error();
        }
    }

    public void executeVideoConcat(ConcatTask task, CutCallback cutCallback) {
        this.cutCallback = cutCallback;
        tasks.add(task);
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && this.isConnect) {
            this.currentTask = task;
            executeVideoConcat(task);
        }

    }


    public CutCallback getCutCallback() {
        return cutCallback;
    }

    public void killTask() {
        // unbindService does not trigger onServiceDisconnected, so serviceMessenger still holds
        // the old binder and the KILL_SERVER message, with an empty key, is sent through it.
        stopService();
        isConnect = false;
        sendCommands("", FfmpegTaskType.KILL_SERVER.getId(), new String[]{});
    }

    /**
     * Clears the callback and any pending delayed rebind, but the queue and the service binding
     * are left as they are.
     */
    public void onDestroy() {
        currentTask = null;
        cutCallback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setCutCallback(CutCallback cutCallback) {
        this.cutCallback = cutCallback;
    }

    public void startService() {
        Intent targetIntent = new Intent(mApplicationContext, FfmpegService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later through conn.
        mApplicationContext.bindService(targetIntent, conn, Context.BIND_AUTO_CREATE);
    }

    public void stopService() {
        // Guarded by isConnect so unbindService is only called while a connection is recorded.
        if (isConnect) {
            isConnect = false;
            mApplicationContext.unbindService(conn);
        }
    }


}
