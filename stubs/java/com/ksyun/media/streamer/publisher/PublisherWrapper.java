// Stand-in for the ksyun streamer's RTMP publisher (com.ksyun.media.streamer.publisher.PublisherWrapper, native librtmp): a small RTMP client over a socket, sending H.264 and AAC as FLV tags.
package com.ksyun.media.streamer.publisher;

import com.ksyun.media.streamer.util.AVPacketUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Returns 0 for success and a negative code for failure: -1 can't connect, -2 refused by the
 * server, -3 not open, -4 the link broke, -5 a video codec it doesn't send. Times are in ms.
 */
public class PublisherWrapper {
    private static final int CHUNK = 4096;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private int streamId;
    private int inChunk = 128;
    private String status = "";
    private final Map<String, Object> metadata = new LinkedHashMap<>();
    private boolean metadataSent;
    private long videoBitrate, audioBitrate, bytesSent, packetsSent, videoFrames, audioFrames, dropped;

    /** Connects to rtmp://host[:port]/app/stream and starts publishing the stream. */
    public synchronized int open(String url) {
        try {
            URI uri = URI.create(url);
            String path = uri.getRawPath().substring(1);
            int cut = path.lastIndexOf('/');
            if (cut < 0) return -1;
            String app = path.substring(0, cut), stream = path.substring(cut + 1) + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            handshake();
            send(2, 1, 0, 0, new byte[]{0, 0, (byte) (CHUNK >> 8), (byte) CHUNK});
            Map<String, Object> connect = new LinkedHashMap<>();
            connect.put("app", app);
            connect.put("type", "nonprivate");
            connect.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
            connect.put("tcUrl", uri.getScheme() + "://" + uri.getAuthority() + "/" + app);
            command(0, "connect", 1, connect);
            if (!"_result".equals(awaitResult(1))) return -2;
            command(0, "createStream", 2, null);
            List<Object> created = awaitCommand(2);
            if (created == null || !"_result".equals(created.get(0)) || created.size() < 4) return -2;
            streamId = ((Double) created.get(3)).intValue();
            command(streamId, "publish", 0, null, stream, "live");
            List<Object> onStatus = awaitCommand(-1);
            status = describe(onStatus);
            return status.contains("Publish.Start") ? 0 : -2;
        } catch (IOException | RuntimeException e) {
            status = String.valueOf(e.getMessage());
            OooO00o();
            return -1;
        }
    }

    /** adds the audio stream: its AAC config (a packet handle) goes out as the sequence header */
    public synchronized int OooO0O0(int channels, int sampleRate, int bitDepth, int frameSize, int bitrate, long timestamp, long config) {
        audioBitrate = bitrate;
        metadata.put("audiocodecid", 10.0);
        metadata.put("audiosamplerate", (double) sampleRate);
        metadata.put("audiochannels", (double) channels);
        metadataSent = false;  // a stream added after the metadata went out sends it again
        ByteBuffer c = AVPacketUtil.get(config);
        return c == null ? 0 : tag(8, timestamp, concat(new byte[]{(byte) 0xAF, 0}, bytes(c)));
    }

