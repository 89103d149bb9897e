package privacy;

import java.io.InputStream;

import app.config.PermissionUtil;
import app.net.ResponseParser;

/**
 * Reads a response body as UTF-8 text.
 */
public final class TextResponseParser implements ResponseParser {

    @Override
    public final Object parse(InputStream in) {
        return PermissionUtil.readStream(in, null);
    }
}
