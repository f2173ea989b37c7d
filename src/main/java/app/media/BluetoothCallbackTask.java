/*
 * Runnable that carries one of two deferred jobs, chosen by which constructor built it. One job
 * tells every registered Bluetooth listener about a device and a signal value. The other makes
 * sure a GPU filter is initialized and then uploads a single 3x3 matrix to one of its uniforms.
 * The owner, rssi and device fields are shared by both jobs, so their meaning depends on mode.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Iterator;

public final class BluetoothCallbackTask implements Runnable {
    // 0 notifies the Bluetooth listeners, 1 uploads a 3x3 matrix uniform
    public final int mode;
    public final Object owner;
    public final int rssi;
    public final Object device;

    /**
     * Listener job: owner is the Bluetooth state object, device is the device, and rssi is the
     * value handed to each listener.
     */
    public BluetoothCallbackTask(BluetoothStateBase bluetoothStateBase, BluetoothDevice bluetoothDevice, int i) {
        this.mode = 0;
        this.owner = bluetoothStateBase;
        this.device = bluetoothDevice;
        this.rssi = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BluetoothStateBase bluetoothStateBase = (BluetoothStateBase) this.owner;
                if (bluetoothStateBase.listeners != null) {
                    // iterate over a copy of the listener set
                    for (Iterator iterator = new HashSet<>(bluetoothStateBase.listeners).iterator(); iterator.hasNext(); ) {
                        BluetoothCallback listener = (BluetoothCallback) iterator.next();
                        listener.onDeviceStatus((BluetoothDevice) this.device, this.rssi);
                    }
                }
                return;
            }
            default: {
                ((GpuImageFilter) this.owner).ensureInitialized();
                // Uploads one matrix, read from index 0 of the array. OpenGL ES 2.0 requires the
                // transpose flag to be false, so the array must already be in column-major order.
                GLES20.glUniformMatrix3fv(this.rssi, 1, false, (float[]) this.device, 0);
                return;
            }
        }
    }

    public BluetoothCallbackTask(GpuImageFilter gpuImageFilter, int i, float[] fArr) {
        this.mode = 1;
        this.owner = gpuImageFilter;
        this.rssi = i;
        this.device = fArr;
    }
}
