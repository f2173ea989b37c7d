package app.media;

/**
 * 云台正品校验：云台对握手挑战的应答经 AES 解密、逐字节异或 0xA5 后须等于 expectedChallenge。
 * The device key is not part of this code base and none is made here, so decrypt refuses every
 * answer (null) and the check never passes.
 */
public final class AesCheckout {
    // 6 字节挑战
    public static final byte[] expectedChallenge = new byte[6];
    // 分几次收到的应答，拼满 6 字节后校验
    public static byte[] pendingPacket;

    public static byte[] decrypt(byte[] data) {
        return null;
    }
}
