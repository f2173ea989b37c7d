package app.media;

/**
 * The GetTargetInfo request's parameters: which parts of the device's info are asked for (a mask, -1 for all), then
 * a flag byte; AdvDataDecoder reads them back in the same order.
 */
public final class TargetInfoParam extends BaseParam {
    public final int mask;
    public byte flag;

    public TargetInfoParam(int mask) {
        this.mask = mask;
    }

    @Override
    public final byte[] toBytes() {
        byte[] maskBytes = ByteUtils.intToBytes(mask);
        byte[] data = new byte[maskBytes.length + 1];
        System.arraycopy(maskBytes, 0, data, 0, maskBytes.length);
        data[maskBytes.length] = flag;
        return data;
    }
}
