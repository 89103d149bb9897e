/*
 * Singleton holding the app wall's settings, application context and gift data source, all tied to
 * one shared event dispatcher. init must run before any calls that need the context, since the
 * context stays null until then. Opening a gift marks it clicked, records the click on a
 * background thread, notifies data listeners and opens the market link.
 */
package appwall;

import android.app.Activity;
import android.content.Context;

import com.prisario.appwall.GiftEntity;

import app.drawable.DrawableUtil;
import app.gift2.GiftEventDispatcher;
import app.log.ActivityTracker;
import app.prinolia.AppInstalledListener;
import app.prinolia.DataChangeListener;
import app.prinolia.GiftDataSource;
import app.prinolia.GiftLoadCallback;
import appwall.gift.GiftReporter;
import appwall.gift2.GiftDialog;
import appwall.selector.DialogSelector;
import report.ReportSource;
import visibility.GiftVisibility;

/**
 * The app wall's state: its config, the gift data source and the listeners told of its changes.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();
    private final GiftEventDispatcher dispatcher = new GiftEventDispatcher();
    /**
     * The data source is built on the same dispatcher that addListener and addLoadCallback
     * register with.
     */
    private final GiftDataSource dataSource = new GiftDataSource(dispatcher);
    private AppWallSettings config = new AppWallSettings();
    private Context context;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppWallSettings config) {
        // Keeps the application context so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.config = config;
        GiftVisibility.setCacheDir(this.context.getCacheDir());
        ActivityTracker.getInstance().addListener(AppInstalledListener.INSTANCE);
        // Passes on whether the wall is enabled in the given settings.
        dataSource.setAppWallEnable(config.isAppWallEnable());
    }

    public Context getContext() {
        return context;
    }

    public AppWallSettings getConfig() {
        return config;
    }

    public GiftDataSource getDataSource() {
        return dataSource;
    }

    /** Gifts are loaded and there is one to show. */
    public boolean isReady() {
        return (Boolean) dataSource.filterGifts(gifts -> !gifts.isEmpty());
    }

    public boolean isLoading() {
        return dataSource.isNetTaskRunning();
    }

    public int getCount() {
        return dataSource.getInstalledCount();
    }

    public void update() {
        dataSource.checkSubUpdate();
    }

    /** Marks the gift clicked and opens its store page. */
    public void openGift(GiftEntity gift) {
        if (gift == null) {
            return;
        }
        gift.setClicked(1);
        // The database write runs on a new thread; the in-memory mark is set first, so the "click"
        // report stores 1.
        new Thread(() -> GiftReporter.getInstance().report(gift, new ReportSource("click"))).start();
        // Listeners hear of the click before the market page opens.
        dispatcher.notifyDataChanged();
        DrawableUtil.openUrl(context, gift.getMarketUrl());
    }

    public void showGiftDialog(Activity activity) {
        // DialogSelector picks the gift; when it picks none, nothing is shown.
        GiftEntity gift = (GiftEntity) dataSource.filterGifts(new DialogSelector(true));
        if (gift != null) {
            GiftDialog.showGift(activity, gift);
        }
    }

    public void addListener(DataChangeListener listener) {
        dispatcher.addDataListener(listener);
    }

    public void removeListener(DataChangeListener listener) {
        dispatcher.removeDataListener(listener);
    }

    public void addLoadCallback(GiftLoadCallback callback) {
        dispatcher.addLoadListener(callback);
    }

    public void removeLoadCallback(GiftLoadCallback callback) {
        dispatcher.removeLoadListener(callback);
    }
}
