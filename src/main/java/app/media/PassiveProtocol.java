package app.media;

/**
 * 连接后不发送任何指令，只开始同步。
 */
public final class PassiveProtocol extends Base {
}
