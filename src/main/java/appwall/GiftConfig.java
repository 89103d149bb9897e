package appwall;

import java.util.Properties;

/**
 * Where one wall (apps or games) fetches its gifts: the server's address ("url", or the
 * "gift.server" setting when it is set), the base of the image paths and the market link suffix.
 */
public final class GiftConfig {
    private final String url;
    private final String imageBaseUrl;
    private final String marketUrlSuffix;

    public GiftConfig(Properties properties, String wall) {
        Properties p = properties == null ? new Properties() : properties;
        String server = System.getProperty("gift.server");
        url = server != null ? server + "/" + wall : p.getProperty("url");
        imageBaseUrl = server != null ? server + "/img/" : p.getProperty("imageBaseUrl", "");
        marketUrlSuffix = p.getProperty("marketUrlSuffix", "");
    }

    public String getUrl() { return url; }
    public boolean isValid() { return url != null && url.startsWith("http"); }
    public String getImageBaseUrl() { return imageBaseUrl; }
    public String getMarketUrlSuffix() { return marketUrlSuffix; }
}
