/*
 * Holds the offset and length of the next firmware update block and serializes them into a 6-byte
 * payload.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FirmwareUpdateBlockParam extends BaseParam {
    public int nextUpdateBlockLen;
    public int nextUpdateBlockOffsetAddr;

    public FirmwareUpdateBlockParam() {
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        // This order affects only typed puts; the byte arrays below keep whatever byte order
        // ByteUtils gives them.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        // The offset bytes come first, then the length. The two arrays together must fit in 6
        // bytes, or put throws BufferOverflowException.
        byteBuffer.put(ByteUtils.intToBytes(this.nextUpdateBlockOffsetAddr));
        byteBuffer.put(ByteUtils.shortToBytes(this.nextUpdateBlockLen));
        return byteBuffer.array();
    }

    @Override
    public String toString() {
        return "FirmwareUpdateBlockParam{nextUpdateBlockOffsetAddr=" + this.nextUpdateBlockOffsetAddr + ", nextUpdateBlockLen=" + this.nextUpdateBlockLen + '}';
    }

    public FirmwareUpdateBlockParam(int nextUpdateBlockOffsetAddr, int nextUpdateBlockLen) {
        this.nextUpdateBlockOffsetAddr = nextUpdateBlockOffsetAddr;
        this.nextUpdateBlockLen = nextUpdateBlockLen;
    }
}
