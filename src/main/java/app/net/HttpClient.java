package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the app's server urls. rewrite() points a content server url at the server the system
 * property "content.server" names (for example "http://localhost:8080"): it replaces the url's
 * scheme and host, so the code's own urls can be served by another server. The content server's
 * callers (downloads, the version check, streaming) rewrite their urls; open and execute take a
 * url as it is, so other servers' urls (gift images, the privacy policy) stay theirs.
 */
public final class HttpClient {

    public static String rewrite(String url) {
        String server = System.getProperty("content.server");
        if (server == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    /** The parsed body, or null when the request or the parse fails. */
    public static Object execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = open(request.url, request.connectTimeout, request.readTimeout);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return request.parser.parse(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
