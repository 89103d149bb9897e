package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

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

    /** The URIs, besides the one given, under which a change to the rows that match is announced. */
    List<Uri> rowUris(Uri uri, String where, String[] args) {
        return Collections.emptyList();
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

    private void changed(Uri uri, List<Uri> rows) {
        getContext().getContentResolver().notifyChange(uri, null);
        for (Uri row : rows) {
            if (!row.equals(uri)) {
                getContext().getContentResolver().notifyChange(row, null);
            }
        }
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
        changed(result, rowUris(uri, "_id=?", new String[]{String.valueOf(id)}));
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String where = where(uri, selection);
        List<Uri> rows = rowUris(uri, where, args);
        int count = db.update("t", values, where, args);
        if (count > 0) {
            changed(uri, rows);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String where = where(uri, selection);
        List<Uri> rows = rowUris(uri, where, args);
        int count = db.delete("t", where, args);
        if (count > 0) {
            changed(uri, rows);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
