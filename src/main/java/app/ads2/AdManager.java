/*
 * Collects ad and app-wall configuration into one shared TestData, but only while AppLog.inCompany
 * is true; otherwise every public method returns without effect. Each loader method fetches the
 * matching configure object from TestData, creates and stores it on first use, then loads the
 * caller's config into it, so repeated calls reuse the same object. loadNativeAd routes a handler
 * to the enter, exit or feature configure by its runtime type. getAds exposes the collected
 * TestData to callers.
 */
package app.ads2;

import android.content.Context;

import app.theme.ThemeOrCallback;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ads.AdStateManager;

import com.prisario.adv.AdOptions;
import com.prisario.adv.request.RequestBuilder;

import ads.exit.DelayedExitAd;
import ads.exit.ExitAdShower;
import ads.exit.GiftAdHandler;
import appwall.AppWallSettings;

import app.testconfig.TestAdvConfigure;
import app.testconfig.TestAppWallConfigure;
import app.testconfig.TestData;
import app.testconfig.TestEnterAdConfigure;
import app.testconfig.TestExitAdConfigure;
import app.testconfig.TestFeatureAdConfigure;

import app.log.AppLog;

public final class AdManager {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static AdManager instance;
    private final TestData ads = new TestData();

    private AdManager() {
    }

    public static AdManager getInstance() {
        // The null check is repeated inside the class lock so a thread that waited for the lock
        // reuses the instance the first thread created instead of making another.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public final TestData getAds() {
        return ads;
    }

    /**
     * Only adConfig goes to the advanced configure; the other settings are read from
     * AdStateManager, RequestBuilder and the ad_version string resource of the given context.
     */
    public final void initAds(Context context, AdOptions adConfig) {
        if (AppLog.inCompany) {
            TestData testData = ads;
            TestAdvConfigure testAdvConfigure = testData.getTestAdvConfigure();
            if (testAdvConfigure == null) {
                testAdvConfigure = new TestAdvConfigure();
                testData.setTestAdvConfigure(testAdvConfigure);
            }
            testAdvConfigure.load(adConfig);
            // Keep this order: the request config is set before disableDebug() runs, and the force,
            // test-mode and version values are applied after it.
            testData.getTestOtherConfigure().addAdmobGroupNames(RequestBuilder.getConfig());
            testData.getTestOtherConfigure().disableDebug();
            testData.getTestOtherConfigure().setHideAllAds(AdStateManager.isForceShow());
            testData.getTestOtherConfigure().setHideEnterAd(AdStateManager.isTestMode());
            testData.getTestOtherConfigure().setAdmobVersion(context.getString(R.string.ad_version));
        }
    }

    public final void setOpenAdListener(AppWallSettings listener) {
        if (AppLog.inCompany) {
            TestData testData = ads;
            TestAppWallConfigure testAppWallConfigure = testData.getTestAppWallConfigure();
            if (testAppWallConfigure == null) {
                testAppWallConfigure = new TestAppWallConfigure();
                testData.setTestAppWallConfigure(testAppWallConfigure);
            }
            testAppWallConfigure.load(listener);
        }
    }

    /**
     * The type checks run in this order and the first match returns, so a handler implementing
     * more than one of these types goes only to the first matching configure. A handler of none of
     * the three types, or any call while inCompany is false, is ignored.
     */
    public final void loadNativeAd(String name, ThemeOrCallback adHandler) {
        if (AppLog.inCompany) {
            if (adHandler instanceof DelayedExitAd) {
                TestData testData = ads;
                TestEnterAdConfigure testEnterAdConfigure = testData.getTestEnterAdConfigure();
                if (testEnterAdConfigure == null) {
                    testEnterAdConfigure = new TestEnterAdConfigure();
                    testData.setTestEnterAdConfigure(testEnterAdConfigure);
                }
                testEnterAdConfigure.load(name, (DelayedExitAd) adHandler);
                return;
            }
            if (adHandler instanceof ExitAdShower) {
                TestData testData2 = ads;
                TestExitAdConfigure testExitAdConfigure = testData2.getTestExitAdConfigure();
                if (testExitAdConfigure == null) {
                    testExitAdConfigure = new TestExitAdConfigure();
                    testData2.setTestExitAdConfigure(testExitAdConfigure);
                }
                testExitAdConfigure.load(name, (ExitAdShower) adHandler);
                return;
            }
            if (adHandler instanceof GiftAdHandler) {
                TestData testData3 = ads;
                TestFeatureAdConfigure testFeatureAdConfigure = testData3.getTestFeatureAdConfigure();
                if (testFeatureAdConfigure == null) {
                    testFeatureAdConfigure = new TestFeatureAdConfigure();
                    testData3.setTestFeatureAdConfigure(testFeatureAdConfigure);
                }
                testFeatureAdConfigure.load(name, (GiftAdHandler) adHandler);
            }
        }
    }

    public final void setTestDevices(String[] deviceIds) {
        // getTestOtherConfigure must return an object here, because unlike the other loaders
        // nothing is created on demand.
        if (AppLog.inCompany) {
            ads.getTestOtherConfigure().addPreloadAds(deviceIds);
        }
    }
}
