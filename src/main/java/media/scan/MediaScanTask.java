/*
 * Reads each video row from the device's external MediaStore on a background thread, filters out
 * unwanted files, and builds three views of the result: a flat list of entities, date buckets
 * keyed by the "yyyy-MM-dd" form of the modification time, and per-album groups, built from the
 * bucket columns, that each hold their own items and date index. onPreExecute creates a Timer on
 * which doInBackground schedules ScanTimerTask every second for progress callbacks. onPostExecute
 * marks the task finished, notifies the listener once and stops the timer. cancelScan sets a flag
 * that is checked between cursor rows and before sorting, so a cancelled scan leaves partial,
 * unsorted collections.
 */
package media.scan;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import app.model.MediaEntity;
import app.model.MediaGroup;
import app.ringtone.util.DateFormatUtil;
import app.ringtone.util.RingtoneUtils;
import app.ringtone2.VideoExtensions;

import com.prisario.ffmpegtrimlib.util.ObjectUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ListUtil;

public final class MediaScanTask extends AsyncTask {
    /**
     * Column order matters: addMediaItem reads the cursor by index, so 0 is _id, 6 and 7 are the
     * bucket id and name, and 10 is date_modified; adding or reordering columns here must be
     * matched there.
     */
    public static final String[] PROJECTION = new String[]{"_id", "_data", "_size", "duration", "mime_type", "title", "bucket_id", "bucket_display_name", "datetaken", "date_added", "date_modified", "width", "height"};
    /**
     * Only a weak reference to the Application is kept; if it has been collected, doInBackground
     * skips the query and the task ends with empty results.
     */
    private final WeakReference contextRef;
    /**
     * Package-visible so ScanTimerTask can read it from the timer thread.
     */
    RingtoneSelectionListener listener;
    Timer scanTimer;
    /**
     * Plain ArrayList that only doInBackground adds to; unless the scan was cancelled, it ends up
     * sorted newest-modified first.
     */
    private final ArrayList mediaItems = new ArrayList();
    private final CopyOnWriteArrayList folders = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList bucketNames = new CopyOnWriteArrayList();
    /**
     * Maps each date string in bucketNames to the list of entities modified on that day.
     */
    private final ConcurrentHashMap bucketMap = new ConcurrentHashMap();
    private boolean finished = false;
    boolean cancelled = false;

