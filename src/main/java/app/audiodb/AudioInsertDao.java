/*
 * Writes Audio objects into audiotbl, converting each with BaseAudioDao.toContentValues and
 * inserting all of them in one transaction. insert wraps a single object in a one-element list and
 * goes through the same path.
 */
package app.audiodb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.ringtone.FileUtils;

import com.prisario.ringtone.entity.Audio;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.log.AppLog;

public final class AudioInsertDao extends BaseAudioDao {
    private static AudioInsertDao instance;

    private AudioInsertDao() {
    }

    public static AudioInsertDao getInstance() {
        if (instance == null) {
            synchronized (AudioInsertDao.class) {
                if (instance == null) {
                    instance = new AudioInsertDao();
                }
            }
        }
        return instance;
    }

    public void insert(Audio audio) {
        insertAll(Arrays.asList(audio));
    }

    public void insertAll(List<Audio> audios) {
        // Null or empty input returns before the database is opened, so no release call is made
        // either.
        if (audios == null || audios.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        String table = "audiotbl";
        try {
            db = getDatabase();
            db.beginTransaction();
            Iterator<Audio> it = audios.iterator();
            while (it.hasNext()) {
                ContentValues values = toContentValues(it.next());
                // 5: replace the existing row on conflict
                db.insertWithOnConflict(table, null, values, 5);
            }
            // Marked successful only if every row was written, so one failing row leaves the whole
            // batch uncommitted.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.endTransactionSafely(db);
            release();
        }
    }
}
