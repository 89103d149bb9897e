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

    /** Every part of the wall on; the gift server is the one named by the "gift.server" setting. */
    public void useDefaults() {
        appWallEnable = true;
        bannerEnable = true;
        interstitialEnable = true;
        gameWallConfig = new GiftConfig();
        String server = System.getProperty("gift.server");
        if (server != null) {
            url = server + "/appwall";
            imageBaseUrl = server + "/img/";
            gameWallConfig.url = server + "/gamewall";
            gameWallConfig.imageBaseUrl = imageBaseUrl;
        }
    }

    public boolean isLogEnabled() { return logEnabled; }
    public boolean isAppWallEnable() { return appWallEnable; }
    public boolean isBannerEnable() { return bannerEnable; }
    public boolean isInterstitialEnable() { return interstitialEnable; }
    public int getDialogFirstIntervalCount() { return dialogFirstIntervalCount; }

    /** The gift server's address; the wall fetches nothing without one. */
    public String getUrl() { return url; }
    public boolean isValid() { return url != null && url.startsWith("http"); }
    public String getImageBaseUrl() { return imageBaseUrl; }
    public String getMarketUrlSuffix() { return marketUrlSuffix; }

    public GiftConfig getGameWallConfig() {
        return gameWallConfig != null ? gameWallConfig : new GiftConfig();
    }
}
