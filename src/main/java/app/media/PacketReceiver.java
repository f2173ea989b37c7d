package app.media;

/**
 * 一个发送方的数据接收方：它的配置和读到数据后交给的对象。
 */
public final class PacketReceiver {
    public final PacketConfig config;
    public PacketListener listener;

    public PacketReceiver(PacketConfig config) {
        this.config = config;
    }
}
