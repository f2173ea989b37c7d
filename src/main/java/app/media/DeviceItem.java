package app.media;

/**
 * One card of a device carousel: the picture of the gimbal model.
 */
public final class DeviceItem {
    public final int iconRes;

    public DeviceItem(int iconRes) {
        this.iconRes = iconRes;
    }
}
