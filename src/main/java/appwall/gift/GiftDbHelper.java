/*
 * Opens the local "appwall.db" SQLite database at schema version 6. A new install gets the full
 * gift table from onCreate, and an older database is brought forward by onUpgrade, one ALTER step
 * per missed version.
 */
package appwall.gift;

import android.app.Application;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ringtone.OnlineCategoryParser;

public final class GiftDbHelper extends SQLiteOpenHelper {
    public GiftDbHelper(Application application) {
        // The version 6 passed here must match the highest step in onUpgrade, because
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower.
        super(application, "appwall.db", (SQLiteDatabase.CursorFactory) null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT,_index INTEGER DEFAULT 0,package TEXT UNIQUE NOT NULL, title TEXT, details TEXT, icon TEXT, url TEXT, poster TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0, version TEXT, type TEXT, target TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative and run in order, so a version 1 database passes through all
        // four. Only this first step catches a failed ALTER and logs it, so the later steps still
        // run.
        if (oldVersion < 2) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                OnlineCategoryParser.logError("GiftDBOpenHelper", e);
            }
        }
        if (oldVersion < 4) {
            // Version 4 also removes the separate gift_strings table before it adds the s_count
            // and i_count columns.
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS gift_strings");
            sQLiteDatabase.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            sQLiteDatabase.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 5) {
            sQLiteDatabase.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            sQLiteDatabase.execSQL("ALTER TABLE gift ADD target TEXT");
        }
    }
}
