package app.media;

/**
 * 正品校验的握手：发给云台的挑战（handshakeData，即 AesCheckout 期待云台答回的内容）要用设备密钥
 * 加密后发送。The key is not part of this code base and none is made here, so encode seals
 * nothing: it gives an empty challenge, and the gimbal's answer never passes AesCheckout.
 */
public final class HandshakeCodec {
    public static final byte[] handshakeData = AesCheckout.expectedChallenge;
    // 本次握手的会话，每次握手前清空
    public static byte[] session;

    public static byte[] encode(byte[] data) {
        return new byte[0];
    }
}
