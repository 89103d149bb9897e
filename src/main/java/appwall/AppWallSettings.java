package appwall;

/** The app wall's switches, and after how many feature ads the gift dialog first shows. */
public final class AppWallSettings {
    private boolean logEnabled;
    private boolean appWallEnable;
    private boolean bannerEnable;
    private boolean interstitialEnable;
    private int dialogFirstIntervalCount = 2;

    /** Every part of the wall on. */
    public void useDefaults() {
        appWallEnable = true;
        bannerEnable = true;
        interstitialEnable = true;
    }

    public boolean isLogEnabled() { return logEnabled; }
    public boolean isAppWallEnable() { return appWallEnable; }
    public boolean isBannerEnable() { return bannerEnable; }
    public boolean isInterstitialEnable() { return interstitialEnable; }
    public int getDialogFirstIntervalCount() { return dialogFirstIntervalCount; }
}
