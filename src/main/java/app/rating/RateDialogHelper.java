/*
 * Shows an exit confirmation whose OK button runs exitAction and whose cancel button just closes
 * it. When showAd is set and a native ad is ready under adKey, that ad is shown inside the dialog.
 */
package app.rating;

import android.app.Activity;
import android.app.AlertDialog;

import com.prisario.adv.AdManager;
import com.prisario.adv.NativeAdsContainer;

import ads.BaseAd;
import ads.NativeAdController;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** The exit dialog shown when no rate dialog or interstitial is: asks to exit, with the native ad if one is ready. */
public final class RateDialogHelper {
    public static void show(Activity activity, String adKey, boolean showAd, Runnable exitAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.adv_exit_title)
                .setPositiveButton(R.string.adv_exit_ok, (dialog, which) -> exitAction.run())
                .setNegativeButton(android.R.string.cancel, null);
        // An ad of any kind other than NativeAdController leaves the dialog with no ad view.
        BaseAd ad = showAd ? AdManager.getInstance().getAdController().takeAd(adKey) : null;
        if (ad instanceof NativeAdController) {
            NativeAdsContainer container = new NativeAdsContainer(activity);
            ((NativeAdController) ad).setContainer(container);
            ad.show(activity);
            builder.setView(container);
            // The ad is reset however the dialog closes, whether by a button, back or a tap
            // outside.
            builder.setOnDismissListener(dialog -> ad.reset());
        }
        builder.show();
    }
}
