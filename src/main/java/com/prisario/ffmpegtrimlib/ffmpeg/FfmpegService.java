/*
 * Runs ffmpeg jobs that clients send through a Messenger. Messages arrive on the main thread: a
 * kill message cancels the running ffmpeg at once, and any other is copied and queued on one
 * worker thread, so tasks run in arrival order. execute picks the job by message kind: a concat
 * task cuts each piece, then joins them; otherwise the bundle's argument list runs as is. Progress
 * messages go out during a run, followed by one result message per task.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.prisario.ffmpegtrimlib.util.FfmpegUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that runs the tasks FfmpegServiceWrapper sends, one at a time on a worker thread.
 * It answers the task's replyTo with 3 (progress, arg1 = percent of the task's duration),
 * 1 (done, "task_key") or 2 (failed).
 */
public class FfmpegService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The incoming message is recycled after handleMessage returns, so the worker needs
            // its own copy of data, arg1 and replyTo.
            final Message task = Message.obtain(msg);
            if (msg.what == FfmpegTaskType.KILL_SERVER.getId()) {
                // Handled here instead of queued, since a queued kill would wait behind the task
                // it is meant to stop.
                FFmpegCmd.cancel();
                return;
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    execute(task);
                }
            });
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        FFmpegCmd.cancel();
        // Queued tasks are dropped and never get a reply.
        worker.shutdownNow();
        super.onDestroy();
    }

    void execute(Message msg) {
        Bundle data = msg.getData();
        boolean ok;
        if (msg.what == FfmpegTaskType.VIDEO_CONCAT.getId()) {
            ConcatTask task = (ConcatTask) data.getSerializable("command_task");
            // Stored in the bundle so the reply below reads task_key the same way for both kinds;
            // for other kinds the client's own task_key is echoed.
            data.putString("task_key", task.getId());
            ok = concat(task, msg.replyTo);
        } else {
            CharSequence[] args = data.getCharSequenceArray("command_string");
            // arg1 is the task's duration in ms and serves as both the piece length and the total,
            // with offset 0, so progress spans 0 to 100.
            ok = run(Arrays.copyOf(args, args.length, String[].class), msg.arg1, 0, msg.arg1, msg.replyTo);
        }
        Message reply = Message.obtain(null, ok ? 1 : 2);
        Bundle result = new Bundle();
        result.putString("task_key", data.getString("task_key"));
        reply.setData(result);
        send(msg.replyTo, reply);
    }

    /**
     * Runs one argument list whose output covers [offset, offset + length) of total ms.
     */
    private boolean run(String[] args, final long length, final long offset, final long total, final Messenger replyTo) {
        // The output path is the last argument, as VideoEditManager builds it; its folder is
        // created first.
        File folder = new File(args[args.length - 1]).getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        return FFmpegCmd.exec(args, new FFmpegCmd.ProgressListener() {
            @Override
            public void onProgress(long timeMs) {
                if (total > 0) {
                    // timeMs is capped at the piece length so one piece never reports into the
                    // next one's range. Example: a 4000 ms piece at offset 6000 of 10000 total, at
                    // timeMs 2500, sends (2500 + 6000) * 100 / 10000 = 85.
                    send(replyTo, Message.obtain(null, 3, (int) (Math.min(timeMs, length) + offset) * 100 / (int) total, 0));
                }
            }
        }) == 0;
    }

    private boolean concat(ConcatTask task, Messenger replyTo) {
        List<ConcatTask.VideoCut> cuts = task.getVideoCuts();
        long total = 0;
        for (ConcatTask.VideoCut cut : cuts) {
            total += cut.durationMs;
        }
        File dir = new File(task.getTempDataPath());
        // Emptied first so pieces or a list from an earlier run are not left behind.
        FfmpegUtil.delete(dir.getPath());
        dir.mkdirs();
        File list = new File(dir, "list.txt");
        long offset = 0;
        try (FileWriter writer = new FileWriter(list)) {
            for (int i = 0; i < cuts.size(); i++) {
                ConcatTask.VideoCut cut = cuts.get(i);
                String part = new File(dir, i + ".mp4").getPath();
                // startMs -1 becomes 0, the start of the clip.
                if (!run(VideoEditManager.cutVideo(cut.path, part, Math.max(0, cut.startMs), cut.durationMs, true, null),
                        cut.durationMs, offset, total, replyTo)) {
                    return false;
                }
                offset += cut.durationMs;
                // Each piece is listed only after its cut succeeds; single quotes in the path are
                // written as '\'' to fit the concat list's quoting.
                writer.write("file '" + part.replace("'", "'\\''") + "'\n");
            }
        } catch (Exception e) {
            return false;
        }
        // Length 0 with offset total keeps every progress message of the join at 100.
        return run(VideoEditManager.concatVideo(list.getPath(), task.getOutPath()), 0, total, total, replyTo);
    }

    /**
     * A null replyTo means the client gets no messages; failed sends are ignored.
     */
    private static void send(Messenger to, Message msg) {
        try {
            if (to != null) {
                to.send(msg);
            }
        } catch (RemoteException ignored) {
        }
    }
}
