package app.media;

/**
 * A MarSoar's protocol. Its connect request is the version request (81 00 14, then the sum of
 * those three); CompatHandler takes the answer as the sign that the link is up.
 */
public final class CompatWrapper extends Base {
    @Override
    public byte[] getAppConnected() {
        byte[] request = {-127, 0, 20, 0};
        request[3] = ByteStringUtils.checksum(3, request);
        return request;
    }
}
