package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The download queue. Tasks are keyed by name; a state is 0 none, 1 queued, 2 running, 3 done (the
 * file is there). Events reach, on the main thread, the task's listener and every callback
 * registered under the task's name.
 */
public final class Analytics {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadTask> tasks = new HashMap<>();
    /** Each callback watches one name: a view holder registers again when it is bound to another item. */
    private static final Map<DownloadCallback, String> callbacks = new WeakHashMap<>();

    public static synchronized void enqueue(AbstractDownloadTask factory) {
        String name = factory.getName();
        if (tasks.containsKey(name)) {
            return;
        }
        DownloadTask task = factory.create();
        task.listener = new Dispatcher(name, factory.getListener());
        task.versionUrl = factory.defaultUrl;
        task.timeout = factory.timeout;
        tasks.put(name, task);
        task.listener.onDownloadStart(name);
        task.executor.execute(task::execute);
    }

    static synchronized void finish(DownloadTask task, int result) {
        tasks.remove(task.name);
        // A cancelled download ends silently; its canceller has already updated the screen.
        if (!task.isCancelled()) {
            task.listener.onDownloadResult(result, task.name);
        }
    }

    public static synchronized int measure(String url, PathResolver resolver) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            return task.running ? 2 : 1;
        }
        File file = new File(resolver.resolvePath(url));
        return file.isFile() && file.length() > 0 ? 3 : 0;
    }

    /** The state of the batch called name, or 3 when every url is downloaded, else 0. */
    public static synchronized int indexOf(String name, List<String> urls, PathResolver resolver) {
        DownloadTask task = tasks.get(name);
        if (task != null) {
            return task.running ? 2 : 1;
        }
        for (String url : urls) {
            if (measure(url, resolver) != 3) {
                return 0;
            }
        }
        return 3;
    }

    public static synchronized void register(DownloadCallback callback, String name) {
        callbacks.put(callback, name);
    }

    public static synchronized void cancelDownload(String name) {
        DownloadTask task = tasks.get(name);
        if (task != null) {
            task.cancel();
        }
    }

    public static void logCategory(Activity activity, String name) {
        Log.i("Analytics", "open category " + name);
    }

    private static synchronized List<DownloadCallback> callbacksFor(String name, DownloadCallback listener) {
        List<DownloadCallback> list = new ArrayList<>();
        if (listener != null) {
            list.add(listener);
        }
        for (Map.Entry<DownloadCallback, String> entry : callbacks.entrySet()) {
            if (name.equals(entry.getValue()) && entry.getKey() != listener) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /** Carries one task's events to the main thread, progress only when the percent changes. */
    private static final class Dispatcher implements DownloadCallback {
        private final String name;
        private final DownloadCallback listener;
        private int percent = -1;

        Dispatcher(String name, DownloadCallback listener) {
            this.name = name;
            this.listener = listener;
        }

        @Override
        public void onDownloadResult(int result, String ignored) {
            handler.post(() -> {
                for (DownloadCallback callback : callbacksFor(name, listener)) {
                    callback.onDownloadResult(result, name);
                }
            });
        }

        @Override
        public void onDownloadStart(String ignored) {
            handler.post(() -> {
                for (DownloadCallback callback : callbacksFor(name, listener)) {
                    callback.onDownloadStart(name);
                }
            });
        }

        @Override
        public void onDownloadProgress(String ignored, long downloaded, long total) {
            int now = total > 0 ? (int) (downloaded * 100 / total) : 0;
            if (now == percent) {
                return;
            }
            percent = now;
            handler.post(() -> {
                for (DownloadCallback callback : callbacksFor(name, listener)) {
                    callback.onDownloadProgress(name, downloaded, total);
                }
            });
        }
    }
}
