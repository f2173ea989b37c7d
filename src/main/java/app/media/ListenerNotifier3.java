/*
 * Runnable that visits every BluetoothCallback registered on a BluetoothStateBase. The two
 * constructors set mode 1 or 0 and do not store the BluetoothDevice argument. Both modes walk the
 * listeners in the same way.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Iterator;

public final class ListenerNotifier3 implements Runnable {
    public final int mode;
    public final BluetoothStateBase manager;

    /**
     * This two-argument form selects mode 1, which the default branch handles.
     */
    public ListenerNotifier3(BluetoothStateBase bluetoothStateBase, BluetoothDevice bluetoothDevice) {
        this.mode = 1;
        this.manager = bluetoothStateBase;
    }

    public ListenerNotifier3(BluetoothStateBase bluetoothStateBase, BluetoothDevice bluetoothDevice, int i) {
        this.mode = 0;
        this.manager = bluetoothStateBase;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BluetoothStateBase bluetoothStateBase = this.manager;
                if (bluetoothStateBase.listeners == null) {
                    return;
                }
                // Iterating over a HashSet copy means listeners added or removed while this runs
                // cannot cause ConcurrentModificationException. A null listeners set ends the run
                // at once.
                for (Iterator iterator = new HashSet(bluetoothStateBase.listeners).iterator(); iterator.hasNext();) {
                    BluetoothCallback bluetoothCallback = (BluetoothCallback) iterator.next();
                    bluetoothCallback.getClass();
                }
                return;
            default:
                BluetoothStateBase bluetoothStateBase2 = this.manager;
                if (bluetoothStateBase2.listeners == null) {
                    return;
                }
                for (Iterator iterator2 = new HashSet(bluetoothStateBase2.listeners).iterator(); iterator2.hasNext();) {
                    BluetoothCallback bluetoothCallback2 = (BluetoothCallback) iterator2.next();
                    bluetoothCallback2.getClass();
                }
                return;
        }
    }
}
