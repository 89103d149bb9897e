/*
 * Keeps the app's audio database in step with the device's external audio store. The observer
 * calls scheduleScan, which runs scan on a thread pool. scan reads the audio rows, filters and
 * classifies them, and diffs them by file path against stored records. It splits the result into
 * deletes, inserts and updates, writes each batch and notifies listeners when anything changed. An
 * atomic flag makes overlapping calls return an empty result instead of scanning twice. A paused
 * flag stops new scans from being queued.
 */
package app.media;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import app.audio.AudioListenerManager;
import app.audiodb.AudioDeleteDao;
import app.audiodb.AudioInsertDao;
import app.audiodb.AudioQueryDao;
import app.audiodb.AudioUpdateDao;
import app.config.PermissionUtil;
import app.log.ActivityTracker;
import app.log.FileNameUtils;
import app.ringtone.FileUtils;
import app.thread.ThreadPools;

import com.prisario.ringtone.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaScanner {
    /**
     * Lazily created with double-checked locking; volatile makes other threads see a fully built
     * instance.
     */
    private static volatile MediaScanner instance;
    private final MediaObserver observer;
    /**
     * When true, scheduleScan queues nothing; tasks already submitted still run.
     */
    private boolean paused;
    /**
     * Guards against registering or unregistering the observer twice.
     */
    private boolean registered = false;
    /**
     * Held true for the body of scan, so a second caller skips the work and gets an all-zero
     * result.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    private MediaScanner() {
        this.observer = new MediaObserver();
    }

    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    public final boolean isScanning() {
        return this.scanning.get();
    }

    public final void registerObserver(Application application) {
        if (!this.registered) {
            this.registered = true;
            // The boolean is notifyForDescendants: on API 29 and above, changes under child URIs
            // of the audio collection also reach the observer.
            application.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= 29, this.observer);
        }
    }

    public final void scheduleScan() {
        synchronized (this) {
            if (!this.paused) {
                // Each call submits a new task; overlapping tasks are collapsed by the scanning
                // flag inside scan.
                ThreadPools.getExecutor().execute(new ScanTask(this));
            }
        }
    }

    /**
     * Returns all zeros if another scan is running, no application context exists or storage is
     * not mounted; a failed query sets nothing beyond the defaults.
     */
    public final ScanResult scan() {
        ScanResult scanResult = new ScanResult();
        // getAndSet checks and claims the flag in one atomic step, so only one thread proceeds.
        if (!this.scanning.getAndSet(true)) {
            Context context = ActivityTracker.getInstance().getApplication2();
            if (context != null) {
                ScanResult result = new ScanResult();
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    String cutDir = FileUtils.getCutDir();
                    String mergeDir = FileUtils.getMergeDir();
                    String mixDir = FileUtils.getMixDir();
                    String recordDir = FileUtils.getRootDir() + "Record/";
                    String videoToMp3Dir = FileUtils.getRootDir() + "VideoToMP3/";
                    String convertDir = FileUtils.getConvertDir();
                    // Folders under the older root are used below only as a fallback when no
                    // current folder prefix matches.
                    String legacyDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneCutter/";
                    String legacyMergeDir = legacyDir + "AudioMerger";
                    String legacyMixDir = legacyDir + "AudioMixer";
                    String legacyRecordDir = legacyDir + "Recordings";
                    // The cursor reads below rely on this column order, for example index 2 is
                    // _data and 11 is _size.
                    String[] projection = {"_id", "title", "_data", "duration", "artist", "album", "album_id", "is_ringtone", "is_notification", "is_alarm", "is_music", "_size"};
                    ArrayList<Audio> audios;
                    Cursor cursor = null;
                    try {
                        ArrayList<Audio> found = new ArrayList<>();
                        cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_size > 0", null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Example: a 50 ms clip of 2000 bytes is skipped, while 50 ms with
                                // 5000 bytes or 200 ms with 100 bytes is kept.
                                int duration = cursor.getInt(3);
                                // skip files that are both very short and very small
                                if (duration >= 100 || cursor.getLong(11) >= 3000) {
                                    String path = cursor.getString(2);
                                    if (path != null) {
                                        File file = new File(path);
                                        // Media store rows can point at files already removed, so
                                        // each path is checked on disk.
                                        if (file.exists()) {
                                            String extension = FileNameUtils.getExtension(file.getAbsolutePath(), false);
                                            if (PermissionUtil.isAudioExtension(extension)) {
                                                Audio audio = new Audio();
                                                audio.setId(cursor.getInt(0));
                                                audio.setTitle(cursor.getString(1));
                                                audio.setData(path);
                                                // Size and date taken come from the file rather than
                                                // the cursor, so the diff below sees on-disk
                                                // changes.
                                                audio.setSize(file.length());
                                                audio.setDuration(duration);
                                                audio.setAlbumId(PermissionUtil.getAlbumId(audio.getTitle()));
                                                audio.setExtension(extension);
                                                audio.setMimeType(file.getParent());
                                                audio.setArtist(cursor.getString(4));
                                                audio.setAlbum(cursor.getString(5));
                                                audio.setDateAdded(cursor.getLong(6));
                                                boolean isRingtone = cursor.getInt(7) == 1;
                                                boolean isNotification = cursor.getInt(8) == 1;
                                                boolean isAlarm = cursor.getInt(9) == 1;
                                                boolean isMusic = cursor.getInt(10) == 1;
                                                // Only one type is kept, with ringtone taking
                                                // precedence; a row flagged both notification and
                                                // alarm gets 4. A row with none of the flags keeps
                                                // the default type.
                                                if (isRingtone) {
                                                    audio.setAudioType(8);
                                                } else if (isNotification) {
                                                    audio.setAudioType(4);
                                                } else if (isAlarm) {
                                                    audio.setAudioType(2);
                                                } else if (isMusic) {
                                                    audio.setAudioType(1);
                                                }
                                                // Nested prefixes are tested first: legacyMergeDir
                                                // starts with legacyDir, so testing legacyDir first
                                                // would label merged files 1.
                                                int legacyCategory = path.startsWith(legacyMergeDir) ? 2 : path.startsWith(legacyMixDir) ? 3 : path.startsWith(legacyRecordDir) ? 4 : path.startsWith(legacyDir) ? 1 : 0;
                                                // Current folders are tested before the legacy
                                                // fallback and map to 1 through 6 in this order; any
                                                // other path takes the legacy value, or 0 if none
                                                // matches.
                                                int category = path.startsWith(cutDir) ? 1 : path.startsWith(mergeDir) ? 2 : path.startsWith(mixDir) ? 3 : path.startsWith(recordDir) ? 4 : path.startsWith(videoToMp3Dir) ? 5 : path.startsWith(convertDir) ? 6 : legacyCategory;
                                                audio.setCategory(category);
                                                audio.setState(0);
                                                audio.setDateTaken(file.lastModified());
                                                found.add(audio);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        audios = found;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Null marks a failed query, and the database is then left untouched.
                        audios = null;
                    } finally {
                        // Runs on success and failure alike, so the cursor is closed even when
                        // reading throws.
                        FileUtils.closeCursor(cursor);
                    }
                    if (audios != null) {
                        result.totalCount = audios.size();
                        HashMap<String, Audio> pathMap = AudioQueryDao.getInstance().getPathMap();
                        ArrayList<Audio> deleted = new ArrayList<>();
                        ArrayList<Audio> added = new ArrayList<>();
                        SparseArray<Audio> updated = new SparseArray<>();
                        // Iterates over a copy of the keys because entries are removed from the
                        // map inside the loop.
                        for (String path : new ArrayList<>(pathMap.keySet())) {
                            // A stored record is deleted when its file is gone or its extension no
                            // longer counts as audio; removing it from the map also keeps it out
                            // of the matching below.
                            if (!FileNameUtils.fileExists(path) || !PermissionUtil.isAudioExtension(FileNameUtils.getExtension(path, false))) {
                                deleted.add(pathMap.remove(path));
                            }
                        }
                        for (Audio audio : audios) {
                            Audio stored = pathMap.get(audio.getData());
                            // Unknown paths become inserts. A known path becomes an update only
                            // when a compared field differs and the stored state is 0; stored
                            // records in other states are left as they are.
                            if (stored == null) {
                                added.add(audio);
                            } else if ((stored.getId() != audio.getId() || !Objects.equals(stored.getExtension(), audio.getExtension()) || stored.getSize() != audio.getSize() || stored.getDateAdded() != audio.getDateAdded() || stored.getAudioType() != audio.getAudioType() || stored.getCategory() != audio.getCategory() || stored.getDateTaken() != audio.getDateTaken()) && stored.getState() == 0) {
                                // On API 30 and above the stored audio type is carried over, so
                                // the media store flags cannot change it.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    audio.setAudioType(stored.getAudioType());
                                }
                                // Keyed by the stored id, so the existing row is targeted even
                                // when the media store id changed.
                                updated.put(stored.getId(), audio);
                            }
                        }
                        result.updateCount = updated.size();
                        result.addCount = added.size();
                        result.deleteCount = deleted.size();
                        // Each write is skipped when its batch is empty.
                        if (!deleted.isEmpty()) {
                            AudioDeleteDao.getInstance().deleteAudios(deleted);
                        }
                        if (!added.isEmpty()) {
                            AudioInsertDao.getInstance().insertAll(added);
                        }
                        if (updated.size() > 0) {
                            AudioUpdateDao.getInstance().updateAll(updated);
                        }
                        // Listeners are notified once per scan, and only when at least one batch
                        // was written.
                        if (!deleted.isEmpty() || !added.isEmpty() || updated.size() > 0) {
                            AudioListenerManager.getInstance().notifyChanged();
                        }
                    }
                }
                scanResult = result;
            }
            // Also reached when context is missing or storage is unmounted, so those exits release
            // the flag too.
            this.scanning.set(false);
        }
        return scanResult;
    }

    /**
     * Affects only later scheduleScan calls.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * After this, media store changes no longer trigger scans until registerObserver is called
     * again.
     */
    public final void unregisterObserver(Application application) {
        if (this.registered) {
            this.registered = false;
            application.getContentResolver().unregisterContentObserver(this.observer);
        }
    }
}
