/*
 * onInterstitial is the entry point when leaving and picks one path per call. An interstitial
 * shown here gets an ExitAdListener, and that listener reaches exitAction two seconds after the ad
 * closes. exitAction is always an ExitFinisher: it runs the closeAction set through setCloseAction
 * and marks the ad state for reset. The adEnabled, nativeAllowed and exiting flags are passed to
 * the dialogs, and exiting also gates shouldShowInterstitial.
 */
package ads.exit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;

import ads.InterstitialAdController;

import app.ads.AdStateManager;
import app.ads.config.AdConfig;
import app.log.AppLog;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.rating.RateDialog;
import app.rating.RateDialogHelper;
import app.ringtone.OnlineCategoryParser;

/**
 * Exit ad shower: shows the rate dialog, an interstitial ad or a native ad dialog,
 * then runs the exit action.
 */
public final class ExitAdShower extends app.theme.ThemeOrCallback {

    Activity activity;
    private boolean exiting = false;
    private boolean adEnabled = false;
    private boolean adReady = false;
    Handler handler = new Handler(Looper.getMainLooper());
    private boolean nativeAllowed = true;

    final Runnable exitAction = new ExitFinisher(this);
    Runnable closeAction;

    /**
     * Acts only when show is true. It shows the given interstitial with an ExitAdListener, or runs
     * the exit action at once if there is none.
     */
    public static void showExitAd(ExitAdShower d, InterstitialAdController interstitialAd, boolean show) {
        if (show) {
            if (interstitialAd != null) {
                interstitialAd.addListener(new ExitAdListener(d));
                interstitialAd.show(d.activity);
            } else {
                d.exitAction.run();
            }
        }
    }

    @Override
    public final void onInterstitial(final InterstitialAdController interstitialAd, boolean show) {
        // Check whether there is a native ad
        String adType = "ADMOB_NATIVE_EXIT";
        // With no exit-specific native ad id (a count of 0 or less), falls back to the general
        // ADMOB_NATIVE type.
        if (0 >= RequestBuilder.getAdIdCount("ADMOB_NATIVE_EXIT")) {
            adType = "ADMOB_NATIVE";
        }

        // Diagnostic toasts, shown only under the inCompany flag and while not exiting. The
        // message depends on whether type 4 is enabled and whether adType has any ids.
        if (AppLog.inCompany) {
            if (!exiting) {
                if (!AdStateManager.isTypeEnabled(4)) {
                    ToastUtils.showToast(activity, 1, "当前未使用退出插页广告并且原生广告也被禁用!");
                } else if (RequestBuilder.getAdIdCount(adType) == 0) {
                    ToastUtils.showToast(activity, 1, "当前未使用退出插页广告并且没有原生广告id!");
                } else {
                    ToastUtils.showToast(activity, 1, "当前未使用退出插页广告");
                }
            }
        }
        // Force-show mode skips every ad and exits immediately.
        if (AdStateManager.isForceShow()) {
            exitAction.run();
            return;
        }
        // Display exit ads
        boolean isNetworkConnected = WindowUtils.isNetworkConnected(activity);
        if (OnlineCategoryParser.isDebug()) {
            Log.i("ExitShower", "con1:" + true + " con2:" + AdStateManager.canLoad() + " con3:" + AdConfig.isRateAdEnabled() + " con4:" + isNetworkConnected);
        }
        // The rate dialog needs loading allowed, rate ads enabled and a network. Otherwise an
        // available interstitial is shown. With no interstitial and no network the app exits
        // directly. Only when online with no interstitial does the native ad dialog appear.
        if (AdStateManager.canLoad() && AdConfig.isRateAdEnabled() && isNetworkConnected) {
            ExitAdRequest request = new ExitAdRequest(this, interstitialAd);
            RateDialog.showDialog(activity, request, this.adEnabled, this.nativeAllowed, this.exiting);
        } else if (interstitialAd != null || !isNetworkConnected) {
            if (interstitialAd != null) {
                interstitialAd.addListener(new ExitAdListener(this));
                interstitialAd.show(activity);
            } else {
                exitAction.run();
            }
        } else {
            RateDialogHelper.show(activity, adType, this.adEnabled, this.exitAction);
        }
    }

    @Override
    public final boolean shouldShowInterstitial() {
        // Requests an interstitial only while exiting, outside force-show mode, and with type 2
        // enabled.
        return exiting
                && !AdStateManager.isForceShow()
                && AdStateManager.isTypeEnabled(2);
    }

    public ExitAdShower(Activity activity) {
        this.activity = activity;
    }

    public final boolean isAdEnabled() {
        return adEnabled;
    }

    public final boolean isAdReady() {
        return adReady;
    }

    public final boolean isExiting() {
        return exiting;
    }

    public final boolean isNativeAllowed() {
        return nativeAllowed;
    }

    public final void enableAd() {
        adEnabled = true;
    }

    public final void clearAdEnabled() {
        adEnabled = false;
    }

    public final void clearAdReady() {
        adReady = false;
    }

    public final void setCloseAction(Runnable callback) {
        this.closeAction = callback;
    }

    public final void clearExiting() {
        exiting = false;
    }
}
