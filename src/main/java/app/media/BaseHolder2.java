package app.media;

import java.nio.ByteBuffer;

/**
 * One WebSocket frame: its opcode, whether it ends a message, and its payload. The int the frame
 * types pass along is not used by the frame.
 */
public class BaseHolder2 {
    public final ViewContext opcode;
    public boolean fin = true;
    public ByteBuffer payload = ByteBuffer.allocate(0);

    public BaseHolder2(ViewContext opcode, int unused) {
        this.opcode = opcode;
    }

    /**
     * Checks the payload against what the opcode allows; the base accepts any payload.
     */
    public void validate() throws CloseCodeException {
    }

    @Override
    public String toString() {
        return "Framedata{ opcode:" + this.opcode + ", fin:" + this.fin + ", payload length:" + this.payload.remaining() + '}';
    }
}
