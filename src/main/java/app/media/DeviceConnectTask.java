package app.media;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public final class DeviceConnectTask implements Runnable {
    public final List devices;
    public final BaseAction callback;

    public DeviceConnectTask(ArrayList arrayList, BaseAction callback) {
        devices = arrayList;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only the first element is connected. An empty list throws IndexOutOfBoundsException, and
        // a non-BleDevice element throws ClassCastException.
        BleHub.Holder.INSTANCE.connect((BleDevice) devices.get(0), callback);
    }
}
