/*
 * Manages a Google Mobile Ads banner as a BaseAd. doLoad builds a new AdView sized as an anchored
 * adaptive banner for the width captured at construction, and showAd places that view in the
 * container given through setContainer. A successful load with a container already set shows the
 * banner at once, while a failed load releases both the view and the container.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.AdManager;

import app.ads.AdStateManager;
import app.log.ActivityTracker;
import app.log.AppLog;

public class BannerAdManager extends BaseAd {
    
    /**
     * The screen width in dp, read once from the top activity or from the application when no
     * activity is tracked; being final, it does not follow rotation.
     */
    private final int adWidthDp;
    private AdView adView;
    protected ViewGroup container;

    @Override
    protected final void onLoaded(boolean success) {
        super.onLoaded(success);
        if (success) {
            if (container != null) {
                show(null);
            }
        } else {
            releaseAd();
        }
    }

    protected BannerAdManager(int i, int i2, Application application, String str, String str2) {
        super(i, i2, application, str, str2);
        Context topActivity = ActivityTracker.getInstance().getTopActivity();

        if (topActivity == null) {
            topActivity = application;
        }

        this.adWidthDp = topActivity.getResources().getConfiguration().screenWidthDp;
    }

    public int getAdType() {
        return 1;
    }

    @Override
    protected final void doLoad(String admobId) {
        // Each load creates a new AdView and points its events at BaseAd's adListener.
        AdView adView = new AdView(getContext());
        this.adView = adView;
        adView.setAdSize(getAdSize());
        this.adView.setAdUnitId(admobId);
        this.adView.setAdListener(adListener);
        this.adView.loadAd(AdStateManager.createAdRequest());

        boolean inCompany = AppLog.inCompany;
    }

    /**
     * Only a BannerAdsContainer is released here; any other ViewGroup is left as it is.
     */
    protected void onClose() {
        if (this.container instanceof BannerAdsContainer) {
            ((BannerAdsContainer) this.container).release();
        }
    }

    protected final void releaseAd() {
        // The container is emptied before the AdView is destroyed, so the view is detached first.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (this.adView != null) {
            this.adView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
    }

    public final String toString() {
        return super.toString() + " mAdWidth: " + this.adWidthDp;
    }

    protected final boolean showAd(Activity activity) {
        // Showing fails when there is no container or view, and when the AdView already has a
        // parent, so an attached banner is not added again.
        if (this.container == null || this.adView == null || this.adView.getParent() != null) {
            return false;
        }
        this.container.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the banner takes the full width and only
        // its own height.
        this.container.addView(this.adView, new LinearLayout.LayoutParams(-1, -2));
        return true;
    }

    protected AdSize getAdSize() {
        AdManager.getInstance().getAdController();

        // 自适应
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), this.adWidthDp);
    }

    public final int getAdWidth() {
        return this.adWidthDp;
    }

    /**
     * Setting the container before the load finishes lets onLoaded show the banner as soon as it
     * arrives.
     */
    public final void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }
}
