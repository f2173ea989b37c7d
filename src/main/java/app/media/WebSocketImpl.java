package app.media;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One WebSocket connection of a client: it reads the server's answer to the opening request, then
 * frames; binary messages go to the owner's receive, pings are answered, and the closing handshake
 * ends in closeConnection. What it writes is queued on outQueue for the owner's writer thread.
 */
public final class WebSocketImpl implements ProtocolMarker {
    public final Logger logger = LoggerFactory.getLogger(WebSocketImpl.class);
    public final BlockingQueue<ByteBuffer> outQueue = new LinkedBlockingQueue<>();
    public final WebSocketClientBase owner;
    public final ProtocolDraft draft;
    public volatile ReadyState readyState = ReadyState.NOT_YET_CONNECTED;
    public WildcardPattern handshakeRequest;
    public long lastPongNanos = System.nanoTime();
    /**
     * The answer to the opening request as far as it has arrived.
     */
    public ByteArrayOutputStream handshakeBytes = new ByteArrayOutputStream();
    /**
     * The opcode and bytes of a message still arriving in fragments.
     */
    public ViewContext fragmentOpcode;
    public ByteArrayOutputStream fragments;
    public int closeCode;
    public String closeMessage = "";

    public WebSocketImpl(WebSocketClientBase owner, ProtocolDraft draft) {
        this.owner = owner;
        this.draft = draft;
    }

    public void write(List<ByteBuffer> buffers) {
        this.outQueue.addAll(buffers);
    }

    public void sendFrame(BaseHolder2 frame) {
        write(Collections.singletonList(this.draft.createBinaryFrame(frame)));
    }

    public void decode(ByteBuffer socketBuffer) {
        if (this.readyState == ReadyState.NOT_YET_CONNECTED) {
            socketBuffer = decodeHandshake(socketBuffer);
            if (socketBuffer == null) {
                return;
            }
        }
        if (this.readyState == ReadyState.OPEN || this.readyState == ReadyState.CLOSING) {
            List<BaseHolder2> frames;
            try {
                frames = this.draft.translateFrame(socketBuffer);
            } catch (CloseCodeException e) {
                this.logger.error("Closing due to invalid data in frame", e);
                close(e.getCloseCode(), e.getMessage(), false);
                return;
            }
            for (BaseHolder2 frame : frames) {
                processFrame(frame);
            }
        }
    }

