/*
 * Static helpers for Bluetooth devices: comparing two devices and building a loggable description.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

public final class BluetoothUtils {
    public static int counter = 0;

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /*判断两个蓝牙设备是否相同*/
    public static boolean isSameDevice(BluetoothDevice one, BluetoothDevice two) {
        // Devices match by address string; a null on either side gives false, even when both are
        // null.
        return one != null && two != null && one.getAddress().equals(two.getAddress());
    }
    //蓝牙设备信息描述
    public static String describeDevice(BluetoothDevice bluetoothDevice) {
        // A null device yields the literal text "null" instead of an exception.
        if (bluetoothDevice == null) {
            return "null";
        }
        return "name : " + bluetoothDevice.getName() + " ,type : " + bluetoothDevice.getType() + " ,address : " + bluetoothDevice.getAddress();
    }

}
