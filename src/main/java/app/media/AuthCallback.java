package app.media;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.impl.OooO00o;

/**
 * The outcome of a device's authentication (RcspAuth) for an OTA manager: a passed device is remembered and,
 * for op 0, the running upgrade goes on; a refused one ends it.
 */
public final class AuthCallback {
    public final OooO00o manager;
    public final BluetoothDevice device;
    public final int op;

    public AuthCallback(OooO00o manager, BluetoothDevice device, int op) {
        this.manager = manager;
        this.device = device;
        this.op = op;
    }

    public void onAuthResult(boolean passed) {
        if (!passed) {
            manager.onError(new BaseError(4113, "auth device failed."));
            return;
        }
        manager.deviceCache.markDevice(device, true);
        manager.handleAuthPassed(device);
        if (op == 0 && OooO00o.OoooO0O) {
            manager.sendCommand(null, new FeatureEntry(), 3000, new OtaResponseCallback(manager));
        }
    }
}