    /**
     * Gathers the answer up to its blank line; returns the bytes after it once the answer is
     * accepted, else null.
     */
    public ByteBuffer decodeHandshake(ByteBuffer buffer) {
        this.handshakeBytes.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        byte[] all = this.handshakeBytes.toByteArray();
        int end = -1;
        for (int i = 0; i + 3 < all.length; i++) {
            if (all[i] == '\r' && all[i + 1] == '\n' && all[i + 2] == '\r' && all[i + 3] == '\n') {
                end = i;
                break;
            }
        }
        if (end == -1) {
            return null;
        }
        String[] lines = new String(all, 0, end, StandardCharsets.US_ASCII).split("\r\n");
        String[] status = lines[0].split(" ", 3);
        ServerHandshakeData response = new ServerHandshakeData();
        try {
            if (status.length < 2 || !status[0].startsWith("HTTP/")) {
                throw new NumberFormatException(lines[0]);
            }
            response.status = Short.parseShort(status[1]);
        } catch (NumberFormatException e) {
            closeConnection(1002, "Invalid status line received: " + lines[0], false);
            return null;
        }
        response.statusMessage = status.length > 2 ? status[2] : "";
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon == -1) {
                closeConnection(1002, "Not an http header", false);
                return null;
            }
            String name = lines[i].substring(0, colon).trim();
            String value = lines[i].substring(colon + 1).trim();
            String before = response.fields.get(name);
            response.fields.put(name, before == null ? value : before + "; " + value);
        }
        this.handshakeBytes = null;
        if (!this.draft.acceptHandshake(this.handshakeRequest, response)) {
            closeConnection(1002, "draft " + this.draft + " refuses handshake", false);
            return null;
        }
        this.readyState = ReadyState.OPEN;
        this.lastPongNanos = System.nanoTime();
        this.owner.sendFrame(response);
        return ByteBuffer.wrap(all, end + 4, all.length - end - 4);
    }

    public void processFrame(BaseHolder2 frame) {
        ViewContext opcode = frame.opcode;
        if (opcode == ViewContext.CLOSING) {
            int code = 1005;
            String reason = "";
            if (frame.payload.remaining() >= 2) {
                code = frame.payload.getShort() & 0xFFFF;
                reason = StandardCharsets.UTF_8.decode(frame.payload).toString();
            }
            if (this.readyState == ReadyState.CLOSING) {
                // The answer to our own close.
                closeConnection(code, reason, true);
            } else {
                close(code, reason, true);
            }
        } else if (opcode == ViewContext.PING) {
            BaseHolder2 pong = new BaseHolder2(ViewContext.PONG, 0);
            pong.payload = frame.payload;
            sendFrame(pong);
        } else if (opcode == ViewContext.PONG) {
            this.lastPongNanos = System.nanoTime();
        } else if (!frame.fin || opcode == ViewContext.CONTINUOUS) {
            if (opcode != ViewContext.CONTINUOUS) {
                this.fragmentOpcode = opcode;
                this.fragments = new ByteArrayOutputStream();
            } else if (this.fragments == null) {
                close(1002, "Continuous frame sequence was not started.", false);
                return;
            }
            this.fragments.write(frame.payload.array(), frame.payload.arrayOffset() + frame.payload.position(), frame.payload.remaining());
            if (frame.fin) {
                ByteBuffer message = ByteBuffer.wrap(this.fragments.toByteArray());
                this.fragments = null;
                if (this.fragmentOpcode == ViewContext.BINARY) {
                    this.owner.receive(message);
                } else if (!CharsetUtils.isValidUtf8(message)) {
                    close(1007, "Received text is no valid utf8 string!", false);
                }
            }
        } else if (opcode == ViewContext.BINARY) {
            this.owner.receive(frame.payload);
        }
    }

    /**
     * Starts the closing handshake; 1006 (abnormal) and a close while connecting end at once.
     */
    public void close(int code, String message, boolean remote) {
        if (this.readyState == ReadyState.CLOSING || this.readyState == ReadyState.CLOSED) {
            return;
        }
        if (this.readyState != ReadyState.OPEN || code == 1006) {
            this.readyState = ReadyState.CLOSING;
            closeConnection(code, message, remote);
            return;
        }
        BaseHolder2 closeFrame = new BaseHolder2(ViewContext.CLOSING, 0);
        if (code != 1005) {
            byte[] reason = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
            ByteBuffer payload = ByteBuffer.allocate(2 + reason.length);
            payload.putShort((short) code).put(reason).flip();
            closeFrame.payload = payload;
        }
        sendFrame(closeFrame);
        this.closeCode = code;
        this.closeMessage = message;
        this.readyState = ReadyState.CLOSING;
        if (remote) {
            closeConnection(code, message, true);
        }
    }

    public void closeConnection(int code, String message, boolean remote) {
        if (this.readyState == ReadyState.CLOSED) {
            return;
        }
        this.readyState = ReadyState.CLOSED;
        this.closeCode = code;
        this.closeMessage = message;
        this.owner.onConnectionClosed();
    }

    /**
     * The server closed the stream: after our close that ends the handshake, before the answer it
     * is a failed connect (-1), and otherwise an abnormal close (1006).
     */
    public void onEndOfStream() {
        if (this.readyState == ReadyState.NOT_YET_CONNECTED) {
            closeConnection(-1, "", true);
        } else if (this.readyState == ReadyState.CLOSING) {
            closeConnection(this.closeCode, this.closeMessage, true);
        } else {
            closeConnection(1006, "", true);
        }
    }
}
