/*
 * Holds the callback shared by the consent listeners and a consent override that takes effect only
 * while AppLog.inCompany is true. forceConsent is ignored otherwise, and isConsentGiven checks the
 * flag again on every call.
 */
package privacy;

import app.log.AppLog;

public final class ConsentState {
    private boolean consentGiven;
    private ConsentCallback callback;

    public final ConsentCallback getCallback() {
        return this.callback;
    }

    public final boolean isConsentGiven() {
        return this.consentGiven && AppLog.inCompany;
    }

    public final void forceConsent() {
        if (AppLog.inCompany) {
            this.consentGiven = true;
        }
    }

    public final void setCallback(ConsentCallback consentCallback) {
        this.callback = consentCallback;
    }
}
