package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The WiFi video socket's rules: the server's answer must carry our key's accept value, and video frames
 *  split over reads or fragments reach receive whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebSocketFramesTest {
    static final class Owner extends WebSocketClientBase {
        final List<byte[]> received = new ArrayList<>();
        boolean opened, closed;
        public void sendFrame(ServerHandshakeData handshake) { opened = true; }
        public List getConnections() { return new ArrayList(); }
        public void receive(ByteBuffer b) { byte[] a = new byte[b.remaining()]; b.get(a); received.add(a); }
        public void connect() {}
        public void onConnectionClosed() { closed = true; }
    }

    static WebSocketImpl open(Owner owner, String accept) {
        WebSocketImpl ws = new WebSocketImpl(owner, new ProtocolDraft());
        ws.handshakeRequest = new WildcardPattern();
        ws.draft.prepareHandshake(ws.handshakeRequest);
        if (accept == null) accept = ProtocolDraft.acceptKey(ws.handshakeRequest.getFieldValue("Sec-WebSocket-Key"));
        ws.decode(ascii("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n"));
        return ws;
    }

    static ByteBuffer ascii(String s) { return ByteBuffer.wrap(s.getBytes(StandardCharsets.US_ASCII)); }

    static byte[] frame(int first, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(4 + payload.length);
        b.put((byte) first);
        if (payload.length > 125) { b.put((byte) 126).putShort((short) payload.length); } else b.put((byte) payload.length);
        return java.util.Arrays.copyOf(b.put(payload).array(), b.position());
    }

    @Test
    public void wrongAcceptKeyClosesWithProtocolError() {
        Owner owner = new Owner();
        WebSocketImpl ws = open(owner, "bm90IHRoZSBrZXk=");
        assertEquals(ReadyState.CLOSED, ws.readyState);
        assertEquals(1002, ws.closeCode);
        assertEquals(false, owner.opened);
    }

    @Test
    public void framesSplitOverReadsAndFragmentsArriveWhole() {
        Owner owner = new Owner();
        WebSocketImpl ws = open(owner, null);
        assertEquals(ReadyState.OPEN, ws.readyState);
        byte[] video = new byte[300];
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        byte[] whole = frame(0x82, video);
        ws.decode(ByteBuffer.wrap(whole, 0, 3));
        ws.decode(ByteBuffer.wrap(whole, 3, whole.length - 3));
        byte[] head = java.util.Arrays.copyOf(video, 100), tail = java.util.Arrays.copyOfRange(video, 100, 300);
        byte[] first = frame(0x02, head), last = frame(0x80, tail);
        ByteBuffer both = ByteBuffer.allocate(first.length + last.length).put(first).put(last);
        ws.decode(ByteBuffer.wrap(both.array()));
        assertEquals(2, owner.received.size());
        assertArrayEquals(video, owner.received.get(0));
        assertArrayEquals(video, owner.received.get(1));
        // a ping is answered with a masked pong carrying the same bytes
        ws.decode(ByteBuffer.wrap(frame(0x89, new byte[] {7, 8})));
        ByteBuffer pong = ws.outQueue.poll();
        assertEquals((byte) 0x8A, pong.get(0));
        assertEquals((byte) 0x82, pong.get(1));
        assertEquals(7, pong.get(6) ^ pong.get(2));
        // a reserved opcode starts the close as a protocol error; the stream's end completes it
        ws.decode(ByteBuffer.wrap(frame(0x83, new byte[0])));
        ByteBuffer close = ws.outQueue.poll();
        assertEquals((byte) 0x88, close.get(0));
        assertEquals(1002, ((close.get(6) ^ close.get(2)) & 0xFF) << 8 | ((close.get(7) ^ close.get(3)) & 0xFF));
        assertEquals(ReadyState.CLOSING, ws.readyState);
        ws.onEndOfStream();
        assertEquals(ReadyState.CLOSED, ws.readyState);
        assertEquals(1002, ws.closeCode);
        assertEquals(true, owner.closed);
    }
}
