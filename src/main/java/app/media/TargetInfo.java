package app.media;

/**
 * 设备信息（GetTargetInfo 0x03 的回复），由 AdvDataDecoder 逐项填入，DeviceStateCache 按设备缓存。
 */
public final class TargetInfo {
    public byte[] rawData;
    // 固件版本
    public String version;
    public int major;
    public int minor;
    public int patch;
    // 两个地址：经典蓝牙与 BLE
    public String mac;
    public String macSecondary;
    public int addrType;
    public int addrSub;
    public int nameFlag;
    public String deviceName;
    public int serial;
    public int serialSuffix;
    public int versionCode;
    public String versionName;
    public int modelCode;
    public String fwVersion;
    public int fwVersionCode;
    public boolean flagA;
    public boolean flagB;
    public int extra;
    public int levelA;
    public int levelB;
    public int valueA;
    public int valueB;
    public String textA;
    public String textB;
    public int countA;
    public String descriptor;
    public String label;
    public boolean enabled;
    public int modeA;
    public boolean modeB;
    public boolean optionA;
    public boolean optionB;
    // 1 表示强制升级
    public int type;
    public boolean needsLargeMtu;
}
