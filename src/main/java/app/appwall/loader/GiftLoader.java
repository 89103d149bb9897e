/*
 * Starts cache checks for gift images without duplicating them: load reuses a pending GiftLoadTask
 * with the same key and path, or else creates, registers and submits a new one. Tasks run on an
 * executor obtained from ThreadPools.newExecutor, not on the ThreadPools instance that DiskLoader
 * uses.
 */
package app.appwall.loader;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import app.thread.ThreadPools;

public final class GiftLoader {

    private static final ThreadPoolExecutor executor = ThreadPools.newExecutor();
    private static final ArrayList tasks = new ArrayList();

    static void removeTask(GiftLoadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    private static GiftLoadTask findTask(String key, String path) {
        synchronized (tasks) {
            for (Object object : tasks) {
                GiftLoadTask t = (GiftLoadTask) object;
                if (Objects.equals(path, t.path)
                        && Objects.equals(key, t.key)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * A null target still starts a new task, so the cache check and gift notification run even
     * with no view to update; a null target joining an existing task adds nothing.
     */
    public static void load(ImageViewTarget imageViewTarget, String key, String path) {
        GiftLoadTask task = findTask(key, path);
        if (task == null) {
            GiftLoadTask newTask = new GiftLoadTask(key, path);
            if (imageViewTarget != null) {
                newTask.addCallback(imageViewTarget);
            }
            synchronized (tasks) {
                tasks.add(newTask);
            }
            executor.execute(newTask);
        } else if (imageViewTarget != null) {
            task.addCallback(imageViewTarget);
        }
    }
}
