package app.media;

/**
 * A command's parameters as the gimbal's OTA protocol sends them (toBytes), with the message id
 * the frame carries.
 */
public class BaseParam {
    public int xmOpCode;

    public byte[] toBytes() {
        return new byte[0];
    }
}
