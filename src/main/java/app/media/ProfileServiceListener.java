/*
 * Receives the results of the proxy requests made by BluetoothProfileProxy.bindProfileProxies and
 * keeps the owner's proxy fields in step. A connected A2DP or headset service is stored, a
 * disconnect clears the matching field, and other profile ids are ignored. After a clear, the
 * owner's state queries return their not-bound values, and bindProfileProxies will request that
 * profile again because it checks for null.
 */
package app.media;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

public final class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    public final BluetoothProfileProxy owner;

    /**
     * The object passed in becomes the owner whose proxy fields these callbacks write.
     */
    public ProfileServiceListener(com.jieli.jl_bt_ota.impl.OooO00o proxy) {
        this.owner = proxy;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        String logTag = owner.tag;
        int level = AppConstants.logLevel;
        BluetoothProfileProxy bluetoothProfileProxy = owner;
        if (BluetoothProfile.A2DP == profile) {
            bluetoothProfileProxy.a2dpProxy = (BluetoothA2dp) bluetoothProfile;
        } else if (BluetoothProfile.HEADSET == profile) {
            bluetoothProfileProxy.headsetProxy = (BluetoothHeadset) bluetoothProfile;
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        String logTag = owner.tag;
        int level = AppConstants.logLevel;
        BluetoothProfileProxy bluetoothProfileProxy = owner;
        if (BluetoothProfile.A2DP == profile) {
            bluetoothProfileProxy.a2dpProxy = null;
        } else if (BluetoothProfile.HEADSET == profile) {
            bluetoothProfileProxy.headsetProxy = null;
        }
    }
}
