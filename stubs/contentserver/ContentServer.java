package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's content server, which can't be reached here. It serves on loopback, at a
 * free port, what the app fetches: the catalogue version, the catalogue (category_data.xml), the
 * minimum app version (app_update.xml) and a short silent MP3 for every ringtone path, with
 * Content-Length and byte ranges. Point the app at it with
 * System.setProperty("content.server", server.url()).
 */
public final class ContentServer {
    /** One MPEG-1 layer III frame of silence: 128 kbps, 44.1 kHz, mono, 417 bytes. */
    private static final int FRAME = 417;
    public static final int MP3_SIZE = FRAME * 24;

    private final HttpServer server;
    public volatile String version = "1.3.0";
    public volatile int minVersion = 1;
    public volatile int requests;

    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] silentMp3() {
        byte[] data = new byte[MP3_SIZE];
        for (int i = 0; i < data.length; i += FRAME) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0xC4;
        }
        return data;
    }

    /**
     * The bundled catalogue's four categories, "Most Download" first, each with its three ringtones
     * and nine more: over the 8 KB the app requires.
     */
    public static String catalogue() {
        String[][] categories = {{"Most Download", "most_download", "Morning", "Marimba", "Chime"},
                {"Classic", "classic", "Bell", "Piano", "Harp"}, {"Funny", "funny", "Duck", "Whistle", "Boing"},
                {"Nature", "nature", "Rain", "Birds", "Waves"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<categories>\n");
        int id = 0;
        for (int c = 0; c < categories.length; c++) {
            String[] category = categories[c];
            sb.append("<category id=\"").append(c + 1).append("\" name=\"").append(category[0])
                    .append("\" totalsize=\"").append(12 * MP3_SIZE).append("\" coverpath=\"").append(category[1])
                    .append("\" isnew=\"false\">\n");
            for (int i = 0; i < 12; i++) {
                String title = i < 3 ? category[2 + i] : category[2 + i % 3] + i;
                sb.append("<item id=\"").append(++id).append("\" name=\"").append(title)
                        .append("\" artist=\"Ringtone Maker\" artpath=\"https://cdn.example/\" license=\"CC0\"")
                        .append(" licensepath=\"https://cdn.example/license\" path=\"/ringtones/").append(title).append(".mp3\"/>\n");
            }
            sb.append("</category>\n");
        }
        return sb.append("</categories>\n").toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/data/category_version_data.xml")) {
            body = ("<versions><item version=\"" + version + "\" interval=\"86400\"/></versions>").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/data/category_data.xml")) {
            body = catalogue().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/app/app_update.xml")) {
            body = ("{\"minVersion\": " + minVersion + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/ringtones/") && path.endsWith(".mp3")) {
            body = silentMp3();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), body.length);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }
}