    /**
     * Builds an entity and its album from the current cursor row, drops the row if it is excluded,
     * and otherwise adds the entity once to the flat list, to its date bucket, and to its album's
     * items, children and per-date index.
     */
    private void addMediaItem(Cursor cursor) {
        MediaEntity entity = new MediaEntity();
        MediaGroup album = new MediaGroup();

        // Lấy thông tin file
        entity.setId(cursor.getInt(0));
        entity.setPath(cursor.getString(1));
        entity.setSize(cursor.getString(2));
        Log.d("TAG", "addMediaItem: " + cursor.getString(1));
        entity.setDuration(cursor.getLong(3));
        entity.setMimeType(cursor.getString(4));
        entity.setTitle(cursor.getString(5));
        entity.setDateTaken(cursor.getLong(8));
        entity.setDateAdded(cursor.getLong(9));
        entity.setDateModified(cursor.getLong(10));
        entity.setWidth(cursor.getInt(11));
        entity.setHeight(cursor.getInt(12));
        // MediaStore modification times are in seconds, so the value is multiplied by 1000 before
        // formatting; 1700000000 seconds becomes 1700000000000 ms.
        String dateGroup = DateFormatUtil.formatDate((entity.getDateModified() * 1000L), "yyyy-MM-dd");
        album.setId(cursor.getInt(6));
        album.setName(cursor.getString(7));
        String str = entity.getPath();
        File file = new File(str);
        File dir = file.getParentFile();
        String parentPath = (dir != null) ? dir.getAbsolutePath() : "";

        // Bỏ qua file có duration âm
        if (entity.getDuration() < 0) return;

        // Kiểm tra đuôi file có nằm trong danh sách loại trừ hay không
        boolean shouldExclude = false;
        String filePath = entity.getPath();
        // Only the path is lowercased, so list entries match only when they are lowercase
        // themselves; any match skips the file entirely.
        for (String extension : VideoExtensions.extensions) {
            if (filePath.toLowerCase().endsWith(extension)) {
                shouldExclude = true;
                break;
            }
        }
        if (shouldExclude) return;

        // Kiểm tra file có hợp lệ hay không
        if ((entity.getSize() == null || entity.getSize().equals("0")) &&
                !RingtoneUtils.hasVideoTrack(entity.getPath())) return;

        // Reached only for files with a non-zero size, or for files whose size is missing or "0"
        // but where a video track is detected.
        ArrayList currentMediaItems = mediaItems;
        CopyOnWriteArrayList currentFolders = folders;

        // Duplicates are detected through MediaEntity.equals; a row equal to an entity already
        // present adds nothing anywhere.
        int mediaIndex = currentMediaItems.indexOf(entity);
        int folderIndex = currentFolders.indexOf(album);

        if (mediaIndex < 0) {
            currentMediaItems.add(entity);

            if (folderIndex < 0) {
                currentFolders.add(album);
            }

            // bucketNames and bucketMap are kept in step: a new date string gets both a name entry
            // and a one-element list, while an existing one appends to its list.
            int bucketIndex = bucketNames.indexOf(dateGroup);
            if (bucketIndex < 0) {
                bucketNames.add(dateGroup);
                ArrayList mediaList = new ArrayList();
                mediaList.add(entity);
                bucketMap.put(dateGroup, mediaList);
            } else {
                List mediaList = (List) bucketMap.get(dateGroup);
                if (mediaList != null) {
                    mediaList.add(entity);
                }
            }

            // The lookup is repeated so that album refers to the instance already stored in
            // folders, not the fresh one built from this row, so items accumulate on a single
            // group per album.
            folderIndex = currentFolders.indexOf(album);
            if (folderIndex < 0) {
                currentFolders.add(album);
                folderIndex = currentFolders.indexOf(album);
            }

            album = (MediaGroup) currentFolders.get(folderIndex);
            // Items, children and index are created on the stored group the first time it receives
            // an entity.
            if (album.getItems() == null) {
                album.setItems(new CopyOnWriteArrayList());
            }
            if (!album.getItems().contains(entity)) {
                album.getItems().add(entity);

                if (album.getChildren() == null) {
                    album.setChildren(new CopyOnWriteArrayList());
                }
                if (album.getIndex() == null) {
                    album.setIndex(new ConcurrentHashMap());
                }
                // children holds each distinct date once for this album, and index maps that date
                // to the album's entities from that day.
                if (!album.getChildren().contains(dateGroup)) {
                    album.getChildren().add(dateGroup);
                }

                List mediaList = (List) album.getIndex().get(dateGroup);
                if (mediaList == null) {
                    mediaList = new CopyOnWriteArrayList();
                    album.getIndex().put(dateGroup, mediaList);
                }
                mediaList.add(entity);
            }
        }
    }


