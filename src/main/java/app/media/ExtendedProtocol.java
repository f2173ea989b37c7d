package app.media;

/**
 * The commands of CameraCommandSet in the extended frame, which carries a frame index
 * (DeviceProtocol.buildFrame with true); CommandDispatcher reads its frames with
 * DeviceProtocol.parseFrame(data, true).
 */
public final class ExtendedProtocol extends Base {

    @Override
    public byte[] getAppConnected(DeviceType deviceType) {
        return DeviceProtocol.buildFrame((byte) 3, deviceType.equals(DeviceType.AFI_V5_New)
                ? BinaryConstants.emptyBytes2 : BinaryConstants.emptyBytes1, true);
    }

    @Override
    public byte[] getAppDisConnected(DeviceType deviceType) {
        return DeviceProtocol.buildFrame((byte) 3, deviceType.equals(DeviceType.AFI_V5_New)
                ? BinaryConstants.emptyBytes4 : BinaryConstants.emptyBytes3, true);
    }
}
