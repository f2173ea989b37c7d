/*
 * Mutable holder for packet fields. opCodeSn starts at -1, and every other field starts at zero or
 * null.
 */
package app.media;

import java.util.Arrays;

public final class BasePacket {
    public int hasResponse;
    public int opCode;
    public byte[] paramData;
    public int paramLen;
    public int opCodeSn = -1;
    public int status;
    public int type;
    public int xmOpCode;

    /**
     * Prints every field plus a fixed unused=0 entry, and shows the contents of paramData rather
     * than its reference.
     */
    public final String toString() {
        return "BasePacket{type=" + this.type + ", hasResponse=" + this.hasResponse + ", unused=0, opCode=" + this.opCode + ", paramLen=" + this.paramLen + ", status=" + this.status + ", opCodeSn=" + this.opCodeSn + ", xmOpCode=" + this.xmOpCode + ", paramData=" + Arrays.toString(this.paramData) + "}";
    }
}
