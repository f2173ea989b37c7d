package app.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper for tracking a device’s connection transitions and optionally running
 * a periodic scan for the reconnect target.
 * <p>
 * The watcher interacts with a BLE controller implementation and uses a delayed
 * message on a Handler to stop scanning after a timeout.
 * It relies on {@link DeviceStateCache} to resolve alternate device addresses.
 * <p>
 * This class is Android specific and expects Bluetooth permissions to be
 * granted by the hosting application.
 * </p>
 */
public final class BluetoothConnectionWatcher {

    /**
     * Only messages with this what value are acted on; any other message on the handler is
     * ignored.
     */
    private static final int MESSAGE_TRIGGER_BLE_SCAN_STOP = 37974; // Handler message identifier
    public static volatile BluetoothConnectionWatcher instance; // Singleton holder
    public final com.jieli.jl_bt_ota.impl.OooO00o bleController;


    public volatile  ReconnectMessage target = null;
    public long lastScanTime = 0;
    public long pendingDelay = 0;
    /**
     * Handler used to schedule stop‑scan messages.
     * It interprets any {@code MESSAGE_TRIGGER_BLE_SCAN_STOP} message
     * as a call to {@link #stopScanning()}.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_TRIGGER_BLE_SCAN_STOP) { // Stop scan requested
                stopScanning();
            }
            // Returning false lets the Handler's own handleMessage run as well; this callback
            // never consumes a message.
            return false;
        }
    });
    public Timer timer; // Periodic polling scheduler used for BLE scanning
    public ConnectionPollTask scanTask;
    /**
     * Listener for controller connection events used to stop scanning when the
     * target device connects.
     */
    public final BaseSource connectionListener = new BaseSource() {
        /**
         * Cancels the polling timers when the target device connects while a
         * stop message is pending, and keeps the remaining part of the scan window.
         *
         * @param device Bluetooth device that reached the connected state.
         */
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (device == null) return;
            // Read before anything below changes it: a timed scan window counts as running only
            // while this stop message is still queued.
            boolean eventOn = handler.hasMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
            boolean matches = isTargetDevice(device);

            // Connected → stop scanning (cache timing for resume)
            BluetoothUtils.describeDevice(device);

            // Pauses only when a timed window is running and the connected device is the target,
            // judged by any of its known addresses.
            if(eventOn && matches){
                cancelTimers();
                if (lastScanTime > 0) {
                    final long now = HexUtil.currentTimeMillis();
                    final long elapsed = now - lastScanTime;
                    // Time left in the 36-second window; for example, a scan started 10,000 ms ago
                    // leaves 26,000 ms.
                    pendingDelay = 36_000L - elapsed;
                    // Elapsed time is measured again from the moment of connection.
                    lastScanTime = now;
                    // With the stop message gone the window no longer ends on its own; the time
                    // left is kept in pendingDelay.
                    handler.removeMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
                }
                bleController.getClass();
            }
        }

        /**
         * Receives status updates for the target device and stops scanning when
         * the connection completes or fails.
         *
         * @param device Bluetooth device whose state changed. It is ignored when
         *               it does not match the registered target.
         * @param status Status code; 1 means connected, 0 and 2 mean the
         *               connection did not complete.
         */
        @Override
        public void onDeviceStatus(BluetoothDevice device, int status) {
            // Read first, because stopScanning below clears the stop message.
            boolean hasMsg = handler.hasMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
            boolean matches = isTargetDevice(device);
            BluetoothUtils.describeDevice(device);
            // Events for other devices are ignored once they have been described.
            if (!matches) return;
            switch (status) {
                case 1:
                    stopScanning();
                    break;
                case 0:
                case 2:
                    // A failed or dropped connection only matters while a timed window is pending.
                    if (!hasMsg) break;
                    if (pendingDelay > 0) {
                        startTimedScan();
                        // Replaces the 36-second stop message that startTimedScan just posted with
                        // one delayed by pendingDelay.
                        handler.removeMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
                        handler.sendEmptyMessageDelayed(MESSAGE_TRIGGER_BLE_SCAN_STOP, pendingDelay);
                        break;
                    }
                    stopScanning();
                    break;
            }
        }

