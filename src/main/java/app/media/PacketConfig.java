package app.media;

/**
 * 数据接收的配置，每个发送方一份。
 */
public final class PacketConfig {
}
