// Stand-in for the app's placeholder hosts (gimbal.example and the other *.example sites, 203.0.113.25): an HTTP
// server on 127.0.0.1 that the setting "app.host" (MyApplication.hostUrl) points them at. It serves the app-info JSON
// (appInfo-<last package segment>.json, the keys MediaUtils.parseUpdateInfo reads) and, for any other path, a small
// HTML page titled with that path; it records every path asked for.
package app.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoopbackWebServer {
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    public int appVersionCode = 1;

    public LoopbackWebServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            String body;
            String type;
            if (path.matches("/appInfo-\\w+\\.json")) {
                type = "application/json";
                body = "{\"update_ver_code\":" + appVersionCode + ",\"update_ver_name\":\"1.0." + appVersionCode
                        + "\",\"update_url\":\"" + url() + "app.apk\",\"update_content\":\"Fixes\","
                        + "\"forced\":false,\"ignore_able\":true,\"prohibit_running\":false}";
            } else {
                type = "text/html; charset=utf-8";
                body = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** "http://127.0.0.1:PORT/", the value for the setting app.host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
