/*
 * Keeps a status object for each Bluetooth device in a process-wide map keyed by the device
 * address. getState and putState do the lookup and the store, and skip null devices and empty
 * addresses. setConnected and setProfile read the existing status or create a new one, change its
 * fields and store it back. Only the creation of the singleton is synchronized.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.HashMap;

public final class DeviceStateCache {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built cache.
     */
    public static volatile DeviceStateCache instance;
    //设备状态缓存<蓝牙地址, 状态>
    public final HashMap<String, DeviceStatus> deviceStates = new HashMap<>();

    public static DeviceStateCache getInstance() {
        if (instance == null) {
            synchronized (DeviceStateCache.class) {
                if (instance == null) {
                    instance = new DeviceStateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Null for a null device, an unknown or empty address, or a status that holds no profile.
     */
    public final TargetInfo getProfile(BluetoothDevice device) {
        if (device != null) {
            DeviceStatus state = getState(device);
            if (state != null) {
                return state.targetInfo;
            }
        }
        return null;
    }

    public final DeviceStatus getState(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        DeviceStatus result = null;
        String macAddress = device.getAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            result = deviceStates.get(macAddress);
        }
        return result;
    }

    /**
     * An empty address drops the state without notice; a null state is stored as given.
     */
    public final void putState(BluetoothDevice device, DeviceStatus state) {
        if (device != null) {
            String macAddress = device.getAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                deviceStates.put(macAddress, state);
            }
        }
    }

    /**
     * The flag goes into isAuthDevice; for a device with an empty address the new state is built
     * and then discarded by putState.
     */
    public final void setConnected(BluetoothDevice device, boolean connected) {
        DeviceStatus state = getState(device);

        if (state == null) {
            state = new DeviceStatus();
        }
        //授权处理
        state.isAuthDevice = connected;
        putState(device, state);
    }

    public final void setProfile(BluetoothDevice device, TargetInfo targetInfo) {
        DeviceStatus state = getState(device);
        // Type 1 marks a mandatory upgrade; a null profile clears both the profile and the flag.
        boolean mandatoryUpgrade = targetInfo != null && targetInfo.type == 1;

        if (state == null) {
            state = new DeviceStatus();
        }
        state.targetInfo = targetInfo;
        state.isMandatoryUpgrade = mandatoryUpgrade;
        putState(device, state);
    }
}
