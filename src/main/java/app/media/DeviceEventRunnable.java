package app.media;

import com.clj.fastble.data.BleDevice;

/**
 * Posted by the scanner for every report before its name filter (type 1). The scanner's callbacks
 * take only filtered devices (onDeviceFound), so an unfiltered report has no listener to reach.
 */
public final class DeviceEventRunnable implements Runnable {
    public final int type;
    public final BleScanner scanner;
    public final BleDevice device;

    public DeviceEventRunnable(int type, BleScanner scanner, BleDevice device) {
        this.type = type;
        this.scanner = scanner;
        this.device = device;
    }

    @Override
    public void run() {
    }
}