        /**
         * Ensures scanning stops when the controller stops scanning.
         *
         * @param isScanning {@code true} if a scan is active.
         */
        @Override
        public void onScanStateChanged(boolean isScanning) {
            // The end of the controller's scan ends the whole window, including the poll timer and
            // the pending stop message.
            if (!isScanning) {
                stopScanning();
            }
        }
    };

    /**
     * Creates a new watcher bound to the BLE controller.<br>Registers a listener
     * on the provided controller so the watcher can react to connection events.
     *
     * @param controller BLE helper that manages discovery and connections.
     */
    public BluetoothConnectionWatcher(com.jieli.jl_bt_ota.impl.OooO00o controller) {
        // The listener set is created here if absent, so the add below never hits null; release
        // removes the same listener.
        if (controller.listeners == null) {
            controller.listeners = new HashSet<>();
        }
        this.bleController = controller;
        this.bleController.listeners.add(connectionListener);
    }

    /**
     * Stops the controller's scan and discovery and cancels the polling task and timer.
     */
    public void cancelTimers() {
        // The controller calls run first, then the task and timer are dropped; a cancelled Timer
        // cannot be scheduled again, so startTimedScan always builds a new one.
        if (bleController != null) {
            bleController.stopScan();
            bleController.cancelDiscovery();
        }
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Matches the target address against the device address or the cached profile's address and
     * identity address. Returns false when there is no target or its address is invalid, null
     * included.
     */
    public boolean isTargetDevice(BluetoothDevice device) {
        ReconnectMessage t = getTarget();
        String mac = t == null ? null : t.address;
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        // Resolve alternate addresses via profile cache
        TargetInfo p = DeviceStateCache.getInstance().getProfile(device);
        String brMac = p != null ? p.mac : null;
        String rpa = p != null ? p.macSecondary : null;
        BluetoothUtils.describeDevice(device);
        return mac.equals(device.getAddress())
                || mac.equals(brMac)
                || mac.equals(rpa);
    }

    /**
     * Returns a new object each call, so callers cannot change the stored target through it.
     */
    public ReconnectMessage getTarget() {
        final ReconnectMessage current = target;
        if(current == null)return  null;
        return new ReconnectMessage(current.way,current.address);
    }

    /**
     * Returns {@code true} while the controller already holds a target device,
     * so the watcher should not start its own scans.
     *
     * @return {@code true} if the controller currently has a target device.
     */
    public boolean isSessionActive() {
        // The controller must be a BluetoothOtaManager.BleOtaImpl, or this cast throws
        // ClassCastException.
        if(bleController==null)return false;
        return ((BluetoothOtaManager.BleOtaImpl) bleController).getConnectedDevice()!=null;
    }

    /**
     * Indicates whether the current target contains a valid Bluetooth address.
     *
     * @return {@code true} when the target MAC is valid.
     */
    public boolean hasValidTargetAddress() {
        ReconnectMessage t = getTarget();
        return t != null && BluetoothAdapter.checkBluetoothAddress(t.address);
    }


    /**
     * Updates the current reconnect target if it differs from the previous one.
     *
     * @param newTarget freshly constructed {@link ReconnectMessage} describing the latest device.
     */
    public void setTarget(ReconnectMessage newTarget) {
        // Compares references only: an equal but distinct object still replaces the stored target.
        if (target != newTarget) {
            target = newTarget;
        }
    }

    /**
     * Detaches the connection listener, stops scanning, and clears pending messages.<br>The singleton reference is dropped afterwards.
     */
    public void release() {
        // The listener is detached before scanning stops, so controller callbacks no longer reach
        // this watcher during teardown.
        if(bleController!=null&&connectionListener!=null&&bleController.listeners!=null){
            bleController.listeners.remove(connectionListener);
        }
        setTarget(null);
        stopScanning();
        // Clears every message and callback on this handler, not only the stop message.
        handler.removeCallbacksAndMessages(null);
        // The static instance is cleared even if it points to a different watcher.
        instance = null;
    }

    /**
     * Starts a repeating scan cycle using the {@link ConnectionPollTask} timer.<br>A delayed handler message
     * stops the cycle after the timeout.
     */
    public void startTimedScan() {
        // No scanning while the controller already holds a target; any window already running is
        // ended too.
        if (isSessionActive()) {
            stopScanning();
            return;
        }
        // Start time of the window, used to work out the time left when the target connects.
        lastScanTime = HexUtil.currentTimeMillis();
        pendingDelay = 36_000L;
        // Any earlier task and timer are cancelled first so only one poll task runs at a time.
        cancelTimers();

        timer = new Timer();
        scanTask = new ConnectionPollTask();
        // Polls at once and then every 16 s. With the stop at 36 s this gives polls at 0, 16 and
        // 32 s.
        timer.schedule(scanTask, 0, 16_000L);
        // Removing the old message first keeps exactly one stop message queued.
        handler.removeMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
        handler.sendEmptyMessageDelayed(MESSAGE_TRIGGER_BLE_SCAN_STOP, 36_000L);
    }

    /**
     * Stops the scanning loop, removes the pending stop message, and resets the timing state.
     */
    public void stopScanning() {
        cancelTimers();
        handler.removeMessages(MESSAGE_TRIGGER_BLE_SCAN_STOP);
        // Zero means no window; onDeviceConnected only works out the time left when lastScanTime
        // is above zero.
        lastScanTime = 0L;
        pendingDelay = 0L;
    }

    @Override
    protected void finalize() throws Throwable {
        // Also runs when the object is collected, which clears the static instance as well.
        release();
        super.finalize();
    }

    /**
     * Runs on the Timer's own thread, not on the main looper.
     */
    public final class ConnectionPollTask extends TimerTask {

        @Override
        public void run() {
            if (bleController == null) return;

            final ReconnectMessage target = getTarget();
            final String targetAddress = target == null ? null : target.address;

            // Skips a poll when there is no valid target or the controller already holds a target
            // device.
            if (target == null
                    || !BluetoothAdapter.checkBluetoothAddress(targetAddress)
                    || isSessionActive()) {
                return;
            }

            // Collect the devices that are currently connected
            List<BluetoothDevice> connectedDevices = new ArrayList<>();
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            try {
                // -1 means the state is unknown; bonded devices are checked only for states 2 and
                // 0.
                int connectionState = -1;
                if (defaultAdapter != null) {
                    try {
                        // Both methods are reached by reflection; on failure the stack trace is
                        // printed and the defaults stay in place.
                        Method getConnectionState = BluetoothAdapter.class
                                .getDeclaredMethod("getConnectionState", null);
                        getConnectionState.setAccessible(true);
                        connectionState = (Integer) getConnectionState.invoke(defaultAdapter, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (connectionState == 2 || connectionState == 0) {
                    Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
                    for (BluetoothDevice bondedDevice : bondedDevices) {
                        // A bonded device counts as disconnected if the reflective call fails.
                        boolean connected = false;
                        if (bondedDevice != null) {
                            try {
                                Method isConnected = BluetoothDevice.class
                                        .getDeclaredMethod("isConnected", null);
                                isConnected.setAccessible(true);
                                connected = (Boolean) isConnected.invoke(bondedDevice, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (connected) {
                            connectedDevices.add(bondedDevice);
                        }
                    }
                }
                BluetoothManager manager = (BluetoothManager) HexUtil.appContext.getSystemService("bluetooth");
                if (manager != null) {
                    // Profile 7 is GATT
                    List<BluetoothDevice> gattDevices = manager.getConnectedDevices(7);
                    if (gattDevices != null) {
                        for (BluetoothDevice gattDevice : gattDevices) {
                            // Skips devices already found among the bonded devices, so the list
                            // has no duplicates.
                            if (!connectedDevices.contains(gattDevice)) {
                                connectedDevices.add(gattDevice);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list becomes null, which skips the address search below.
            if (connectedDevices.size() <= 0) {
                connectedDevices = null;
            }

            BluetoothDevice targetDevice = null;
            if (BluetoothAdapter.checkBluetoothAddress(targetAddress) && connectedDevices != null) {
                for (BluetoothDevice device : connectedDevices) {
                    // Only the exact target address matches here; alternate addresses from the
                    // profile cache are not checked.
                    if (targetAddress.equals(device.getAddress())) {
                        targetDevice = device;
                        break;
                    }
                }
            }
            BluetoothUtils.describeDevice(targetDevice);

            // The target is not connected: way 0 starts a BLE scan, any other value starts classic
            // discovery.
            if (targetDevice == null) {
                if (target.way == 0) {
                    // BLE scan
                    if (bleController.adapter == null) {
                        bleController.adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    if (bleController.adapter != null) {
                        bleController.scanType = 0;
                        if (BluetoothStateBase.isBluetoothEnabled()) {
                            boolean scanning = bleController.bleScanning;
                            ArrayList<?> foundDevices = bleController.scanResults;
                            ScanCallback scanCallback = bleController.scanCallback;
                            Runnable scanTimeout = bleController.stopScanTask;
                            Handler scanHandler = bleController.handler;
                            BluetoothLeScanner scanner = bleController.leScanner;
                            // When a scan is already running it is not started again; its results
                            // are cleared and its 16-second timeout is restarted.
                            if (scanning) {
                                if (scanner != null) {
                                    scanner.flushPendingScanResults(scanCallback);
                                }
                                foundDevices.clear();
                                scanHandler.removeCallbacks(scanTimeout);
                                // The scan timeout matches the 16-second poll period.
                                scanHandler.postDelayed(scanTimeout, 16_000L);
                                bleController.updateScanMode(true, true);
                                return;
                            }
                            scanHandler.removeCallbacks(scanTimeout);
                            scanHandler.postDelayed(scanTimeout, 16_000L);
                            // The scanning flag is set before the scan starts.
                            bleController.bleScanning = true;
                            bleController.updateScanMode(true, true);
                            if (scanner != null) {
                                ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                                if (settings == null) {
                                    scanner.startScan(scanCallback);
                                } else {
                                    scanner.startScan(null, settings, scanCallback);
                                }
                                foundDevices.clear();
                                return;
                            }
                            // Used only when there is no LE scanner.
                            if (bleController.adapter.startLeScan(bleController.leScanCallback)) {
                                foundDevices.clear();
                                return;
                            }
                        }
                        // Reached when scanning is not allowed or startLeScan fails.
                        bleController.updateScanMode(true, false);
                    }
                } else {
                    // Classic discovery
                    bleController.scanType = 1;
                    if (bleController.adapter == null) {
                        bleController.adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    if (bleController.adapter != null) {
                        if (!BluetoothStateBase.isBluetoothEnabled()) {
                            bleController.updateScanMode(false, false);
                        } else {
                            bleController.scanTimeoutMillis = 16_000L;
                            // A running discovery is cancelled and the thread waits 500 ms before
                            // discovery starts again. This sleep blocks the Timer thread.
                            if (bleController.adapter.isDiscovering()) {
                                bleController.cancelDiscovery();
                                SystemClock.sleep(500L);
                            }
                            // The receiver is registered only once, while the field is still null.
                            if (bleController.discoveryReceiver == null) {
                                bleController.discoveryReceiver = bleController.new DiscoveryReceiver();
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                                filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                                filter.addAction("android.bluetooth.device.action.FOUND");
                                HexUtil.appContext.registerReceiver(bleController.discoveryReceiver, filter);
                            }
                            if (!bleController.adapter.startDiscovery()) {
                                bleController.updateScanMode(false, false);
                            }
                        }
                    }
                }
            } else {
                // The target is already connected; scanning stops if the adapter cannot resolve
                // its address to a device.
                BluetoothDevice remoteDevice = null;
                if (!TextUtils.isEmpty(targetAddress)) {
                    if (bleController.adapter == null) {
                        bleController.adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    BluetoothAdapter adapter = bleController.adapter;
                    if (adapter != null) {
                        try {
                            remoteDevice = adapter.getRemoteDevice(targetAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (remoteDevice == null) {
                    stopScanning();
                }
            }
        }
    }
}
