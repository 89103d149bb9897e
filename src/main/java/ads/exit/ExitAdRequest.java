package ads.exit;

import ads.InterstitialAdController;

/**
 * Bundles an ExitAdShower with its interstitial, which may be null, so both pass to
 * RateDialog.showDialog as one argument.
 */
public final class ExitAdRequest {
    public final ExitAdShower exitShower;
    public final InterstitialAdController adRequest;

    public ExitAdRequest(ExitAdShower exitShower, InterstitialAdController adRequest) {
        this.exitShower = exitShower;
        this.adRequest = adRequest;
    }
}
