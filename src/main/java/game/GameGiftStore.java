/*
 * Keeps one process-wide gift store backed by its own SQLite file, gamewall.db, with a single
 * table named game. GiftReporter supplies the querying and reporting over that helper and table
 * name. The instance is built from AppState's context on first use, so AppState must already hold
 * a context by then.
 */
package game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

import appwall.AppState;
import appwall.gift.GiftReporter;

/** The game wall's gifts, kept apart from the app wall's in gamewall.db. */
public final class GameGiftStore extends GiftReporter {
    private static GameGiftStore instance;

    private GameGiftStore(Context context) {
        // The schema is version 1 and onUpgrade does nothing, so raising the version alone would
        // leave an existing table unchanged.
        super(new SQLiteOpenHelper(context, "gamewall.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // package is UNIQUE NOT NULL, so a second row for the same package cannot be
                // inserted. The count columns start at 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS game (_id INTEGER PRIMARY KEY AUTOINCREMENT,_index INTEGER DEFAULT 0,package TEXT UNIQUE NOT NULL, title TEXT, details TEXT, icon TEXT, url TEXT, poster TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0, version TEXT, type TEXT, target TEXT )");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }, "game");
    }

    /**
     * synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized GameGiftStore getInstance() {
        if (instance == null) {
            instance = new GameGiftStore(AppState.getInstance().getContext());
        }
        return instance;
    }

    /** Every stored game, in list order. */
    public synchronized ArrayList<GiftEntity> loadGifts(Context context) {
        return query(context, null, null);
    }
}
