package app.media;

/**
 * 帧数据中的一条指令：指令码与参数（DeviceProtocol.parseVersionFrame）。
 */
public final class VersionPacket {
    public byte kind;
    public byte[] payload;
}
