/*
 * Holds the DatabaseManager singleton that the audiotbl DAOs share, hands out the database and its
 * release, and converts between Audio objects and table rows. toContentValues and fromCursor use
 * the same column-to-property pairs, so a row written by one reads back through the other.
 */
package app.audiodb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseManager;

import com.prisario.ringtone.entity.Audio;

public abstract class BaseAudioDao {
    private final DatabaseManager dbManager = DatabaseManager.getInstance();

    protected BaseAudioDao() {
    }

    /**
     * Each getDatabase call in a subclass is matched by one release in a finally block.
     */
    protected final void release() {
        dbManager.close();
    }

    protected final SQLiteDatabase getDatabase() {
        return dbManager.open();
    }

    protected static ContentValues toContentValues(Audio audio) {
        ContentValues values = new ContentValues();
        values.put("_id", audio.getId());
        // String.valueOf turns a null title or data into the text "null" rather than storing SQL
        // NULL.
        values.put("title", String.valueOf(audio.getTitle()));
        values.put("data", String.valueOf(audio.getData()));
        values.put("size", audio.getSize());
        values.put("duration", audio.getDuration());
        // Several properties are stored under columns with other names, such as albumId in spell,
        // mimeType in folder, dateAdded in album_id and category in output_type, so queries must
        // use the column names.
        values.put("spell", audio.getAlbumId());
        values.put("extension", audio.getExtension());
        values.put("folder", audio.getMimeType());
        values.put("artist", audio.getArtist());
        values.put("album", audio.getAlbum());
        values.put("album_id", audio.getDateAdded());
        values.put("audio_type", audio.getAudioType());
        values.put("output_type", audio.getCategory());
        values.put("state", audio.getState());
        values.put("date", audio.getDateTaken());
        values.put("viewed", audio.getViewed());
        return values;
    }

    protected static Audio fromCursor(Cursor cursor) {
        Audio audio = new Audio();
        // Each column is looked up by name, so the cursor must come from a select that includes
        // every column read here, as the select * queries do.
        audio.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        audio.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        audio.setData(cursor.getString(cursor.getColumnIndex("data")));
        audio.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        audio.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        audio.setAlbumId(cursor.getString(cursor.getColumnIndex("spell")));
        audio.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
        audio.setMimeType(cursor.getString(cursor.getColumnIndex("folder")));
        audio.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        audio.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
        audio.setDateAdded(cursor.getLong(cursor.getColumnIndex("album_id")));
        audio.setAudioType(cursor.getInt(cursor.getColumnIndex("audio_type")));
        audio.setCategory(cursor.getInt(cursor.getColumnIndex("output_type")));
        audio.setState(cursor.getInt(cursor.getColumnIndex("state")));
        audio.setDateTaken(cursor.getLong(cursor.getColumnIndex("date")));
        audio.setViewed(cursor.getInt(cursor.getColumnIndex("viewed")));
        return audio;
    }
}
