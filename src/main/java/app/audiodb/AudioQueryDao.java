/*
 * Reads audiotbl and turns rows into Audio objects with BaseAudioDao.fromCursor, or into
 * AudioFolder summaries and a path-keyed map. Each method has the same shape: open via
 * getDatabase, run one raw query, copy rows out, then close the cursor and call release in
 * finally. On an exception the result built so far is returned: null for getByPath, 0 for the
 * count, and empty or partly filled collections elsewhere.
 */
package app.audiodb;

import android.database.Cursor;

import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.log.AppLog;
import app.ringtone.FileUtils;

public final class AudioQueryDao extends BaseAudioDao {
    private static AudioQueryDao instance;

    private AudioQueryDao() {
    }

    public static AudioQueryDao getInstance() {
        // Created on first call; the second null check, made while holding the class lock, keeps a
        // thread that waited for the lock from building another instance.
        if (instance == null) {
            synchronized (AudioQueryDao.class) {
                if (instance == null) {
                    instance = new AudioQueryDao();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first row whose data equals path is read; further matches are ignored, and no match
     * returns null.
     */
    public Audio getByPath(String path) {
        Cursor cursor = null;
        Audio result = null;
        try {
            cursor = getDatabase().rawQuery(
                    "select * from audiotbl where data = ?", new String[]{path});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = fromCursor(cursor);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return result;
    }

    public ArrayList<Audio> getPendingAudios() {
        ArrayList<Audio> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects rows with state = 0 and appends the suffix from AudioQueryHelper directly
            // with no separator, so the suffix has to begin with whatever spacing the SQL needs.
            String sql = "select * from audiotbl where state = 0"
                    + androidx.browser.customtabs.AudioQueryHelper.getQuerySuffix();
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    results.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return results;
    }

    public ArrayList<Audio> getAudiosInFolder(AudioFolder folder) {
        ArrayList<Audio> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Matches the folder column, which toContentValues fills from getMimeType, against the
            // folder's path; only state = 0 rows are returned.
            String sql = "select * from audiotbl where folder = ? and state = 0";
            cursor = getDatabase().rawQuery(sql, new String[]{folder.getFolderPath()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    results.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return results;
    }

    public ArrayList<Audio> getAudiosByType(int type) {
        ArrayList<Audio> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Type 0 selects output_type 1, 2, 3, 5 or 6; every other value, for example 7,
            // selects output_type 4. Results come newest first by date.
            String condition = (type == 0)
                    ? "(output_type = 1 or output_type = 2 or output_type =3 or output_type =5 or output_type =6)"
                    : "output_type = 4";
            String sql = "select * from audiotbl where " +
                    condition + " order by date desc";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    results.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return results;
    }

    public ArrayList<Audio> getRecentAudios(int limit) {
        // A limit of zero or less returns null rather than an empty list, so callers must check
        // for null; a limit of 10 builds "... order by date desc limit 10" over the output_type 6
        // rows.
        if (limit <= 0) {
            return null;
        }
        ArrayList<Audio> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from audiotbl where (output_type = 6) order by date desc limit " + limit;
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    results.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return results;
    }

    public int getUnviewedCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts every row with viewed = 0 whatever its state, while markAllViewed only sets
            // viewed on rows with state = 0.
            String sql = "select count(_id) from audiotbl where viewed = 0";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return count;
    }

    public ArrayList<AudioFolder> getFolders() {
        ArrayList<AudioFolder> folders = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Groups state = 0 rows by folder; column 0 is the folder path and column 1 is its row
            // count.
            String sql = "select folder, count(folder) from audiotbl where state = 0 group by folder";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AudioFolder folder = new AudioFolder();
                    folder.setFolderPath(cursor.getString(0));
                    // The display name is the last path segment, for example "/sdcard/Ringtones"
                    // gives "Ringtones".
                    folder.setFolderName(new File(folder.getFolderPath()).getName());
                    folder.setFileCount(cursor.getInt(1));
                    folders.add(folder);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return folders;
    }

    public HashMap<String, Audio> getPathMap() {
        HashMap<String, Audio> map = new HashMap<>();
        Cursor cursor = null;
        try {
            String sql = "select * from audiotbl";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Audio audio = fromCursor(cursor);
                    // Keyed by the data column; when two rows share a path, the row read later
                    // replaces the earlier one.
                    map.put(audio.getData(), audio);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
        return map;
    }

    /**
     * Overwrites the caller's object with the stored row whose data matches its getData value;
     * with no match the object is left as it was.
     */
    public void fillAudio(Audio audio) {
        Cursor cursor = null;
        try {
            String sql = "select * from audiotbl where data = ?";
            cursor = getDatabase().rawQuery(sql, new String[]{audio.getData()});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    Audio dbAudio = fromCursor(cursor);
                    audio.copyFrom(dbAudio);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.closeCursor(cursor);
            release();
        }
    }
}
