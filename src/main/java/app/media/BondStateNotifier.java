package app.media;

import android.bluetooth.BluetoothDevice;

/**
 * Posted by BluetoothPairer's bond receiver: passes a device's new bond state on as a device
 * change of the pairer.
 */
public final class BondStateNotifier implements Runnable {
    public final BluetoothPairer pairer;
    public final BluetoothDevice device;
    public final int bondState;

    public BondStateNotifier(BluetoothPairer pairer, BluetoothDevice device, int bondState) {
        this.pairer = pairer;
        this.device = device;
        this.bondState = bondState;
    }

    @Override
    public void run() {
        pairer.notifyDeviceChanged(device, bondState);
    }
}
