package app.net;

/**
 * A GET whose body parser turns into the result of HttpClient.execute. Timeouts are in ms.
 */
public final class HttpRequest {
    final String url;
    final int connectTimeout;
    final int readTimeout;
    final ResponseParser parser;

    public HttpRequest(String url, int connectTimeout, int readTimeout, ResponseParser parser) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.parser = parser;
    }
}
