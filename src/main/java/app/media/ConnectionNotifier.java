/*
 * Runnable that notifies the listeners of a BluetoothStateBase. Each constructor sets a mode and
 * keeps only the owner. run switches on that mode and, when the owner has listeners, walks a copy
 * of them.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Iterator;

public final class ConnectionNotifier implements Runnable {
    /**
     * Mode 1 comes from the device-and-data constructor and mode 0 from the error constructor.
     */
    public final int mode;
    public final BluetoothStateBase owner;

    /**
     * The device and data arguments are not stored; only the owner is kept.
     */
    public ConnectionNotifier(BluetoothStateBase bluetoothStateBase, BluetoothDevice device, byte[] data) {
        this.mode = 1;
        this.owner = bluetoothStateBase;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BluetoothStateBase bluetoothStateBase = this.owner;
                // A null listener collection means there is nothing to notify, so run returns at
                // once.
                if (bluetoothStateBase.listeners != null) {
                    // Iterating a HashSet copy means changes to the owner's listeners during the
                    // loop do not disturb it; the copy also drops duplicates.
                    for (Iterator iterator = new HashSet(bluetoothStateBase.listeners).iterator(); iterator.hasNext(); ) {
                        BluetoothCallback callback = (BluetoothCallback) iterator.next();
                        callback.getClass();
                    }
                    return;
                }
                return;
            default:
                BluetoothStateBase bluetoothStateBase2 = this.owner;
                if (bluetoothStateBase2.listeners != null) {
                    for (Iterator iterator = new HashSet(bluetoothStateBase2.listeners).iterator(); iterator.hasNext(); ) {
                        BluetoothCallback callback = (BluetoothCallback) iterator.next();
                        callback.getClass();
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The event argument is not stored; only the owner is kept, with mode 0.
     */
    public ConnectionNotifier(BluetoothStateBase bluetoothStateBase, BaseError event) {
        this.mode = 0;
        this.owner = bluetoothStateBase;
    }
}
