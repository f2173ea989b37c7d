package app.media;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public final class DeviceConnectTask implements Runnable {
    public final List devices;
    public final BaseAction callback;

    public DeviceConnectTask(ArrayList devices, BaseAction callback) {
        this.devices = devices;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only the first element is connected. An empty list throws IndexOutOfBoundsException, and
        // a non-BleDevice element throws ClassCastException.
        // The first device found is connected with the app's own connect callback.
        BleHub.Holder.INSTANCE.onConnect((BleDevice) devices.get(0), AppConfig.getInstance().connectCallback);
    }
}
