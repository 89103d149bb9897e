/*
 * Handles a successful consent information update. When ads may already be requested, or the
 * activity is finishing or destroyed, it reports 2 at once. Otherwise it asks the UMP library to
 * load and show the form if required, and leaves the result to ConsentFormDismissListener, which
 * reads consentInfo and state back through this object.
 */
package privacy;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.log.AppLog;

final class ConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    final Activity activity;
    final ConsentInformation consentInfo;
    final ConsentState state;

    ConsentInfoSuccessListener(ConsentInformation consentInformation, ConsentState consentState, Activity activity) {
        super();
        this.consentInfo = consentInformation;
        this.state = consentState;
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        boolean debug = AppLog.inCompany;

        if (this.consentInfo.canRequestAds()) {
            this.state.getCallback().onConsentResult(2);
            return;
        }

        Activity activity = this.activity;
        // A finishing or destroyed activity ends the flow with 2 rather than being handed to the
        // form loader.
        if (activity.isFinishing() || activity.isDestroyed()) {
            this.state.getCallback().onConsentResult(2);
            return;
        }

        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormDismissListener(this));
    }
}
