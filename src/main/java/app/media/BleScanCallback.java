/*
 * Receives scan events for BleScanner2 and routes them according to the scanner's callback
 * settings. When callback.includeAll is set, the stored callback is treated as a BaseAction that
 * runs for each result batch, and a non-empty batch also schedules a DeviceConnectTask on the main
 * looper 100 ms later. Otherwise the callback is an AbstractListWriter that is handed the batch.
 * Each found device becomes a BleCommand added to AppConfig's scan results, and scan state changes
 * are posted on EventBus.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.aldetro.photo.base.MyApplication;

import java.util.ArrayList;

public final class BleScanCallback extends BleScanner {
    /**
     * The handlers read includeAll and the stored callback back through scanner.callback, so these
     * values decide every route below.
     */
    public final BleScanner2 scanner;

    public BleScanCallback(BleScanner2 scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onScanFinished() {
        if (this.scanner.callback.includeAll) {
            BaseAction action = (BaseAction) this.scanner.callback.callback;
        } else {
            AbstractListWriter writer = (AbstractListWriter) this.scanner.callback.callback;
        }
    }

    /**
     * Each cast assumes the callback's type matches includeAll; a mismatched object throws
     * ClassCastException.
     */
    @Override
    public final void onScanResults(ArrayList<BleDevice> results) {
        if (this.scanner.callback.includeAll) {
            BaseAction action = (BaseAction) this.scanner.callback.callback;
            // A null or empty batch still runs the action once but schedules no connect task.
            if (results == null || results.size() < 1) {
                if (action != null) {
                    action.execute();
                }
            } else {
                if (action != null) {
                    BleDevice device = results.get(0);
                    action.execute();
                }

                (new Handler(Looper.getMainLooper())).postDelayed( new DeviceConnectTask(results, action), 100L);
            }
        } else {
            AbstractListWriter writer = (AbstractListWriter) this.scanner.callback.callback;
            if (writer != null) {
                writer.writeList(results);
            }
        }
    }

    @Override
    public final void onScanStateChanged(boolean press) {
        // ScanStarted is posted only while a callback object is registered.
        if (this.scanner.callback.callback != null) {
            EventBus.getDefault().post(new ConfigHolder2(ScanStatus.ScanStarted));
        }
    }

    @Override
    public final void onDeviceFound(BleDevice bleDevice) {
        EmptyMarker4 marker = this.scanner.callback.callback;
        if (marker != null) {

            // Bond state comes from bleDevice.OooO, the same device whose address and name fill
            // the BleCommand below.
            boolean press = bleDevice.OooO.getBondState() == BluetoothDevice.BOND_BONDED;
            BleEvent event = BleEvent.BLE_DEVICE_DISCONNECTED;
            int eventStatus = bleDevice.OooOO0O;
            BluetoothDevice device = bleDevice.OooO;

            BleCommand info = new BleCommand();
            info.address = device.getAddress();
            // Fall back to the address when the device has no name.
            if ((info.name = device.getName()) == null) {
                info.name = device.getAddress();
            }
            info.event = event;
            info.rssi = eventStatus;
            info.isBonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
            if (GimbalModelRegistry.bleDevices != null) {
                // The lookup uses the raw device name, not the address fallback, so a nameless
                // device is looked up with null.
                info.gimbal = GimbalModelRegistry.findDeviceByName(GimbalModelRegistry.bleDevices, device.getName());
            }
            info.bleDevice = bleDevice;
            info.isBonded = press;

            DeviceType store = MyApplication.instance.dataStore;
            // True only when the data store exists, has a remote set, and that remote equals
            // bleDevice.OooO0o0().
            info.isRemote = store != null
                    && store.getRemote() != null
                    && store.getRemote().equals(bleDevice.OooO0o0());

            AppConfig.getInstance().addScanResult(info);
        }
    }
}
