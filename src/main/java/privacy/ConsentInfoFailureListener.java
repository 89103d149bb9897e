/*
 * Reports result 2 through the shared ConsentState callback when the consent information update
 * fails. The error itself is ignored, so a failed update and declined consent reach the callback
 * with the same value.
 */
package privacy;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.log.AppLog;

final class ConsentInfoFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    final ConsentState state;

    ConsentInfoFailureListener(ConsentState consentState) {
        super();
        this.state = consentState;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        boolean debug = AppLog.inCompany;
        this.state.getCallback().onConsentResult(2);
    }
}
