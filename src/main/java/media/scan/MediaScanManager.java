/*
 * Holds one lazily created, process-wide coordinator that starts a MediaScanTask, keeps a handle
 * to it, and passes the task's results and cancellation through to callers. startScan launches a
 * new task only when none exists or the previous one has finished, so a running scan is never
 * restarted. The result getters read the current task directly, so a scan has to be started before
 * they are used. Group lists stored by setGroups live on the manager itself and are kept across
 * stop().
 */
package media.scan;

import app.log.ActivityTracker;
import app.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaScanManager {
    private static volatile MediaScanManager instance;
    private List groups;
    private Map groupMap;
    private MediaScanTask task;

    private MediaScanManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static MediaScanManager getInstance() {
        if (instance == null) {
            synchronized (MediaScanManager.class) {
                if (instance == null) {
                    instance = new MediaScanManager();
                }
            }
        }
        return instance;
    }

    public final void startScan(RingtoneSelectionListener listener) {
        MediaScanTask task = this.task;
        // While a scan is still running, nothing happens: the running task keeps its original
        // listener and the listener passed here is ignored.
        if (task == null || task.isFinished()) {
            MediaScanTask task2 = this.task;
            if (task2 != null) {
                // The old task's listener is cleared before it is cancelled, so the finished scan
                // stops notifying it.
                task2.setListener(null);
                this.task.cancelScan();
            }
            MediaScanTask task3 = new MediaScanTask(ActivityTracker.getInstance().getApplication2());
            this.task = task3;
            task3.setListener(listener);
            this.task.execute(new Void[0]);
        }
    }

    public final List getGroups() {
        return this.groups;
    }

    public final Map getGroupMap() {
        return this.groupMap;
    }

    public final CopyOnWriteArrayList getBucketNames() {
        return this.task.getBucketNames();
    }

    public final ConcurrentHashMap getBucketMap() {
        return this.task.getBucketMap();
    }

    public final ArrayList getMediaItems() {
        return this.task.getMediaItems();
    }

    public final CopyOnWriteArrayList getFolderItems() {
        MediaScanTask task = this.task;
        // Unlike the other result getters, this one tolerates a missing task and returns null.
        return task == null ? null : task.getFolderItems();
    }

    public final boolean isScanFinished() {
        MediaScanTask task = this.task;
        return task != null && task.isFinished();
    }

    public final void stop() {
        MediaScanTask task = this.task;
        if (task != null) {
            task.setListener(null);
            this.task.cancelScan();
        }
        this.task = null;
    }

    public final void setGroups(List list, Map map) {
        this.groups = list;
        this.groupMap = map;
    }

    public final void updateItem(MediaEntity item) {
        MediaScanTask task = this.task;
        if (task != null) {
            task.updateItem(item);
        }
    }

}
