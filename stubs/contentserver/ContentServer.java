package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's content server, which can't be reached here. It serves on loopback the
 * files of a folder as they are, each at its path under the folder, with Content-Length and byte
 * ranges, and 404 for a file that isn't there. The server's files are the catalogue version
 * (data/category_version_data.xml), the catalogue (data/category_data.xml), the minimum app
 * version (app/app_update.xml) and the ringtones at the catalogue's paths. Point the app at it
 * with the system property content.server set to url(); run alone with
 * java -cp target/classes contentserver.ContentServer FOLDER [PORT], which prints the url.
 */
public final class ContentServer {
    public final File root;
    private final HttpServer server;

    public ContentServer(File root) throws IOException {
        this(root, 0);
    }

    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ContentServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        int from = 0;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), body.length);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // 0 would mean a chunked body, -1 none.
        exchange.sendResponseHeaders(status, body.length == from ? -1 : body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }
}
