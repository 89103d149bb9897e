/*
 * Persists app wall gifts in a SQLite table matched on package name. Saving a fetched list updates
 * rows in place or inserts new ones with their counters. Queries rebuild GiftEntity objects
 * ordered by _index and check whether each package is installed. report writes the one counter
 * column chosen by the source name. All public data methods are synchronized on the instance, so
 * writes from the click thread and from other callers do not interleave.
 */
package appwall.gift;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.ringtone.AppUtils;
import appwall.AppState;
import report.ReportSource;

/**
 * The store of the app wall's gifts (appwall.db, table gift): the lists fetched per version, and
 * each gift's clicks and shows per source.
 */
public class GiftReporter {
    private static GiftReporter instance;
    private final SQLiteOpenHelper helper;
    private final String table;

    protected GiftReporter(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    public static synchronized GiftReporter getInstance() {
        if (instance == null) {
            // The cast relies on AppState holding the application context, which init sets;
            // getInstance must therefore come after AppState.init.
            instance = new GiftReporter(new GiftDbHelper((Application) AppState.getInstance().getContext()), "gift");
        }
        return instance;
    }

    /** Stores the list; a gift already stored keeps its clicks and counters. */
    public synchronized void saveGifts(List<GiftEntity> gifts) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the whole list, so a failure part way rolls back every row of
        // this save, and there is one commit instead of one per row.
        db.beginTransaction();
        try {
            for (GiftEntity gift : gifts) {
                ContentValues values = new ContentValues();
                values.put("_index", gift.getPosition());
                values.put("package", gift.getPackageName());
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIconPath());
                values.put("url", gift.getMarketUrl());
                values.put("poster", gift.getPosterPath());
                values.put("version", gift.getVersion());
                values.put("type", gift.getType());
                values.put("target", gift.getTarget());
                // Updating by package first leaves an existing row's clicked flag and counters
                // untouched, because those columns are put only for an insert; e.g. a gift already
                // clicked stays clicked after it is fetched again.
                if (db.update(table, values, "package=?", new String[]{gift.getPackageName()}) == 0) {
                    putCounters(values, gift);
                    db.insert(table, null, values);
                }
            }
            // Without this mark, endTransaction rolls back everything written above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void putCounters(ContentValues values, GiftEntity gift) {
        values.put("clicked", gift.getClicked());
        // The updated flag is stored as 1 or 0 in the submitted column.
        values.put("submitted", gift.isUpdated() ? 1 : 0);
        values.put("r_count", gift.getRateCount());
        values.put("d_count", gift.getShowCount());
        values.put("l_count", gift.getListCount());
        values.put("s_count", gift.getSidebarCount());
        values.put("i_count", gift.getInterstitialCount());
        values.put("b_count", gift.getBannerCount());
    }

    /** The gifts of the version in list order, each marked installed or not. */
    public synchronized ArrayList<GiftEntity> queryGifts(Context context, String version) {
        return query(context, "version=?", new String[]{version});
    }

    protected ArrayList<GiftEntity> query(Context context, String where, String[] args) {
        ArrayList<GiftEntity> gifts = new ArrayList<>();
        // Ordering by _index returns the gifts in the list positions they were saved with.
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws on a missing
        // column.
        try (Cursor c = helper.getReadableDatabase().query(table, null, where, args, null, null, "_index")) {
            while (c.moveToNext()) {
                GiftEntity gift = new GiftEntity();
                gift.setPosition(c.getInt(c.getColumnIndexOrThrow("_index")));
                gift.setPackageName(c.getString(c.getColumnIndexOrThrow("package")));
                gift.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                gift.setDetails(c.getString(c.getColumnIndexOrThrow("details")));
                gift.setIconPath(c.getString(c.getColumnIndexOrThrow("icon")));
                gift.setMarketUrl(c.getString(c.getColumnIndexOrThrow("url")));
                gift.setPosterPath(c.getString(c.getColumnIndexOrThrow("poster")));
                gift.setClicked(c.getInt(c.getColumnIndexOrThrow("clicked")));
                gift.setUpdated(c.getInt(c.getColumnIndexOrThrow("submitted")) != 0);
                gift.setRateCount(c.getInt(c.getColumnIndexOrThrow("r_count")));
                gift.setShowCount(c.getInt(c.getColumnIndexOrThrow("d_count")));
                gift.setListCount(c.getInt(c.getColumnIndexOrThrow("l_count")));
                gift.setSidebarCount(c.getInt(c.getColumnIndexOrThrow("s_count")));
                gift.setInterstitialCount(c.getInt(c.getColumnIndexOrThrow("i_count")));
                gift.setBannerCount(c.getInt(c.getColumnIndexOrThrow("b_count")));
                gift.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
                gift.setType(c.getString(c.getColumnIndexOrThrow("type")));
                gift.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
                // Installed state is not stored; it is checked against the device on every query.
                gift.setInstalled(AppUtils.isPackageInstalled(context, gift.getPackageName()));
                gifts.add(gift);
            }
        }
        return gifts;
    }

    public synchronized int countGifts(String version) {
        try (Cursor c = helper.getReadableDatabase().query(table, new String[]{"_id"}, "version=?", new String[]{version}, null, null, null)) {
            // Counts only rows whose version matches; rows inserted by mark have no version and
            // are not counted.
            return c.getCount();
        }
    }

    /** Keeps the clicked and updated marks of packages that have no gift yet. */
    public synchronized void savePackageStates(List<String> clicked, List<String> updated) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each mark is its own write outside a transaction, unlike saveGifts.
        for (String pkg : clicked) {
            mark(db, pkg, "clicked");
        }
        for (String pkg : updated) {
            mark(db, pkg, "submitted");
        }
    }

    private void mark(SQLiteDatabase db, String pkg, String column) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        // Sets the flag on an existing row, or inserts a row holding just the package and the
        // flag. saveGifts later updates that row by package without touching the flag, so the mark
        // survives.
        if (db.update(table, values, "package=?", new String[]{pkg}) == 0) {
            values.put("package", pkg);
            db.insert(table, null, values);
        }
    }

    /** Saves the gift's counter of that source (or its click). */
    public synchronized void report(GiftEntity gift, ReportSource source) {
        ContentValues values = new ContentValues();
        // Writes only the column for this source, taking its value from the gift in memory; e.g.
        // source "list" with a list count of 3 sets l_count to 3. Any name not listed falls
        // through to b_count.
        switch (source.getName()) {
            case "click": values.put("clicked", gift.getClicked()); break;
            case "rate": values.put("r_count", gift.getRateCount()); break;
            case "dialog": values.put("d_count", gift.getShowCount()); break;
            case "list": values.put("l_count", gift.getListCount()); break;
            case "sidebar": values.put("s_count", gift.getSidebarCount()); break;
            case "interstitial": values.put("i_count", gift.getInterstitialCount()); break;
            default: values.put("b_count", gift.getBannerCount()); break;
        }
        // A package with no row is not inserted here, so the update then changes nothing.
        helper.getWritableDatabase().update(table, values, "package=?", new String[]{gift.getPackageName()});
    }

    public synchronized void reportBatch(List<GiftEntity> gifts, ReportSource source) {
        // Each report is its own write with no transaction. The instance lock is re-entrant, so
        // calling the synchronized report from here does not block.
        for (GiftEntity gift : gifts) {
            report(gift, source);
        }
    }
}
