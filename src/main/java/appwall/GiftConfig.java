package appwall;

/**
 * The app wall's settings, and where one wall (apps or games) fetches its gifts from.
 */
public final class GiftConfig {
    private boolean logEnabled;
    private boolean appWallEnable;
    private boolean bannerEnable;
    private boolean interstitialEnable;
    private int dialogFirstIntervalCount = 2;
    private String url;
    private String imageBaseUrl = "";
    private String marketUrlSuffix = "";
    private GiftConfig gameWallConfig;

    public void useDefaults() {
        appWallEnable = true;
        bannerEnable = true;
        interstitialEnable = true;
        gameWallConfig = new GiftConfig();
    }

    public boolean isLogEnabled() { return logEnabled; }
    public boolean isAppWallEnable() { return appWallEnable; }
    public boolean isBannerEnable() { return bannerEnable; }
    public boolean isInterstitialEnable() { return interstitialEnable; }
    public int getDialogFirstIntervalCount() { return dialogFirstIntervalCount; }

    /** The gift server's address; the wall fetches nothing without one. */
    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public boolean isValid() { return url != null && url.startsWith("http"); }
    public void setImageBaseUrl(String imageBaseUrl) { this.imageBaseUrl = imageBaseUrl; }
    public String getImageBaseUrl() { return imageBaseUrl; }
    public String getMarketUrlSuffix() { return marketUrlSuffix; }

    public GiftConfig getGameWallConfig() {
        return gameWallConfig != null ? gameWallConfig : new GiftConfig();
    }
}
