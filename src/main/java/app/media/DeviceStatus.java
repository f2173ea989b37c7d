package app.media;

/**
 * What DeviceStateCache keeps per device address for the OTA: its authentication, its target info (and with it
 * the mandatory-upgrade flag), the firmware md5 it reported, and whether it is being updated.
 */
public final class DeviceStatus {
    public boolean isAuthDevice;
    public boolean isMandatoryUpgrade;
    public boolean updating;
    public TargetInfo targetInfo;
    public String devMd5;
}
