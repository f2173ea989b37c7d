package app.media;

import com.clj.fastble.data.BleDevice;

/**
 * 扫描到的一个蓝牙设备，在设备列表中显示。Sorting puts bonded devices first, then the stronger
 * signal.
 */
public class BleCommand implements Comparable<BleCommand> {
    public String address;
    public String name;
    public BleEvent event;
    public int rssi;
    public boolean isBonded;
    public boolean isConnected;
    public boolean isRemote;
    // 按名称匹配到的产品型号，可能为空
    public DeviceType gimbal;
    public BleDevice bleDevice;

    @Override
    public int compareTo(BleCommand other) {
        if (isBonded != other.isBonded) {
            return isBonded ? -1 : 1;
        }
        return Integer.compare(other.rssi, rssi);
    }
}
