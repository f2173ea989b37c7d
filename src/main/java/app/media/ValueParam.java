package app.media;

/**
 * One value sent as a parameter: kind 0 as one byte (the reboot operation of command 231), kind 1
 * as two bytes, high byte first (the MTU of command 209).
 */
public final class ValueParam extends BaseParam {
    public final int value;
    public final int kind;

    public ValueParam(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final byte[] toBytes() {
        return kind == 1 ? ByteUtils.shortToBytes(value) : new byte[]{(byte) value};
    }
}
