/*
 * Static entry points that wrap the shared advertising manager: each show method builds a
 * different ad-display helper around the caller's activity, attaches the caller's runnable as its
 * close action and shows it under a fixed placement key. A static adPending flag links
 * setAdPending to showPendingInterstitial, which consumes it once and may show a gift dialog.
 * setupConsent runs a consent request whose callback decides whether to load ads or close
 * activities. initAds sets up the app-wall state and the ad manager and preloads five placements.
 */
package app.ringtone.util;

import android.app.Activity;
import android.content.Context;

import com.prisario.base.activity.BActivity;
import com.prisario.adv.AdOptions;

import ads.exit.DelayedExitAd;
import ads.exit.ExitAdShower;
import ads.exit.FrequencyGatedAd;

import app.ads.AdStateManager;
import app.ads.config.AdConfig;
import app.log.AppLog;

import appwall.AppState;
import appwall.AppWallSettings;

import privacy.ConsentManager;
import privacy.ConsentState;

import viewtag.ViewTagWalker;

public final class AdManager {
    /**
     * Set by setAdPending and cleared by showPendingInterstitial, showMainInterstitial and
     * showExitInterstitial, so a pending gift check is dropped once either of those interstitials
     * is requested.
     */
    private static boolean adPending;

    public static void showMainInterstitial(Activity activity, Runnable runnable) {
        adPending = false;
        com.prisario.adv.AdManager adManager = com.prisario.adv.AdManager.getInstance();
        DelayedExitAd delayedExitAd = new DelayedExitAd(activity);
        delayedExitAd.markShown();
        // The caller's runnable becomes the helper's close action.
        delayedExitAd.setCloseAction(runnable);
        adManager.showAd("ADMOB_INTERSTITIAL_MAIN", delayedExitAd);
    }

    public static void showExitInterstitial(Activity activity, Runnable runnable) {
        adPending = false;
        com.prisario.adv.AdManager adManager = com.prisario.adv.AdManager.getInstance();
        ExitAdShower exitAdShower = new ExitAdShower(activity);
        ViewTagWalker.getInstance().getMenuInfo();
        exitAdShower.enableAd();
        exitAdShower.clearExiting();
        exitAdShower.clearAdReady();
        exitAdShower.setCloseAction(runnable);
        adManager.showAd("ADMOB_INTERSTITIAL_EXIT", exitAdShower);
        com.prisario.adv.AdManager.getInstance();
        // Force-show is turned off after the exit ad is requested; showPendingInterstitial needs
        // it off before it can show the gift dialog.
        AdStateManager.setForceShow(false);
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable runnable) {
        com.prisario.adv.AdManager adManager = com.prisario.adv.AdManager.getInstance();
        FrequencyGatedAd frequencyGatedAd = new FrequencyGatedAd(activity);
        frequencyGatedAd.setOnCloseAction(runnable);
        frequencyGatedAd.resetFinishOnClose();
        // A frequency of 2 is passed to the gating helper, whose static session show count is what
        // showPendingInterstitial later compares with the gift interval.
        frequencyGatedAd.setFrequency(2);
        adManager.showAd("ADMOB_INTERSTITIAL_FEATURES", frequencyGatedAd);
    }

    // Shows the gift dialog once after a pending ad, if the ad state and config allow it
    public static void showPendingInterstitial(BActivity activity) {
        // The flag is cleared before any check, so one setAdPending call allows at most one gift
        // attempt, even when the conditions below fail.
        if (adPending) {
            adPending = false;
            com.prisario.adv.AdManager.getInstance();
            // Every condition must hold: ignore-limit off, no depth, show count zero or less, the
            // app opened more than once, force-show off and the app-wall state ready.
            if (!AdStateManager.isIgnoreLimit() && !AdStateManager.hasDepth() && AdStateManager.getShowCount() <= 0 && AdConfig.getAppOpenCount() > 1 && (!AdStateManager.isForceShow() && AppState.getInstance().isReady())) {
                boolean logEnabled = AppLog.inCompany;
                // Style 1 shows the dialog at once, skipping the interval check and leaving the
                // session count as it is.
                if (AdConfig.getGiftDialogShowStyle() == 1) {
                    AppState.getInstance().showGiftDialog(activity);
                    return;
                }
                int sessionShowCount = FrequencyGatedAd.getSessionShowCount();
                // The interval comes from AdConfig, with the config's first-interval count passed
                // in as its argument.
                int giftDialogIntervalCount = AdConfig.getGiftDialogIntervalCount(AppState.getInstance().getConfig().getDialogFirstIntervalCount());
                boolean logFlag = AppLog.inCompany;
                // Example: with an interval of 3, session counts 0 to 2 skip the dialog; at 3 the
                // dialog shows and the count is reset to zero.
                if (sessionShowCount >= giftDialogIntervalCount) {
                    AppState.getInstance().showGiftDialog(activity);
                    FrequencyGatedAd.resetSessionShowCount();
                }
            }
        }
    }

    public static void setupConsent(Activity activity) {
        ConsentState consentState = new ConsentState();
        // Consent is forced, and the result goes to AdsSwitchListener, which either loads ads or
        // finishes all activities.
        consentState.forceConsent();
        consentState.setCallback(new AdsSwitchListener());
        ConsentManager.requestConsent(activity, consentState);
    }

    public static void initAds(Context context) {
        AppState appState = AppState.getInstance();
        AppWallSettings giftConfig = new AppWallSettings();
        giftConfig.useDefaults();
        // The app-wall state is set up with default settings before the ad manager is initialized.
        appState.init(context, giftConfig);
        com.prisario.adv.AdManager adManager = com.prisario.adv.AdManager.getInstance();
        AdOptions options = new AdOptions();
        options.useDefaults();
        // The filter lets ads show only on MainActivity, and RingtoneUtils is set as the ad
        // listener.
        options.setActivityFilter(new MainActivityChecker());
        options.setListener(new RingtoneUtils());
        adManager.init(context, options);
        com.prisario.adv.AdManager preloadManager = com.prisario.adv.AdManager.getInstance();
        // Five placements are preloaded; the main and exit interstitial keys are not among them.
        preloadManager.loadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_VIDEO_REWARD", "ADMOB_APP_OPEN", "ADMOB_NATIVE");
        boolean logEnabled = AppLog.inCompany;
    }

    /**
     * Arms the next showPendingInterstitial call.
     */
    public static void setAdPending() {
        adPending = true;
    }
}
