package app.net;

import java.io.InputStream;

/** Reads an HTTP response body into a result object. */
public interface ResponseParser {
    Object parse(InputStream in) throws Exception;
}
