/*
 * IOException for failed HTTP requests; the status-code constructor builds its message from the
 * code, and every constructor passes a null cause.
 */
package app.image;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(int statusCode) {
        super("Http request failed with status code: " + statusCode, null);
    }

    public HttpException(String message) {
        super(message, null);
    }

    public HttpException(String message, int statusCode) {
        super(message, null);
    }
}
