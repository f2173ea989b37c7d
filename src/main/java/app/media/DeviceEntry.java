package app.media;

import android.bluetooth.BluetoothDevice;

/**
 * A device the OTA manager has met, and whether it passed the authentication.
 */
public final class DeviceEntry {
    public BluetoothDevice device;
    public boolean authPassed;
}
