package privacy;

/** The consent request's result: 0 ads may be requested after the form, 2 otherwise. */
public interface ConsentCallback {
    void onConsentResult(int result);
}
