/*
 * Parses a packet header from a raw transfer buffer, choosing the layout by the byte at index 2.
 * For any other type byte, every field stays -1 and payload stays null.
 */
package app.media;

public final class PacketHeader2 {
    public int flags = -1;
    public int major = -1;
    public int length = -1;
    public int minor = -1;
    /** What follows the length byte (for 0x14, the version reply: major, minor, patch). */
    public byte[] payload;

    public PacketHeader2(byte[] transferBuffer) {
        byte lengthByte;

        switch (transferBuffer[2]) {
            case 0x20:
                major = transferBuffer[3];
                flags = transferBuffer[4];
                minor = transferBuffer[5];
                lengthByte = transferBuffer[7];
                payload = java.util.Arrays.copyOfRange(transferBuffer, 8, transferBuffer.length);
                break;
            case 0x14:
                lengthByte = transferBuffer[3];
                payload = java.util.Arrays.copyOfRange(transferBuffer, 4, transferBuffer.length);
                break;
            default:
                return;
        }

        // Masking reads the length as unsigned, so byte -56 gives 200; major, flags and minor are
        // stored sign-extended.
        length = lengthByte & 0xff;
    }
}
