/*
 * Shares one SQLite connection from RingtoneDbHelper among callers by reference counting. Each
 * open adds one to the count, and only the call that raises it to 1 opens the database. Each close
 * subtracts one, and only the call that brings it back to 0 closes it. Both methods synchronize on
 * the manager, so callers must pair every open with exactly one close.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import app.log.ActivityTracker;

public final class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteDatabase database;
    private final RingtoneDbHelper helper = new RingtoneDbHelper(ActivityTracker.getInstance().getApplication2());
    /**
     * Number of open calls not yet matched by a close. It is only changed inside the synchronized
     * open and close.
     */
    private final AtomicInteger refCount = new AtomicInteger();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void close() {
        if (refCount.decrementAndGet() == 0) {
            try {
                SQLiteDatabase db = database;
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public final synchronized SQLiteDatabase open() {
        if (refCount.incrementAndGet() == 1) {
            try {
                // Opening for writing is tried first. If that throws, a readable database is
                // returned instead, so callers may get a connection that cannot write.
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                database = helper.getReadableDatabase();
            }
        }
        return database;
    }
}