    /**
     * Order of work: arm the progress timer, read the cursor newest-added first, then sort every
     * collection unless the scan was cancelled.
     */
    protected final Object doInBackground(Object[] voidArgs) {
        Void[] objArr = (Void[]) voidArgs;
        this.finished = false;
        Timer timer = this.scanTimer;
        if (timer != null) {
            // The first progress tick comes after one second and then every second, until
            // cancelScan or onPostExecute cancels the timer.
            timer.schedule(new ScanTimerTask(this), 1000, 1000);
        }
        WeakReference weakReference = this.contextRef;
        Context context = (Context) weakReference.get();
        if (context != null) {
            // try-with-resources closes the cursor even when a row throws; an exception ends the
            // row loop, but the sorting below still runs on what was collected.
            try (Cursor cursor = ((Context) weakReference.get()).getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added desc")) {
                if (cursor == null) {
                    Log.e("MediaScanTask", "doInBackground: MediaStore query returned no cursor");
                }
                // The cancelled flag is checked before each row is added, so cancelScan stops the
                // import at the next row.
                while (cursor != null && cursor.moveToNext() && !this.cancelled) {
                    addMediaItem(cursor);
                }
            } catch (Exception e) {
                Log.e("MediaScanTask", "doInBackground: MediaStore query failed", e);
            }
            if (!this.cancelled) {
                sortItems(this.mediaItems);
                if (!ObjectUtils.isEmpty(this.folders)) {
                    try {
                        // Each sort is wrapped so that a comparator failure only prints a stack
                        // trace and the scan carries on.
                        Collections.sort(this.folders, new BucketNameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Album contents are sorted in passes: items by modification time, then the
                    // children dates in descending order, then each date list in the index.
                    for (MediaGroup group3 : (CopyOnWriteArrayList<MediaGroup>) this.folders) {
                        sortItems(group3.getItems());
                    }

                    for (MediaGroup group3 : (CopyOnWriteArrayList<MediaGroup>) this.folders) {
                        List values = group3.getChildren();
                        try {
                            Collections.sort(values, new DescendingStringComparator());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (!ObjectUtils.isEmpty(group3.getIndex())) {
                            for (Map.Entry keyValuePair : (Set<Map.Entry>) group3.getIndex().entrySet()) {
                                sortItems((List) keyValuePair.getValue());
                            }
                        }
                    }
                }
                try {
                    // "yyyy-MM-dd" keys sort chronologically as strings, so reverse string order
                    // puts the most recent day first.
                    Collections.sort(this.bucketNames, new DescendingStringComparator());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                for (Map.Entry bucketEntry : (Set<Map.Entry>) this.bucketMap.entrySet()) {
                    sortItems((List) bucketEntry.getValue());
                }
            }
        }
        return null;
    }

    /**
     * Sorts a list in place by modification time, newest first; empty lists are skipped.
     */
    private static void sortItems(List items) {
        if (ObjectUtils.isEmpty(items)) return;
        try {
            Collections.sort(items, new DescendingValueComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag read by doInBackground and ScanTimerTask and stops the progress timer at once;
     * AsyncTask.cancel is not called, so onPostExecute still runs when the background work
     * returns.
     */
    public final void cancelScan() {
        this.cancelled = true;
        Timer timer = this.scanTimer;
        if (timer != null) {
            timer.cancel();
            this.scanTimer = null;
        }
    }

    public final CopyOnWriteArrayList getFolderItems() {
        return this.folders;
    }

    public final ArrayList getMediaItems() {
        return this.mediaItems;
    }

    public final CopyOnWriteArrayList getBucketNames() {
        return this.bucketNames;
    }

    public final ConcurrentHashMap getBucketMap() {
        return this.bucketMap;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setListener(RingtoneSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies trim mode, trim path and trim duration onto the first scanned entity with a matching
     * path; an entity that is not in trim mode changes nothing.
     */
    public final void updateItem(MediaEntity entity) {
        if (entity.isTrimMode()) {
            for (MediaEntity item : (ArrayList<MediaEntity>) this.mediaItems) {
                if (entity.getPath().equals(item.getPath())) {
                    item.setTrimMode();
                    item.setTrimPath(entity.getTrimPath());
                    item.setTrimDuration(entity.getTrimDuration());
                    return;
                }
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground; isFinished turns true only here, and the
     * listener is cleared after its single onScanFinished call.
     */
    protected final void onPostExecute(Object result) {
        Void voidResult = (Void) result;
        super.onPostExecute(voidResult);
        this.finished = true;
        RingtoneSelectionListener listener = this.listener;
        if (listener != null) {
            listener.onScanFinished();
            this.listener = null;
        }
        Timer timer = this.scanTimer;
        if (timer != null) {
            timer.cancel();
            this.scanTimer = null;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.finished = false;
        if (this.listener != null) {
            this.listener.getClass();
        }
        // The timer is created here, before doInBackground schedules on it; an existing timer is
        // reused.
        if (this.scanTimer == null) {
            this.scanTimer = new Timer();
        }
    }

    /**
     * Only the Application is stored, weakly; no listener is set until setListener is called.
     */
    public MediaScanTask(Application application) {
        this.contextRef = new WeakReference(application);
    }
}
