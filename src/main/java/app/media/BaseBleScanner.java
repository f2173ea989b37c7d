/*
 * Runs Bluetooth LE scans and classic discovery, keeps a de-duplicated list of devices for each,
 * and posts found-device and scan-mode notifications to mainHandler. LE results arrive through
 * leScanCallback or, from API 21, scanCallback, and both go through notifyDeviceFound into
 * scanResults. Classic discovery results arrive as broadcasts in DiscoveryReceiver and go into
 * discoveredDevices. The main-looper handler holds the timeout tasks. Turning the adapter off,
 * calling stopScan or finishing discovery clears the flags, and updateScanMode also resets
 * scanType.
 */
package app.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

public abstract class BaseBleScanner extends BluetoothStateBase {
    /**
     * Devices reported by the LE callbacks. contains() uses BluetoothDevice.equals, which compares
     * addresses, so each device is reported once until the list is cleared.
     */
    public final ArrayList scanResults;
    /**
     * Devices from classic discovery broadcasts. The list is cleared when discovery starts and
     * again when it finishes.
     */
    public final ArrayList discoveredDevices;
    public final BluetoothLeScanner leScanner;
    public DiscoveryReceiver discoveryReceiver;
    public boolean bleScanning;
    public boolean discoveryActive;
    /**
     * Filters FOUND broadcasts against the platform device-type constants: 0 rejects classic-only
     * devices (type 1), 1 rejects LE-only devices (type 2), and 2 accepts every type.
     * updateScanMode sets it back to 0.
     */
    public int scanType;
    /**
     * Delay, 8000 ms by default, after which cancelDiscoveryTask runs once DISCOVERY_STARTED has
     * been received.
     */
    public long scanTimeoutMillis;
    /**
     * Carries only the timeout runnables, so removeCallbacks here never touches notifications
     * posted to mainHandler.
     */
    public final Handler handler;
    public final Runnable cancelDiscoveryTask;
    public final Runnable stopScanTask;
    public final BluetoothAdapter.LeScanCallback leScanCallback;
    @RequiresApi(21)
    public final ScanCallback scanCallback;

