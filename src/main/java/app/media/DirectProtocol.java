package app.media;

/**
 * 连接后直接写入固定的连接包（PacketCodec.connectPacket），不做同步。
 */
public final class DirectProtocol extends Base {
}
