package app.media;

/**
 * One frame the parser (ByteStringUtils.parseFrame) cut from the gimbal's stream: three header
 * bytes, the command, two length bytes, the payload and the checksum.
 */
public final class SensorFrame {
    public byte[] header;
    public byte command;
    public byte[] lengthBytes;
    public byte[] payload;
    public byte checksum;
}
