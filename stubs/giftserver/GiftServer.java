package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the app wall's gift server, which can't be reached here. It serves on loopback, at a
 * free port, the gift version, a list of three gifts per wall and one small PNG for every icon and
 * poster. Point the app at it with System.setProperty("gift.server", server.url()).
 */
public final class GiftServer {
    /** A 1x1 opaque PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNwX/0fAAMuAfJgZWJ4AAAAAElFTkSuQmCC");
    private final HttpServer server;
    public volatile String version = "1";
    public volatile int requests;

    public GiftServer() throws IOException {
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

    private static String gifts(String wall) {
        StringBuilder sb = new StringBuilder("{\"configs\":{\"wall\":{\"start\":0},\"dialog\":{\"start\":0,\"show\":3,\"limit\":3},"
                + "\"interstitial\":{\"start\":0,\"show\":3,\"limit\":3},\"rate\":{\"start\":0,\"show\":3,\"limit\":3}},\"gifts\":[");
        for (int i = 0; i < 3; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"package\":\"com.example.").append(wall).append(i)
                    .append("\",\"title\":\"").append(wall).append(' ').append(i + 1)
                    .append("\",\"details\":\"A promoted app\",\"icon\":\"icon").append(i)
                    .append(".png\",\"poster\":\"poster").append(i).append(".png\",\"market\":\"market://details?id=com.example.")
                    .append(wall).append(i).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith("/version")) {
            body = ("{\"version\":\"" + version + "\",\"interval\":518400000,\"subInterval\":36000000}").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/gifts")) {
            body = gifts(path.contains("game") ? "game" : "app").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".png")) {
            body = PNG;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
