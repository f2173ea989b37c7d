package app.media;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The client side of RFC 6455: the opening request's fields, the check of the server's answer, and
 * frames to and from the wire. Bytes of a frame not yet complete are kept for the next read.
 */
public final class ProtocolDraft {
    public static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    public final SecureRandom random = new SecureRandom();
    /**
     * Bytes of a frame whose end has not arrived yet, or null.
     */
    public ByteBuffer incompleteFrame;

    public void prepareHandshake(WildcardPattern request) {
        byte[] key = new byte[16];
        this.random.nextBytes(key);
        request.setField("Upgrade", "websocket");
        request.setField("Connection", "Upgrade");
        request.setField("Sec-WebSocket-Key", Base64.getEncoder().encodeToString(key));
        request.setField("Sec-WebSocket-Version", "13");
    }

    /**
     * The answer must switch protocols (101) to websocket and carry the accept value of our key.
     */
    public boolean acceptHandshake(WildcardPattern request, ServerHandshakeData response) {
        if (response.status != 101
                || !"websocket".equalsIgnoreCase(response.getFieldValue("Upgrade"))
                || !response.getFieldValue("Connection").toLowerCase().contains("upgrade")) {
            return false;
        }
        return acceptKey(request.getFieldValue("Sec-WebSocket-Key")).equals(response.getFieldValue("Sec-WebSocket-Accept"));
    }

    public static String acceptKey(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            return Base64.getEncoder().encodeToString(sha1.digest((key.trim() + GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The whole frames in what has arrived so far, joined to any part kept from before.
     */
    public List<BaseHolder2> translateFrame(ByteBuffer buffer) throws CloseCodeException {
        if (this.incompleteFrame != null) {
            ByteBuffer joined = ByteBuffer.allocate(this.incompleteFrame.remaining() + buffer.remaining());
            joined.put(this.incompleteFrame).put(buffer).flip();
            buffer = joined;
            this.incompleteFrame = null;
        }
        List<BaseHolder2> frames = new ArrayList<>();
        while (buffer.hasRemaining()) {
            buffer.mark();
            BaseHolder2 frame = translateSingleFrame(buffer);
            if (frame == null) {
                buffer.reset();
                this.incompleteFrame = ByteBuffer.allocate(buffer.remaining());
                this.incompleteFrame.put(buffer).flip();
                break;
            }
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Reads one frame, or returns null when the buffer ends before it does.
     */
    public BaseHolder2 translateSingleFrame(ByteBuffer buffer) throws CloseCodeException {
        if (buffer.remaining() < 2) {
            return null;
        }
        byte b1 = buffer.get();
        byte b2 = buffer.get();
        boolean fin = (b1 & 0x80) != 0;
        if ((b1 & 0x70) != 0) {
            throw new CloseCodeException(1002, "bad rsv " + ((b1 & 0x70) >> 4));
        }
        ViewContext opcode = ViewContext.forCode(b1 & 0x0F);
        boolean masked = (b2 & 0x80) != 0;
        long length = b2 & 0x7F;
        boolean control = opcode == ViewContext.PING || opcode == ViewContext.PONG || opcode == ViewContext.CLOSING;
        if (control && (!fin || length > 125)) {
            throw new CloseCodeException(1002, "Control frame too long or fragmented");
        }
        if (length == 126) {
            if (buffer.remaining() < 2) {
                return null;
            }
            length = buffer.getShort() & 0xFFFF;
        } else if (length == 127) {
            if (buffer.remaining() < 8) {
                return null;
            }
            length = buffer.getLong();
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new CloseCodeException(1009, "Payloadsize is to big...");
            }
        }
        if (buffer.remaining() < (masked ? 4 : 0) + length) {
            return null;
        }
        byte[] mask = new byte[4];
        if (masked) {
            buffer.get(mask);
        }
        byte[] payload = new byte[(int) length];
        buffer.get(payload);
        if (masked) {
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
        }
        BaseHolder2 frame = opcode == ViewContext.TEXT ? new Utf8TextFrame(opcode, 0)
                : opcode == ViewContext.PING ? new PingRequest() : new BaseHolder2(opcode, 0);
        frame.fin = fin;
        frame.payload = ByteBuffer.wrap(payload);
        frame.validate();
        return frame;
    }

    /**
     * The frame as the client sends it: masked with a fresh key (RFC 6455, 5.3).
     */
    public ByteBuffer createBinaryFrame(BaseHolder2 frame) {
        ByteBuffer payload = frame.payload.duplicate();
        int length = payload.remaining();
        int sizeBytes = length <= 125 ? 0 : length <= 0xFFFF ? 2 : 8;
        ByteBuffer out = ByteBuffer.allocate(2 + sizeBytes + 4 + length);
        out.put((byte) ((frame.fin ? 0x80 : 0) | frame.opcode.code));
        if (sizeBytes == 0) {
            out.put((byte) (0x80 | length));
        } else if (sizeBytes == 2) {
            out.put((byte) (0x80 | 126));
            out.putShort((short) length);
        } else {
            out.put((byte) (0x80 | 127));
            out.putLong(length);
        }
        byte[] mask = new byte[4];
        this.random.nextBytes(mask);
        out.put(mask);
        for (int i = 0; payload.hasRemaining(); i++) {
            out.put((byte) (payload.get() ^ mask[i % 4]));
        }
        out.flip();
        return out;
    }
}
