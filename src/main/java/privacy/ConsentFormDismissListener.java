/*
 * Reports the outcome once the consent form closes: 0 when the consentInfo kept by the outer
 * success listener now allows ad requests, otherwise 2. The form error is not inspected, and every
 * other consent path in these files reports 2.
 */
package privacy;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.log.AppLog;

final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    final ConsentInfoSuccessListener outer;

    ConsentFormDismissListener(ConsentInfoSuccessListener infoSuccessListener) {
        super();
        this.outer = infoSuccessListener;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        boolean debug = AppLog.inCompany;

        int n;
        if (this.outer.consentInfo.canRequestAds()) {
            n = 0;
        } else {
            n = 2;
        }

        this.outer.state.getCallback().onConsentResult(n);
    }
}
