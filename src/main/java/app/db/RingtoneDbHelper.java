/*
 * Defines ringtone.db at schema version 3, which holds one table, audiotbl. onCreate builds that
 * table in its full current form, including the extension and viewed columns. onUpgrade adds those
 * columns to databases created by older versions.
 */
package app.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RingtoneDbHelper extends SQLiteOpenHelper {
    private RingtoneTopicsHelper topics;

    public RingtoneDbHelper(Application application) {
        super(application, "ringtone.db", null, 3);
        this.topics = new RingtoneTopicsHelper(application);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table if not exists audiotbl (_id integer primary key ,title text not null ,data text not null ,size integer not null,duration integer not null ,spell text not null ,extension text,folder text not null ,artist text ,album text ,album_id integer,audio_type integer default 1,output_type integer default 0,state integer default 0,date integer not null,viewed integer default 1)");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The condition holds only when oldVersion is exactly 1. In that case extension is added
        // before viewed. A database at version 2 gets only the viewed column added below.
        if (oldVersion < 2 && oldVersion == 1) {
            db.execSQL("ALTER TABLE audiotbl ADD extension text");
        }
        db.execSQL("ALTER TABLE audiotbl ADD viewed integer default 1");
    }
}
