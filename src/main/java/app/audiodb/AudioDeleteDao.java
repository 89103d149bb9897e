/*
 * Removes rows from audiotbl, either a batch matched by _id inside one transaction or every row
 * whose data column equals a given path. Both methods open the database through
 * BaseAudioDao.getDatabase and call release in finally, so each call is one open and release pair.
 */
package app.audiodb;

import android.database.sqlite.SQLiteDatabase;

import app.ringtone.FileUtils;

import com.prisario.ringtone.entity.Audio;

import java.util.Iterator;
import java.util.List;

import app.log.AppLog;

public final class AudioDeleteDao extends BaseAudioDao {
    private static AudioDeleteDao instance;

    private AudioDeleteDao() {
    }

    public static AudioDeleteDao getInstance() {
        if (instance == null) {
            synchronized (AudioDeleteDao.class) {
                if (instance == null) {
                    instance = new AudioDeleteDao();
                }
            }
        }
        return instance;
    }

    public void deleteAudios(List<Audio> audios) {
        SQLiteDatabase db = null;
        String table = "audiotbl";
        String whereClause = "_id = ?";
        try {
            db = getDatabase();
            // setTransactionSuccessful is reached only after every delete has run, so an exception
            // part way through leaves the whole batch uncommitted when the transaction is ended.
            db.beginTransaction();
            Iterator<Audio> it = audios.iterator();
            while (it.hasNext()) {
                String[] args = new String[]{String.valueOf(it.next().getId())};
                db.delete(table, whereClause, args);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            FileUtils.endTransactionSafely(db);
            release();
        }
    }

    public void deleteByPath(String path) {
        try {
            getDatabase().delete("audiotbl", "data = ?",
                    new String[]{String.valueOf(path)});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            release();
        }
    }
}
