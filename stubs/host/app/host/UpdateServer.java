// Stand-in for the firmware update servers (firmware.example, its mirror firmware-mirror.example/pub/fw/,
// www.update-host.example and the BLE module's gimbal.vendor.example): an HTTP server on 127.0.0.1 that the setting "app.host" (MyApplication.hostUrl) points
// them at. It answers by the last segment of the path, under any prefix: the firmware-info list
// (firmwareInfo-*.json: one entry per gimbal BLE name, the keys UpdateVersionBean reads), MarSoar's
// updateVersion.json, and the update files put into it; anything else is 404. It records every path asked for.
// Start it by hand with: java -cp target/test-classes app.host.UpdateServer [port]
package app.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateServer {
    public final List<String> requested = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final StringBuilder firmwareInfo = new StringBuilder();
    private final HttpServer server;
    /** MarSoar's updateVersion.json: the version on offer and its file. */
    public String marSoarVersion = "V1.0.2";
    public String marSoarFile = "marsoar_V1.0.2.bin";

    public UpdateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = files.get(name);
            String type = "application/octet-stream";
            if (name.matches("firmwareInfo-\\w+\\.json")) {
                body = ("[" + firmwareInfo + "]").getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (name.equals("updateVersion.json")) {
                body = ("{\"needupdate\":1,\"needupdateTime\":\"2020-01-01\",\"updateurl\":\"" + url() + marSoarFile
                        + "\",\"version\":\"" + marSoarVersion + "\",\"versionDesc\":\"Fixes\"}")
                        .getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public UpdateServer() throws IOException {
        this(0);
    }

    /** Offers a gimbal firmware in the firmware-info list and serves its file. */
    public void offerGimbalFirmware(String bleName, String machineInfo, int version, String fileName, byte[] data) {
        files.put(fileName, data);
        if (firmwareInfo.length() > 0) {
            firmwareInfo.append(',');
        }
        firmwareInfo.append("{\"bleName\":\"").append(bleName).append("\",\"machineInfo\":\"").append(machineInfo)
                .append("\",\"versions_gimbal\":").append(version).append(",\"fileUrl_gimbal\":\"").append(url())
                .append("fw/").append(fileName).append("\",\"info_gimbal\":\"Fixes\",\"time_gimbal\":\"2020-01-01\"")
                .append(",\"needUpgrade_gimbal\":1,\"hintUpgrade_gimbal\":1,\"versions_handle\":0,\"needUpgrade_handle\":0}");
    }

    /** "http://127.0.0.1:PORT/", the value for the setting app.host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.offerGimbalFirmware("Velronor", "V1_A", 200, "gimbal_fw_200.bin", new byte[32 * 1024]);
        server.files.put(server.marSoarFile, new byte[4 * 1024]);
        server.files.put("fr801xh_vendor_gimbal_001.bin", new byte[4 * 1024]);
        System.out.println("update server on " + server.url());
    }
}
