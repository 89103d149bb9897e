/*
 * Holds the cached gift list and decides when to refresh it through GiftLoadHelper, reporting
 * changes through a GiftEventDispatcher. The enabled flag gates everything. While it is false,
 * update checks and reloads do nothing and filterGifts works on an empty list; turning it on calls
 * loadFromLocal, and turning it off clears the cache and notifies. Update checks call loadAppGifts
 * when the cache is empty or when the time since the stored "lastTime" exceeds a stored interval.
 * The loader reports back through onGiftLoadBegin and onGiftLoadEnd, which copy non-empty results
 * into the cache. Install flags are kept current by package broadcasts and GiftInstallRefreshTask.
 */
package app.prinolia;

import android.util.Log;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;
import app.gift.GiftResult;
import app.gift2.GiftEventDispatcher;
import app.gift2.GiftLoadHelper;
import app.ringtone.OnlineCategoryParser;

import app.thread.ThreadPools;

import strategy.PreloadStrategy;
import strategy.SelectionStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广管理,适配层
 */
public final class GiftDataSource {
    /**
     * The same instance for the object's whole life: filled with copyFrom and emptied on disable.
     */
    private final GiftResult giftCache;
    private final GiftLoadHelper loader;
    /**
     * Starts false, so nothing loads until setAppWallEnable(true) is called.
     */
    private boolean enabled;
    final GiftEventDispatcher listener;

    public final void checkSubUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = this.giftCache.isEmpty();
        if (!requestUpdate) {
            PermissionUtil permissionUtil = PermissionUtil.getInstance();
            // The default interval is 10 hours (36,000,000 ms), and lastTime defaults to 0. For
            // example, a last load 11 hours ago exceeds the default and triggers loading.
            requestUpdate = System.currentTimeMillis() - permissionUtil.getLong(0, "lastTime") > permissionUtil.getLong(3600000 * 10, "subInterval");
        }
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "checkSubUpdate requestUpdate:" + requestUpdate);
        }
        if (requestUpdate) {
            loader.loadAppGifts();
        }
    }

    public final void checkUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = this.giftCache.isEmpty();
        if (!requestUpdate) {
            PermissionUtil permissionUtil = PermissionUtil.getInstance();
            // The default interval is 6 days (518,400,000 ms), which still fits in an int. With no
            // stored lastTime, any current clock value exceeds it.
            requestUpdate = System.currentTimeMillis() - permissionUtil.getLong(0, "lastTime") > permissionUtil.getLong(86400000 * 6, "interval");
        }
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
        }
        if (requestUpdate) {
            loader.loadAppGifts();
        }
    }

    public GiftDataSource(GiftEventDispatcher listener) {
        giftCache = new GiftResult();
        this.listener = listener;
        loader = new GiftLoadHelper(this);
    }

    public final void checkGiftInstallState() {
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isNetTaskRunning());
        }
        // Skipped while a network load is running.
        if (!isNetTaskRunning()) {
            // The list is copied, but it holds the same entity objects. So setInstalled in the
            // task changes the cached entries directly.
            ArrayList<GiftEntity> giftEntities = new ArrayList<GiftEntity>(giftCache.getGiftEntities());
            ThreadPools.getExecutor().execute(new GiftInstallRefreshTask(this, giftEntities));
        }
    }

    public final Object filterGifts(SelectionStrategy giftFilter) {
        ArrayList<GiftEntity> giftEntities;
        if (!enabled) {
            // When disabled, the strategy gets an empty list, so every filter returns nothing.
            giftEntities = new ArrayList<>(0);
        } else {
            giftEntities = this.giftCache.getGiftEntities();
        }
        return giftFilter.select(giftEntities);
    }

    public final GiftEventDispatcher getListener() {
        return this.listener;
    }

    public final int getInstalledCount() {
        return giftCache.countVisible();
    }

    public final boolean isNetTaskRunning() {
        return loader.isNetLoading();
    }

    public final void onGiftInstallStateChanged(String packageName, boolean installed) {
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
        }
        // Notifies only when setEntitySelected reports a change, so a repeated broadcast for the
        // same state stays silent.
        if (this.giftCache.setEntitySelected(packageName, installed)) {
            this.listener.notifyDataChanged();
        }
    }

    public final void onGiftLoadBegin(int loaderId) {
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "onGiftLoadBegin:" + loaderId);
        }
        // Only loader id 1 sends load start and end notices; other loaders stay silent.
        if (loaderId == 1) {
            listener.notifyLoadStart();
        }
    }

    public final void onGiftLoadEnd(int loaderId, GiftResult giftResult) {
        if (OnlineCategoryParser.isDebug()) {
            Log.e("DataSource", "onGiftLoadEnd from:" + loaderId + " giftResult:" + (giftResult == null ? "null" : giftResult.toString()));
        }
        // A disabled source or a null result leaves the cache untouched. Loader 1 still gets
        // notifyLoadEnd below, so its start and end stay paired.
        if (enabled && giftResult != null) {
            if (giftResult.isEmpty()) {
                // An empty result from loader 0 runs checkUpdate. If the cache is also empty, that
                // call goes on to loadAppGifts.
                if (loaderId == 0) {
                    checkUpdate();
                }
            } else {
                giftResult.releaseImages();
                giftCache.copyFrom(giftResult);
                // Listeners are notified only after the cache holds the new result.
                listener.notifyDataChanged();
            }
        }
        if (loaderId == 1) {
            listener.notifyLoadEnd();
        }
    }

    public final void preloadNextGiftPoster(GiftEntity giftEntity, boolean preloadNext) {
        if (OnlineCategoryParser.isDebug()) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + preloadNext);
        }
        PreloadStrategy poster = new PreloadStrategy(giftEntity, preloadNext);
        // When disabled, filterGifts yields an empty list and nothing is preloaded.
        for (GiftEntity gift : (List<GiftEntity>) this.filterGifts(poster)) {
            PermissionUtil.preloadImage(gift.getPosterPath());
        }
    }

    public final void setAppWallEnable(boolean enable) {
        // Acts only on a real change, so enabling an already enabled source does not reload.
        if (enabled != enable) {
            enabled = enable;
            if (!enable) {
                giftCache.clear();
                listener.notifyDataChanged();
            } else {
                if (OnlineCategoryParser.isDebug()) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                loader.loadFromLocal();
            }
        }
        enabled = enable;
    }

    public final void reloadGifts() {
        if (!enabled) return;
        // Uses loadGameGifts, unlike the update checks, which use loadAppGifts.
        loader.loadGameGifts();
    }
}
