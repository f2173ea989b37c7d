package app.media;

/**
 * The gimbal's hardware version, the second short of its version reply (subCommand 2 of code 80);
 * 0 until a reply arrived. AfiSettingTask shows it as a.b.c.d after the firmware version.
 */
public final class HardwareInfo {
    public static final HardwareInfo instance = new HardwareInfo();
    public short version;

    public static HardwareInfo getInstance() {
        return instance;
    }
}
