/*
 * Keeps A2DP and headset profile proxies for the default Bluetooth adapter and listens for system
 * Bluetooth broadcasts about those profiles. The constructor requests both proxies through
 * bindProfileProxies. The adapter delivers them later to ProfileServiceListener, which writes
 * a2dpProxy and headsetProxy, so until that callback arrives the state queries return their
 * not-bound values. A broadcast receiver registered on HexUtil.appContext forwards A2DP connection
 * changes to notifyDeviceChanged and headset connection changes to notifyDeviceEvent. It stays
 * registered until finalize runs.
 */
package app.media;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public abstract class BluetoothProfileProxy extends BluetoothPairer {
    /**
     * Written only by ProfileServiceListener; null means the A2DP service is not bound yet or has
     * disconnected.
     */
    public BluetoothA2dp a2dpProxy;
    public final ProfileServiceListener serviceListener;
    /**
     * Held so that finalize can unregister the same receiver that the constructor registered.
     */
    public ProfileStateReceiver stateReceiver2;
    /**
     * Written only by ProfileServiceListener; null means the headset service is not bound yet or
     * has disconnected.
     */
    public BluetoothHeadset headsetProxy;

    public BluetoothProfileProxy(Context context) {
        super(context);
        // Must exist before bindProfileProxies runs, because both getProfileProxy calls pass it as
        // the callback that writes back into this instance.
        this.serviceListener = new ProfileServiceListener((com.jieli.jl_bt_ota.impl.OooO00o) this);
        bindProfileProxies(context);
        // Registers only when no receiver is held, so one instance never registers twice. The
        // registration uses the shared application context, not the context argument.
        if (this.stateReceiver2 == null) {
            this.stateReceiver2 = new ProfileStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.bluetooth.device.action.UUID");
            intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            HexUtil.appContext.registerReceiver(stateReceiver2, intentFilter);
        }
    }

    /**
     * Requests only the proxies that are still null, so calling this again after a disconnect asks
     * only for what was lost. The request is asynchronous: a true return only means it was
     * accepted, and the field is filled later by onServiceConnected. A null context does nothing.
     */
    public final void bindProfileProxies(Context context) {
        if (context != null) {
            // The inherited adapter field caches the lookup, so the default adapter is fetched
            // once per instance.
            if (adapter == null) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            BluetoothAdapter defaultAdapter = adapter;
            // No default adapter means the device has no Bluetooth support, and neither proxy is
            // requested.
            if (defaultAdapter == null) {
                int level = AppConstants.logLevel;
                return;
            }
            if (a2dpProxy == null) {
                try {
                    // A false return or an exception only leaves a2dpProxy null, and nothing here
                    // retries.
                    if (!defaultAdapter.getProfileProxy(context, this.serviceListener, BluetoothProfile.A2DP)) {
                        int level = AppConstants.logLevel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (headsetProxy == null) {
                try {
                    if (!adapter.getProfileProxy(context, this.serviceListener, BluetoothProfile.HEADSET)) {
                        int level = AppConstants.logLevel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 for a null device and 4103 when the A2DP proxy is not bound. 4103 lies outside the
     * profile states 0 to 3, so callers can tell that case apart.
     */
    public final int getA2dpConnectionState(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            int level = AppConstants.logLevel;
            return 0;
        } else if (a2dpProxy == null) {
            int level = AppConstants.logLevel;
            return 4103;
        } else {
            // The device is matched by address against the connected list first, and a hit returns
            // 2 (connected) without calling getConnectionState. Otherwise the proxy's own state
            // for the device is returned.
            List<BluetoothDevice> connectedDevices = a2dpProxy.getConnectedDevices();
            if (connectedDevices != null) {
                for (BluetoothDevice connectedDevice : connectedDevices) {
                    if (connectedDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                        int level = AppConstants.logLevel;
                        return 2;
                    }
                }
            } else {
                int level = AppConstants.logLevel;
            }
            int level = AppConstants.logLevel;
            return a2dpProxy.getConnectionState(bluetoothDevice);
        }
    }

    /**
     * Same scheme as getA2dpConnectionState for the headset profile, with 4105 when the headset
     * proxy is not bound.
     */
    public final int getHeadsetConnectionState(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            int level = AppConstants.logLevel;
            return 0;
        } else if (headsetProxy == null) {
            int level = AppConstants.logLevel;
            return 4105;
        } else {
            List<BluetoothDevice> connectedDevices = headsetProxy.getConnectedDevices();
            if (connectedDevices != null) {
                for (BluetoothDevice connectedDevice : connectedDevices) {
                    if (connectedDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                        int level = AppConstants.logLevel;
                        return 2;
                    }
                }
            } else {
                int level = AppConstants.logLevel;
            }
            int connectionState = headsetProxy.getConnectionState(bluetoothDevice);
            int level = AppConstants.logLevel;
            return connectionState;
        }
    }

    /**
     * The receiver is unregistered only here, when this object is finalized. Clearing the field
     * keeps a repeated call from unregistering twice.
     */
    @Override
    public final void finalize() throws Throwable {
        ProfileStateReceiver profileStateReceiver = this.stateReceiver2;
        if (profileStateReceiver != null) {
            HexUtil.appContext.unregisterReceiver(profileStateReceiver);
            this.stateReceiver2 = null;
        }
        super.finalize();
    }

    /**
     * Drops intents with no action or no device extra. Actions without a case below, such as the
     * playing-state change, fall out of the switch and do nothing.
     */
    public final class ProfileStateReceiver extends BroadcastReceiver {
        @Override 
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (!TextUtils.isEmpty(action) && bluetoothDevice != null) {
                    switch (action) {
                        case BluetoothDevice.ACTION_UUID:
                            // UUID results are only converted and logged; nothing is stored or
                            // forwarded. Each entry becomes a ParcelUuid through its string form.
                            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
                            if (parcelableArrayExtra == null) {
                                String logTag = tag;
                                int level = AppConstants.logLevel;
                                return;
                            }
                            ParcelUuid[] uuids = new ParcelUuid[parcelableArrayExtra.length];
                            int index = 0;
                            while (true) {
                                int length = parcelableArrayExtra.length;
                                if (index < length) {
                                    uuids[index] = ParcelUuid.fromString(parcelableArrayExtra[index].toString());
                                    String logTag = tag;
                                    uuids[index].toString();
                                    int level = AppConstants.logLevel;
                                    index++;
                                } else {
                                    return;
                                }
                            }
                        case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                            try {
                                // A missing state extra is passed on as -1. Any exception from
                                // reading the device or from the callback is printed, and the
                                // broadcast is dropped.
                                int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                                String logTag = tag;
                                bluetoothDevice.getName();
                                int level = AppConstants.logLevel;
                                notifyDeviceChanged(bluetoothDevice, state);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                            try {
                                // Headset changes go to notifyDeviceEvent rather than
                                // notifyDeviceChanged, with the same -1 default for a missing
                                // state.
                                int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                                String logTag = tag;
                                bluetoothDevice.getName();
                                int level = AppConstants.logLevel;
                                notifyDeviceEvent(bluetoothDevice, state);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                    }
                }
            }
        }
    }
}
