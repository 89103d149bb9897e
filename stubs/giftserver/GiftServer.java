package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app wall's gift server, which can't be reached here. It serves on loopback the
 * files of a folder as they are, each at its path under the folder (the query is not read), with
 * Content-Length, and 404 for a file that isn't there. The server's files are, per wall (appwall,
 * gamewall), its version (appwall/version) and its gift list (appwall/gifts), both JSON as the
 * app's VersionRequest and GiftListRequest read them, and the icons and posters the lists name,
 * under img/. Point the app at it with the system property gift.server set to url(); run alone
 * with java -cp target/classes giftserver.GiftServer FOLDER [PORT], which prints the url.
 */
public final class GiftServer {
    public final File root;
    private final HttpServer server;

    public GiftServer(File root) throws IOException {
        this(root, 0);
    }

    public GiftServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new GiftServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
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
        // 0 would mean a chunked body, -1 none.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
