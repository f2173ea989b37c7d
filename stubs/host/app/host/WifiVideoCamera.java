// Stand-in for the WiFi camera's video socket (ws://192.168.8.22:12003 in the code; the setting "app.wifi.video" points
// the app at this one): a WebSocket server on 127.0.0.1 that takes one client, answers its upgrade with the accept value
// of its key and sends each given video frame as one binary message, then holds the link until the client drops it.
package app.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

public final class WifiVideoCamera implements AutoCloseable {
    public volatile String requestLine;
    private final ServerSocket server;
    private final List<byte[]> frames;

    public WifiVideoCamera(List<byte[]> frames) throws IOException {
        this.frames = frames;
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "WifiVideoCamera");
        thread.setDaemon(true);
        thread.start();
    }

    /** "ws://127.0.0.1:PORT", the value for the setting app.wifi.video. */
    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort();
    }

    private void serve() {
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            requestLine = in.readLine();
            String key = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            for (byte[] frame : frames) {
                out.write(0x82);
                if (frame.length < 126) {
                    out.write(frame.length);
                } else {
                    out.write(126);
                    out.write(frame.length >> 8);
                    out.write(frame.length);
                }
                out.write(frame);
            }
            out.flush();
            while (in.read() != -1) {
                // the client's close frame and end of stream
            }
        } catch (Exception end) {
            // the client closed the link
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
