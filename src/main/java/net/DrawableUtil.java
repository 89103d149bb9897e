package net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.image.ImageKey;
import request.GiftRequest;

/** The gift server's HTTP client: requests, and the images kept on disk. */
public final class DrawableUtil {
    /** The parsed answer, or null when the request or its answer fails. */
    public static Object execute(GiftRequest request) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            download(request.getUrl(), body);
            return request.parse(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether the image is on disk, fetching it first if it is not. */
    public static Boolean isCached(ImageKey key) {
        File file = new File(key.path);
        if (file.exists()) {
            return true;
        }
        File part = new File(key.path + ".part");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(part)) {
            download(key.url, out);
        } catch (Exception e) {
            part.delete();
            return false;
        }
        return part.renameTo(file);
    }

    private static void download(String url, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }
}
