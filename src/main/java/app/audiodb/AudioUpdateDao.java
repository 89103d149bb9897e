/*
 * Changes existing audiotbl rows in three ways: a batch refresh keyed by path, single-column or
 * few-column updates keyed by _id, and setting the viewed flag in bulk or on one row. Every method
 * opens through getDatabase and calls release in finally, and only updateAll uses a transaction.
 */
package app.audiodb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.prisario.ringtone.entity.Audio;

import app.log.AppLog;
import app.ringtone.FileUtils;

public final class AudioUpdateDao extends BaseAudioDao {
    private static AudioUpdateDao instance;

    private AudioUpdateDao() {
    }

    public static AudioUpdateDao getInstance() {
        if (instance == null) {
            synchronized (AudioUpdateDao.class) {
                if (instance == null) {
                    instance = new AudioUpdateDao();
                }
            }
        }
        return instance;
    }

    /**
     * Each entry's row is found by its data column, not by _id, and gets new values for _id and
     * six metadata columns; title, data, duration, state and viewed are left alone. Entries are
     * visited in SparseArray index order.
     */
    public void updateAll(SparseArray<Audio> audios) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            String table = "audiotbl";
            String whereClause = "data = ?";
            for (int i = 0; i < audios.size(); i++) {
                Audio audio = audios.valueAt(i);
                // One ContentValues is reused across entries, so it is cleared first to keep an
                // earlier entry's values out of this update.
                values.clear();
                values.put("_id", audio.getId());
                values.put("extension", audio.getExtension());
                values.put("size", audio.getSize());
                values.put("album_id", audio.getDateAdded());
                values.put("audio_type", audio.getAudioType());
                values.put("output_type", audio.getCategory());
                values.put("date", audio.getDateTaken());
                String[] args = new String[]{audio.getData()};
                // 4: skip rows that would conflict
                db.updateWithOnConflict(table, values, whereClause, args, 4);
            }
            // Reached only when every entry was processed, so an exception leaves the batch
            // uncommitted.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.endTransactionSafely(db);
            release();
        }
    }

    /**
     * Sets viewed to 1 on every state = 0 row that is still 0; rows with any other state keep
     * viewed = 0 and still count in getUnviewedCount.
     */
    public void markAllViewed() {
        ContentValues values = new ContentValues();
        values.put("viewed", 1);
        try {
            getDatabase().update("audiotbl", values,
                    "state = 0 and viewed = 0", null);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    /**
     * Applies whatever columns the caller put in values to the row that has the audio's _id.
     */
    public void updateAudio(Audio audio, ContentValues values) {
        try {
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(audio.getId())};
            getDatabase().update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    public void updateDuration(Audio audio, int duration) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("duration", duration);
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(audio.getId())};
            db.update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    /**
     * Uses conflict mode 4, as updateAll does: if newId already belongs to another row, this row
     * keeps oldId and no exception is raised.
     */
    public void updateId(int oldId, int newId) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("_id", newId);
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(oldId)};
            db.updateWithOnConflict(table, values, whereClause, args, 4);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    /**
     * data is the key that getByPath, deleteByPath, fillAudio and updateAll match on, so after
     * this call those lookups must use newPath.
     */
    public void updateTitleAndPath(Audio audio, String newTitle, String newPath) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("title", newTitle);
            values.put("data", newPath);
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(audio.getId())};
            db.update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    /**
     * state = 0 rows are the ones that getPendingAudios, getAudiosInFolder and getFolders return,
     * so any other value hides the row from them.
     */
    public void updateState(Audio audio, int newState) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("state", newState);
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(audio.getId())};
            db.update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    /**
     * Takes a bare id, so it can target a row without an Audio object.
     */
    public void updateAudioType(int id, int newType) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put("audio_type", newType);
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(id)};
            db.update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }

    public void markViewed(Audio audio) {
        // A null audio returns before the database is opened, so release is not called.
        if (audio == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("viewed", 1);
        try {
            String table = "audiotbl";
            String whereClause = "_id = ?";
            String[] args = new String[]{String.valueOf(audio.getId())};
            getDatabase().update(table, values, whereClause, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }
}
