package app.media;

/**
 * WebSocket frame opcodes (RFC 6455, 5.2), with the code each has on the wire.
 */
public enum ViewContext {
    CONTINUOUS(0), TEXT(1), BINARY(2), CLOSING(8), PING(9), PONG(10);

    public final int code;

    ViewContext(int code) {
        this.code = code;
    }

    /**
     * The opcode for a wire code; reserved codes are refused with close code 1002.
     */
    public static ViewContext forCode(int code) throws CloseCodeException {
        for (ViewContext opcode : values()) {
            if (opcode.code == code) {
                return opcode;
            }
        }
        throw new CloseCodeException(1002, "Unknown opcode " + code);
    }
}
