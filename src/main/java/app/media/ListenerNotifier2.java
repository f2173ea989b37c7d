/*
 * Runnable that walks the owner's Bluetooth callbacks. The constructor sets mode: the
 * device-taking constructor gives 0 and the two-boolean constructor gives 1, and run switches on
 * that value. Both branches copy listeners into a new HashSet before iterating, so changes to the
 * owner's set during the walk do not affect it. When listeners is null, run returns at once.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Iterator;

public final class ListenerNotifier2 implements Runnable {
    /**
     * Fixed per instance; 0 selects the first case of run, and any other value selects the default
     * branch.
     */
    public final int mode;
    public final BluetoothStateBase owner;

    public ListenerNotifier2(BluetoothStateBase bluetoothStateBase, boolean z, boolean z2) {
        // Sets mode 1, which run handles in its default branch.
        this.mode = 1;
        this.owner = bluetoothStateBase;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (this.owner.listeners != null) {
                    HashSet listeners = new HashSet(this.owner.listeners);
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        BluetoothCallback bluetoothCallback = (BluetoothCallback) it.next();
                        bluetoothCallback.getClass();
                    }
                    return;
                }
                return;
            default:
                if (this.owner.listeners != null) {
                    HashSet listeners = new HashSet(this.owner.listeners);
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        BluetoothCallback bluetoothCallback = (BluetoothCallback) it.next();
                        bluetoothCallback.getClass();
                    }
                    return;
                }
                return;
        }
    }

    public ListenerNotifier2(BluetoothStateBase bluetoothStateBase, BluetoothDevice bluetoothDevice, int i, int i2) {
        // Sets mode 0, so run takes its first case.
        this.mode = 0;
        this.owner = bluetoothStateBase;
    }
}
