/*
 * Reads the whole response body as text and turns its minVersion field into a VersionInfo,
 * yielding null when no body was read.
 */
package app.version;

import org.json.JSONObject;

import java.io.InputStream;

import app.config.PermissionUtil;
import app.net.ResponseParser;

/**
 * Reads the remote minimum version ({"minVersion": n}).
 */
public final class VersionInfoParser implements ResponseParser {

    @Override
    public final Object parse(InputStream in) throws Exception {
        String body = PermissionUtil.readStream(in, null);
        if (body == null) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo();
        // A missing minVersion key gives 0.
        versionInfo.setMinVersion(new JSONObject(body).optInt("minVersion"));
        return versionInfo;
    }
}
