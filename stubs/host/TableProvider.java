package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Stand-in (host only): a device provider kept as one SQLite table in memory. A URI whose last
 * segment is a number names one row; a subclass may narrow each URI to a kind of row.
 */
abstract class TableProvider extends ContentProvider {
    SQLiteDatabase db;

    abstract String createSql();

    /** The condition that the URI's kind adds, or null. */
    String kindWhere(Uri uri) {
        return null;
    }

    /** Fills what the device fills itself on insert. */
    void onInsert(Uri uri, ContentValues values) {
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL(createSql());
        return true;
    }

    private static Long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private String where(Uri uri, String selection) {
        StringBuilder sb = new StringBuilder("1");
        if (kindWhere(uri) != null) {
            sb.append(" AND ").append(kindWhere(uri));
        }
        if (rowId(uri) != null) {
            sb.append(" AND _id=").append(rowId(uri));
        }
        if (selection != null && !selection.isEmpty()) {
            sb.append(" AND (").append(selection).append(')');
        }
        return sb.toString();
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("t");
        Cursor cursor = builder.query(db, projection, where(uri, selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        onInsert(uri, row);
        long id = db.insert("t", null, row);
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(uri, id);
        changed(result);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("t", values, where(uri, selection), args);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("t", where(uri, selection), args);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
