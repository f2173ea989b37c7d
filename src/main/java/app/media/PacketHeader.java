/*
 * Holds raw header fields. toString packs them in declaration order into one buffer and renders it
 * as hex.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PacketHeader {

    public byte[] deviceKey;
    public byte[] seed;
    public byte majorVersion;
    public byte minorVersion;
    public byte[] trailer;
    public byte checksum;

    @Override
    public String toString() {
        // A zero version byte returns "null" before any array is touched, so null arrays are not
        // dereferenced in that case.
        if ((this.majorVersion == (byte) 0x0) || (this.minorVersion == (byte) 0x0)) {
            return "null";
        }
        // Two version bytes plus one checksum byte; for example, 4-byte key, 4-byte seed and
        // 2-byte trailer give 4+4+2+2+1=13.
        int i = deviceKey.length + seed.length + 2 + trailer.length + 1;
        ByteBuffer writer = ByteBuffer.allocate(i)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(deviceKey)
            .put(seed)
            .put(majorVersion)
            .put(minorVersion)
            .put(trailer)
            .put(checksum);
        return HexUtil.toHexString(0, i, writer.array());
    }
}