    public BaseBleScanner(Context context) {
        super(context);
        final ArrayList arrayList = new ArrayList();
        this.scanResults = new ArrayList();
        this.discoveredDevices = new ArrayList();
        this.bleScanning = false;
        this.discoveryActive = false;
        this.scanTimeoutMillis = 8000;
        this.handler = new Handler(Looper.getMainLooper());
        this.cancelDiscoveryTask = new Runnable() {
            @Override
            public final void run() {
                // The flag check makes a late run a no-op once discovery has ended. The flag is
                // cleared only after cancelDiscovery, because cancelDiscovery returns early when
                // the flag is already false.
                if (BaseBleScanner.this.discoveryActive) {
                    BaseBleScanner.this.cancelDiscovery();
                    BaseBleScanner.this.discoveryActive = false;
                }
            }
        };
        this.stopScanTask = new Runnable() {
            @Override
            public final void run() {
                // Acts only while a scan is active. stopScan clears bleScanning itself, so a
                // repeated run does nothing.
                if (BaseBleScanner.this.bleScanning) {
                    int level = AppConstants.logLevel;
                    BaseBleScanner.this.stopScan();
                }
            }
        };
        this.leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public final void onLeScan(final BluetoothDevice bluetoothDevice, final int n, final byte[] array) {
                // The legacy callback gives no connectable information, so every device is
                // reported as connectable.
                notifyDeviceFound(BaseBleScanner.this, bluetoothDevice, n, array, true);
            }
        };
        this.scanCallback = new ScanCallback() {
            @Override
            public final void onScanFailed(final int n) {
                super.onScanFailed(n);
                // Reports the failure on the main thread as a BaseError that carries the
                // platform's failure code.
                BaseBleScanner.this.mainHandler.post(new ConnectionNotifier(BaseBleScanner.this, new BaseError(5, n, "scan ble error.")));
            }

            @Override
            public final void onScanResult(final int n, final ScanResult scanResult) {
                super.onScanResult(n, scanResult);
                // Results without a scan record are dropped, because their raw advertisement bytes
                // are forwarded below.
                if (scanResult == null || scanResult.getScanRecord() == null) {
                    return;
                }
                final BluetoothDevice device = scanResult.getDevice();
                boolean connectable;
                // ScanResult.isConnectable exists only from API 26, so older releases assume the
                // device is connectable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    connectable = scanResult.isConnectable();
                } else {
                    connectable = true;
                }
                notifyDeviceFound(BaseBleScanner.this, device, scanResult.getRssi(), scanResult.getScanRecord().getBytes(), connectable);
            }
        };
        // getBluetoothLeScanner can return null when the adapter is off. stopScan then falls back
        // to the legacy stopLeScan path.
        this.leScanner = this.adapter.getBluetoothLeScanner();
    }

    /**
     * Skips null devices, devices whose name is null or empty, and any call made while Bluetooth
     * is off. Only the first sighting of each device posts its two notifications in order:
     * DispatchRunnable5, then a DispatchTask carrying the raw record, RSSI and connectable flag.
     * Later sightings of the same device, with newer RSSI, are not reported.
     */
    public static void notifyDeviceFound(final BaseBleScanner ble, final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord, final boolean connectable) {
        if (bluetoothDevice != null) {
            if (BluetoothStateBase.isBluetoothEnabled() && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                final ArrayList scanResults = ble.scanResults;
                if (!scanResults.contains(bluetoothDevice)) {
                    scanResults.add(bluetoothDevice);
                    ble.mainHandler.post(new DispatchRunnable5(ble, bluetoothDevice));
                    ble.mainHandler.post(new DispatchTask(ble, bluetoothDevice, new BleScanMessage().setRawData(scanRecord).setRssi(rssi).setEnableConnect(connectable)));
                }
            }
        }
    }

    @Override
    public void notifyAdapterState(final boolean adapterEnable, final boolean bleEnable) {
        super.notifyAdapterState(adapterEnable, bleEnable);
        // When the adapter turns off, both lists are emptied, so the next scan reports every
        // device again.
        if (!adapterEnable) {
            this.bleScanning = false;
            this.discoveryActive = false;
            this.scanResults.clear();
            this.discoveredDevices.clear();
        }
    }

    /**
     * Posts ListenerNotifier2 only when scanType matches the call. For example, stopScan calls
     * (true, false): with scanType 0 it posts (true, false), and then the reset below runs.
     * DISCOVERY_FINISHED calls (false, false), which posts only when scanType is 1. scanType 2
     * never posts. When b2 is false, both flags are cleared and scanType is reset to 0.
     */
    public final void updateScanMode(final boolean b, final boolean b2) {
        int level = AppConstants.logLevel;
        final int scanType = this.scanType;
        if (scanType == 0 && b) {
            this.mainHandler.post(new ListenerNotifier2(this, true, b2));
        } else if (scanType == 1 && !b) {
            this.mainHandler.post(new ListenerNotifier2(this, false, b2));
        }
        if (!b2) {
            this.bleScanning = false;
            this.discoveryActive = false;
            this.scanType = 0;
        }
    }

    public final void cancelDiscovery() {
        if (this.adapter == null) {
            int level = AppConstants.logLevel;
            return;
        }
        if (!this.discoveryActive) {
            return;
        }
        // The pending timeout is removed only when the platform accepts the cancel. The flags are
        // left for the DISCOVERY_FINISHED broadcast or the caller to clear.
        if (!this.adapter.cancelDiscovery()) {
            return;
        }
        this.handler.removeCallbacks(this.cancelDiscoveryTask);
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters a receiver that is still registered when the object is collected, using the
        // same app context the receiver callback uses.
        final DiscoveryReceiver discoveryReceiver = this.discoveryReceiver;
        if (discoveryReceiver != null) {
            HexUtil.appContext.unregisterReceiver(discoveryReceiver);
            this.discoveryReceiver = null;
        }
        super.finalize();
    }

    public final void stopScan() {
        if (this.adapter == null) {
            int level = AppConstants.logLevel;
            return;
        }
        // Returns when no scan is running, so updateScanMode below runs only when a scan was
        // actually stopped.
        if (!this.bleScanning) {
            return;
        }
        if (this.bleScanning) {
            // Clearing the flag first turns stopScanTask and any re-entrant call into no-ops.
            this.bleScanning = false;
            final BluetoothLeScanner leScanner = this.leScanner;
            try {
                if (leScanner != null) {
                    if (BluetoothStateBase.isBluetoothEnabled()) {
                        this.leScanner.stopScan(this.scanCallback);
                    }
                } else if (BluetoothStateBase.isBluetoothEnabled()) {
                    this.adapter.stopLeScan(this.leScanCallback);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.handler.removeCallbacks(this.stopScanTask);
        }
        this.updateScanMode(true, false);
    }

    public final class DiscoveryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Restarts the timeout: the removal comes first, so only one cancel task is ever
            // pending.
            if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                BaseBleScanner.this.discoveryActive = true;
                BaseBleScanner.this.discoveredDevices.clear();
                BaseBleScanner.this.updateScanMode(false, true);
                BaseBleScanner.this.handler.removeCallbacks(BaseBleScanner.this.cancelDiscoveryTask);
                BaseBleScanner.this.handler.postDelayed(BaseBleScanner.this.cancelDiscoveryTask, BaseBleScanner.this.scanTimeoutMillis);
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                BaseBleScanner.this.discoveryActive = false;
                BaseBleScanner.this.discoveredDevices.clear();
                BaseBleScanner.this.updateScanMode(false, false);
                BaseBleScanner.this.handler.removeCallbacks(BaseBleScanner.this.cancelDiscoveryTask);
                // The receiver unregisters itself once discovery finishes, so each discovery needs
                // a fresh registration.
                if (BaseBleScanner.this.discoveryReceiver != null) {
                    HexUtil.appContext.unregisterReceiver(BaseBleScanner.this.discoveryReceiver);
                    BaseBleScanner.this.discoveryReceiver = null;
                }
            } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                final BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Uses the scanType filter described on the field. Accepted devices are
                // de-duplicated and posted like LE results, but without raw data or RSSI.
                if (bluetoothDevice != null && BluetoothStateBase.isBluetoothEnabled() && ((BaseBleScanner.this.scanType == 1 && bluetoothDevice.getType() != 2) || ((BaseBleScanner.this.scanType == 0 && bluetoothDevice.getType() != 1) || BaseBleScanner.this.scanType == 2))) {
                    final ArrayList discoveredDevices = BaseBleScanner.this.discoveredDevices;
                    if (!discoveredDevices.contains(bluetoothDevice)) {
                        discoveredDevices.add(bluetoothDevice);
                        BaseBleScanner.this.mainHandler.post(new DispatchRunnable5(BaseBleScanner.this, bluetoothDevice));
                        BaseBleScanner.this.mainHandler.post(new DispatchTask(BaseBleScanner.this, bluetoothDevice, new BleScanMessage().setEnableConnect(true)));
                    }
                }
            }
        }
    }
}