    /** adds the video stream (codec 1 AVC, the only one it sends): its SPS/PPS (a packet handle) go out as the AVC sequence header */
    public synchronized int OooO0Oo(int codecId, int width, int height, float frameRate, int bitrate, long timestamp, long config) {
        if (codecId != 1) return -5;
        videoBitrate = bitrate;
        metadata.put("videocodecid", 7.0);
        metadata.put("width", (double) width);
        metadata.put("height", (double) height);
        metadata.put("framerate", (double) frameRate);
        metadataSent = false;
        ByteBuffer c = AVPacketUtil.get(config);
        if (c == null) return 0;
        byte[] sps = null, pps = null;
        for (byte[] nal : nals(bytes(c))) {
            if ((nal[0] & 0x1f) == 7) sps = nal;
            if ((nal[0] & 0x1f) == 8) pps = nal;
        }
        if (sps == null || pps == null || sps.length < 4) return 0;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x17); b.write(0); b.write(0); b.write(0); b.write(0);
        b.write(1); b.write(sps[1]); b.write(sps[2]); b.write(sps[3]); b.write(0xFF); b.write(0xE1);
        b.write(sps.length >> 8); b.write(sps.length); b.write(sps, 0, sps.length);
        b.write(1); b.write(pps.length >> 8); b.write(pps.length); b.write(pps, 0, pps.length);
        return tag(9, timestamp, b.toByteArray());
    }

    /** sends one encoded packet (a handle): flags 1 marks a key frame */
    public synchronized int writePacket(boolean video, long packet, long pts, int flags) {
        ByteBuffer data = AVPacketUtil.get(packet);
        if (data == null) {
            dropped++;
            return 0;
        }
        if (video) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write((flags & 1) != 0 ? 0x17 : 0x27); b.write(1); b.write(0); b.write(0); b.write(0);
            for (byte[] nal : nals(bytes(data))) {
                b.write(nal.length >>> 24); b.write(nal.length >> 16); b.write(nal.length >> 8); b.write(nal.length);
                b.write(nal, 0, nal.length);
            }
            videoFrames++;
            return tag(9, pts, b.toByteArray());
        }
        audioFrames++;
        return tag(8, pts, concat(new byte[]{(byte) 0xAF, 1}, bytes(data)));
    }

    /** a metadata entry, sent with the stream's metadata */
    public synchronized void OooO0OO(String key, String value) {
        metadata.put(key, value);
    }

    /** the server's last word on the stream */
    public synchronized String OooO0oO() {
        return status;
    }

    /** a statistic: 2 video bitrate, 3 audio bitrate, 4 bytes sent, 5 packets sent, 6 video frames, 7 audio frames, 8 packets dropped */
    public synchronized long OooO0o(int key) {
        switch (key) {
            case 2: return videoBitrate;
            case 3: return audioBitrate;
            case 4: return bytesSent;
            case 5: return packetsSent;
            case 6: return videoFrames;
            case 7: return audioFrames;
            case 8: return dropped;
            default: return 0;
        }
    }

    public long OooO0o0(int key) {
        return OooO0o(key);
    }

    /** closes the stream: deleteStream, then the link */
    public synchronized void OooOO0O() {
        if (out != null) {
            try {
                command(0, "deleteStream", 0, null, (double) streamId);
            } catch (IOException ignored) {
            }
        }
        OooO00o();
    }

    /** drops the link at once */
    public synchronized void OooO00o() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
        in = null;
        metadataSent = false;
    }

    public void OooO0oo() {
        OooO00o();
    }

    // ---- RTMP ----

    private void handshake() throws IOException {
        byte[] c1 = new byte[1536];
        new Random().nextBytes(c1);
        for (int i = 0; i < 8; i++) c1[i] = 0;
        out.write(3);
        out.write(c1);
        out.flush();
        byte[] s1 = new byte[1536];
        in.readFully(new byte[1]);
        in.readFully(s1);
        in.readFully(new byte[1536]);
        out.write(s1);
        out.flush();
    }

    private int tag(int type, long time, byte[] body) {
        if (out == null) return -3;
        try {
            if (!metadataSent) {
                metadataSent = true;
                ByteArrayOutputStream m = new ByteArrayOutputStream();
                amf(m, "@setDataFrame");
                amf(m, "onMetaData");
                amf(m, metadata);
                send(4, 18, streamId, 0, m.toByteArray());
            }
            send(type == 8 ? 4 : 6, type, streamId, time, body);
            packetsSent++;
            return 0;
        } catch (IOException e) {
            status = String.valueOf(e.getMessage());
            return -4;
        }
    }

    private void command(int stream, String name, double transaction, Object object, Object... args) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        amf(b, name);
        amf(b, transaction);
        amf(b, object);
        for (Object a : args) amf(b, a);
        send(stream == 0 ? 3 : 8, 20, stream, 0, b.toByteArray());
    }

    private void send(int csid, int type, int stream, long time, byte[] body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ts = (int) Math.min(Math.max(time, 0), 0xFFFFFF);
        b.write(csid);
        b.write(ts >> 16); b.write(ts >> 8); b.write(ts);
        b.write(body.length >> 16); b.write(body.length >> 8); b.write(body.length);
        b.write(type);
        b.write(stream); b.write(stream >> 8); b.write(stream >> 16); b.write(stream >> 24);
        for (int at = 0; at < body.length; at += CHUNK) {
            if (at > 0) b.write(0xC0 | csid);
            b.write(body, at, Math.min(CHUNK, body.length - at));
        }
        out.write(b.toByteArray());
        out.flush();
        bytesSent += b.size();
    }

    /** the name of the answer to the transaction */
    private String awaitResult(int transaction) throws IOException {
        List<Object> c = awaitCommand(transaction);
        return c == null ? null : (String) c.get(0);
    }

    /** reads messages until a command answers the transaction (-1: any onStatus) */
    private List<Object> awaitCommand(int transaction) throws IOException {
        int[] lengths = new int[64], types = new int[64];
        ByteArrayOutputStream[] partial = new ByteArrayOutputStream[64];
        for (int n = 0; n < 200; n++) {
            int h = in.readUnsignedByte(), fmt = h >> 6, csid = h & 63;
            if (csid == 0) csid = 64 + in.readUnsignedByte();
            else if (csid == 1) csid = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
            int slot = csid % 64, ts = 0;
            if (fmt <= 2) ts = u24();
            if (fmt <= 1) {
                lengths[slot] = u24();
                types[slot] = in.readUnsignedByte();
            }
            if (fmt == 0) in.readFully(new byte[4]);
            if (ts == 0xFFFFFF) in.readInt();
            if (partial[slot] == null) partial[slot] = new ByteArrayOutputStream();
            byte[] part = new byte[Math.min(inChunk, lengths[slot] - partial[slot].size())];
            in.readFully(part);
            partial[slot].write(part);
            if (partial[slot].size() < lengths[slot]) continue;
            byte[] msg = partial[slot].toByteArray();
            partial[slot] = null;
            if (types[slot] == 1 && msg.length >= 4) inChunk = ByteBuffer.wrap(msg).getInt();
            if (types[slot] != 20) continue;
            List<Object> values = new ArrayList<>();
            ByteBuffer r = ByteBuffer.wrap(msg);
            while (r.hasRemaining()) values.add(read(r));
            if (values.size() < 2) continue;
            String name = String.valueOf(values.get(0));
            if (transaction < 0 ? name.equals("onStatus")
                    : (name.equals("_result") || name.equals("_error")) && ((Double) values.get(1)).intValue() == transaction) {
                return values;
            }
        }
        return null;
    }

    private static String describe(List<Object> onStatus) {
        if (onStatus == null) return "";
        for (Object o : onStatus) {
            if (o instanceof Map) return String.valueOf(((Map<?, ?>) o).get("code"));
        }
        return "";
    }

    private int u24() throws IOException {
        return in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte();
    }

    // ---- AMF0 ----

    private static void amf(ByteArrayOutputStream b, Object v) {
        if (v == null) {
            b.write(5);
        } else if (v instanceof Number) {
            b.write(0);
            long bits = Double.doubleToLongBits(((Number) v).doubleValue());
            for (int i = 7; i >= 0; i--) b.write((int) (bits >> (8 * i)));
        } else if (v instanceof Boolean) {
            b.write(1);
            b.write((Boolean) v ? 1 : 0);
        } else if (v instanceof Map) {
            b.write(3);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                key(b, String.valueOf(e.getKey()));
                amf(b, e.getValue());
            }
            b.write(0); b.write(0); b.write(9);
        } else {
            b.write(2);
            key(b, String.valueOf(v));
        }
    }

    private static void key(ByteArrayOutputStream b, String s) {
        byte[] k = s.getBytes(StandardCharsets.UTF_8);
        b.write(k.length >> 8);
        b.write(k.length);
        b.write(k, 0, k.length);
    }

    private static Object read(ByteBuffer r) {
        int type = r.get() & 0xff;
        switch (type) {
            case 0: return r.getDouble();
            case 1: return r.get() != 0;
            case 2: return string(r);
            case 3:
            case 8: {
                if (type == 8) r.getInt();
                Map<String, Object> m = new LinkedHashMap<>();
                while (true) {
                    String k = string(r);
                    if (k.isEmpty() && (r.get(r.position()) & 0xff) == 9) {
                        r.get();
                        return m;
                    }
                    m.put(k, read(r));
                }
            }
            default: return null;
        }
    }

    private static String string(ByteBuffer r) {
        byte[] s = new byte[r.getShort() & 0xffff];
        r.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    // ---- H.264 ----

    /** the NAL units of an Annex-B stream (a buffer with no start code is one unit) */
    private static List<byte[]> nals(byte[] d) {
        List<byte[]> list = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < d.length; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
                if (start >= 0) list.add(java.util.Arrays.copyOfRange(d, start, i > 0 && d[i - 1] == 0 ? i - 1 : i));
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0) list.add(java.util.Arrays.copyOfRange(d, start, d.length));
        else if (d.length > 0) list.add(d);
        return list;
    }

    private static byte[] bytes(ByteBuffer b) {
        byte[] a = new byte[b.remaining()];
        b.duplicate().get(a);
        return a;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
