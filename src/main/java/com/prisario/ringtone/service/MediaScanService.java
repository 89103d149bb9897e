/*
 * The state, last result, listeners and running instance are static, so callers read them without
 * binding. The AudioScanner reports through the service's main-looper handler. Message 0 carries
 * the current path, message 1 the found paths for the media scanner, and message 4 the final
 * result, which ends the service. onScanCompleted counts the paths down; the last one, or an empty
 * list at once, launches ResultNotifyThread. stopScan cancels the scanner, drops queued messages
 * and resets to idle.
 */
package com.prisario.ringtone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.callback.ResultCallback;
import app.config.PermissionUtil;
import app.media.MediaScanner;
import app.media.ScanResult;

import audio.scan.AudioScanner;
import audio.scan.ResultNotifyThread;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manual scan: walks the storage roots for audio files (state 1, with the path being scanned),
 * hands what it found to the media store, then syncs the library (state 4, with the ScanResult).
 * State 0 is idle. Listeners get every state change on the main thread.
 */
public class MediaScanService extends Service implements Handler.Callback, MediaScannerConnection.OnScanCompletedListener {
    /**
     * setState iterates over a copy, so a listener may add or remove itself inside onResult.
     */
    private static final ArrayList<ResultCallback> listeners = new ArrayList<>();
    private static int state;
    private static Object result;
    /**
     * The instance that owns the current scan; handleMessage ignores messages that reach any other
     * instance.
     */
    private static MediaScanService running;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private AudioScanner scanner;
    private AtomicInteger pending;

    public static void start(Context context) {
        context.startService(new Intent(context, MediaScanService.class));
    }

    public static void stopScan(Context context) {
        if (running != null) {
            running.scanner.cancel();
            running.handler.removeCallbacksAndMessages(null);
        }
        // Resetting to 0 also makes handleMessage drop any answer from the cancelled scanner that
        // still arrives.
        setState(0, null);
        context.stopService(new Intent(context, MediaScanService.class));
    }

    public static int getState() {
        return state;
    }

    public static Object getResult() {
        return result;
    }

    public static boolean isScanning() {
        return state == 1;
    }

    public static void addListener(ResultCallback listener) {
        // Duplicates are ignored, so a listener added twice still gets one call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    private static void setState(int newState, Object data) {
        state = newState;
        result = data;
        // The observer's syncs wait while scanning, so the scan's own sync reports the totals.
        MediaScanner.getInstance().setPaused(newState == 1);
        for (ResultCallback listener : new ArrayList<>(listeners)) {
            listener.onResult(newState, data);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a scan is running is ignored, keeping the current scanner and running
        // instance.
        if (state != 1) {
            running = this;
            setState(1, "");
            scanner = new AudioScanner(handler, new ArrayList(PermissionUtil.getStoragePaths(this)));
            scanner.startScan();
        }
        // Not sticky: if the process is killed, the system does not restart the scan.
        return START_NOT_STICKY;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (state != 1 || running != this) { // a stopped scan's late answers don't reach the next one
            return true;
        }
        if (msg.what == 0) {
            setState(1, msg.obj);
        } else if (msg.what == 1) {
            String[] paths = (String[]) msg.obj;
            // One count per path: 3 paths bring 3 scan callbacks, and the third, reaching 0,
            // launches the result thread.
            pending = new AtomicInteger(paths.length);
            if (paths.length == 0) {
                // With nothing to scan, no completion callback would ever come, so the result step
                // starts right away.
                ResultNotifyThread.launch(this, handler);
            } else {
                MediaScannerConnection.scanFile(this, paths, null, this);
            }
        } else if (msg.what == 4) {
            setState(4, msg.obj);
            // The service stops after listeners have seen state 4; onDestroy then clears running.
            stopSelf();
        }
        return true;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The counter is atomic, so callbacks on any thread each count down exactly once.
        if (pending.decrementAndGet() == 0) {
            ResultNotifyThread.launch(this, handler);
        }
    }

    @Override
    public void onDestroy() {
        // The reference is cleared only while it still points to this instance.
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
