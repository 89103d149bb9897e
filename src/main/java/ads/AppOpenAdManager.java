/*
 * Wraps a Google Mobile Ads app-open ad in the BaseAd lifecycle. doLoad starts AppOpenAd.load, and
 * its AppOpenLoadCallback stores the ad and the load time on this object. showAd installs a
 * FullScreenCallback and defers the real show until the activity's decor view has laid out.
 * getState adds time limits to the base state: it reports 3 once state 1 has lasted more than five
 * minutes, or state 2 more than four hours.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdStateManager;
import app.log.AppLog;
import app.log.ViewUtils;

public final class AppOpenAdManager extends BaseAd {

    private final AppOpenLoadCallback loadCallback;
    /**
     * Time stamp for getState's five-minute limit, set when a load starts and when state 1 is
     * entered.
     */
    private long shownAt;
    /**
     * AppOpenLoadCallback fills this when a load succeeds, and releaseAd clears it.
     */
    AppOpenAd appOpenAd;
    /**
     * AppOpenLoadCallback sets this on each successful load, and it drives the four-hour limit in
     * getState.
     */
    long loadedAt;

    /**
     * ShowAppOpenRunnable calls this and relies on appOpenAd having been set by the load callback.
     */
    public static void showLoadedAd(AppOpenAdManager manager, Activity activity) {
        manager.appOpenAd.show(activity);
    }

    protected AppOpenAdManager(int i, int i2, Application application, String str, String str2) {
        super(i, i2, application, str, str2);
        this.loadCallback = new AppOpenLoadCallback(this);
    }

    /**
     * 300000 ms is five minutes counted from shownAt, and 14400000 ms is four hours counted from
     * loadedAt. For example, state 2 with loadedAt 1,000 and now 14,401,001 gives an age of
     * 14,400,001, so 3 is returned.
     */
    public final int getState() {
        int i = super.getState();
        if (i == 1) {
            if (SystemClock.elapsedRealtime() - this.shownAt > 300000) {
                return 3;
            }
        } else if (i == 2 && SystemClock.elapsedRealtime() - this.loadedAt > 14400000) {
            return 3;
        }
        return i;
    }

    public final int getAdType() {
        return 6;
    }

    @Override
    protected final void doLoad(String admobId) {
        shownAt = SystemClock.elapsedRealtime();

        AppOpenAd.load(getContext(), admobId, AdStateManager.createAdRequest(), loadCallback);

        boolean inCompany = AppLog.inCompany;
    }

    protected final void releaseAd() {
        if (this.appOpenAd != null) {
            this.appOpenAd = null;
        }
    }

    public final void setState(int i) {
        if (i == 1) {
            this.shownAt = SystemClock.elapsedRealtime();
        }
        super.setState(i);
    }

    protected final boolean showAd(Activity activity) {
        if (this.appOpenAd == null || activity == null) {
            return false;
        }
        // Raising the ignore-limit flag makes AppOpenLifecycleCallbacks skip its own app-open
        // check while this ad is up; FullScreenCallback lowers it on dismiss or a failed show.
        AdStateManager.setIgnoreLimit(true);
        this.appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this));
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            AdStateManager.setIgnoreLimit(true);
            // The show waits for the next global layout of the decor view, so true is returned
            // before the ad has actually appeared.
            ViewUtils.runAfterGlobalLayout(decorView, new ShowAppOpenRunnable(this, activity));
        }
        return true;
    }
}
