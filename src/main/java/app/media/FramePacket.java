package app.media;

/**
 * 一个完整的蓝牙帧：帧类型与数据（DeviceProtocol.parseFrame）。
 */
public final class FramePacket {
    public byte index;
    public byte kind;
    public byte[] payload;
}
