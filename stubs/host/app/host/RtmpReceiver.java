// Stand-in for the live server the screen push goes to (the RTMP URL in sp_live_rtmp_path): an RTMP receiver on
// 127.0.0.1 that takes one publisher (handshake, connect, createStream, publish) and keeps what it sends: the stream
// name, the metadata and every audio (8) and video (9) tag with its time.
package app.host;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class RtmpReceiver implements AutoCloseable {
    /** A message the publisher sent: its type (8 audio, 9 video, 18 metadata), time and body. */
    public static final class Tag {
        public final int type;
        public final long time;
        public final byte[] body;

        Tag(int type, long time, byte[] body) {
            this.type = type;
            this.time = time;
            this.body = body;
        }
    }

    public final List<Tag> tags = new CopyOnWriteArrayList<>();
    public final CountDownLatch closed = new CountDownLatch(1);
    public volatile String app, stream;
    private final ServerSocket server;

    public RtmpReceiver() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "RtmpReceiver");
        thread.setDaemon(true);
        thread.start();
    }

    /** The values of the last metadata the publisher sent (onMetaData), or null before any. */
    public java.util.Map<?, ?> metadata() {
        Object values = null;
        for (Tag tag : tags) {
            if (tag.type != 18) continue;
            ByteBuffer r = ByteBuffer.wrap(tag.body);
            read(r);  // @setDataFrame
            read(r);  // onMetaData
            values = read(r);
        }
        return (java.util.Map<?, ?>) values;
    }

    public String url(String name) {
        return "rtmp://127.0.0.1:" + server.getLocalPort() + "/live/" + name;
    }

    private void serve() {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] c1 = new byte[1536];
            in.readFully(new byte[1]);
            in.readFully(c1);
            out.write(3);
            out.write(new byte[1536]);
            out.write(c1);
            out.flush();
            in.readFully(new byte[1536]);
            int chunk = 128;
            int[] lengths = new int[64], types = new int[64];
            long[] times = new long[64];
            ByteArrayOutputStream[] partial = new ByteArrayOutputStream[64];
            while (true) {
                int h = in.readUnsignedByte(), fmt = h >> 6, slot = h & 63;
                if (fmt <= 2) times[slot] = u24(in);
                if (fmt <= 1) {
                    lengths[slot] = u24(in);
                    types[slot] = in.readUnsignedByte();
                }
                if (fmt == 0) in.readFully(new byte[4]);
                if (partial[slot] == null) partial[slot] = new ByteArrayOutputStream();
                byte[] part = new byte[Math.min(chunk, lengths[slot] - partial[slot].size())];
                in.readFully(part);
                partial[slot].write(part);
                if (partial[slot].size() < lengths[slot]) continue;
                byte[] message = partial[slot].toByteArray();
                partial[slot] = null;
                int type = types[slot];
                if (type == 1) {
                    chunk = ByteBuffer.wrap(message).getInt();
                } else if (type == 8 || type == 9 || type == 18) {
                    tags.add(new Tag(type, times[slot], message));
                } else if (type == 20) {
                    command(message, out);
                }
            }
        } catch (IOException end) {
            // the publisher closed the link
        } finally {
            closed.countDown();
        }
    }

    private void command(byte[] message, OutputStream out) throws IOException {
        ByteBuffer r = ByteBuffer.wrap(message);
        List<Object> values = new ArrayList<>();
        while (r.hasRemaining()) values.add(read(r));
        String name = (String) values.get(0);
        Object transaction = values.get(1);
        if (name.equals("connect")) {
            app = String.valueOf(((java.util.Map<?, ?>) values.get(2)).get("app"));
            reply(out, 0, "_result", transaction, null);
        } else if (name.equals("createStream")) {
            reply(out, 0, "_result", transaction, null, 1.0);
        } else if (name.equals("publish")) {
            stream = (String) values.get(3);
            java.util.Map<String, Object> status = new java.util.LinkedHashMap<>();
            status.put("level", "status");
            status.put("code", "NetStream.Publish.Start");
            reply(out, 1, "onStatus", 0.0, null, status);
        }
    }

    private static void reply(OutputStream out, int stream, Object... values) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (Object v : values) amf(b, v);
        byte[] body = b.toByteArray();
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        m.write(3);
        m.write(0); m.write(0); m.write(0);
        m.write(body.length >> 16); m.write(body.length >> 8); m.write(body.length);
        m.write(20);
        m.write(stream); m.write(0); m.write(0); m.write(0);
        for (int at = 0; at < body.length; at += 128) {
            if (at > 0) m.write(0xC3);
            m.write(body, at, Math.min(128, body.length - at));
        }
        out.write(m.toByteArray());
        out.flush();
    }

    private static void amf(ByteArrayOutputStream b, Object v) {
        if (v == null) {
            b.write(5);
        } else if (v instanceof Number) {
            b.write(0);
            long bits = Double.doubleToLongBits(((Number) v).doubleValue());
            for (int i = 7; i >= 0; i--) b.write((int) (bits >> (8 * i)));
        } else if (v instanceof java.util.Map) {
            b.write(3);
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet()) {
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
                java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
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

    private static int u24(DataInputStream in) throws IOException {
        return in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
