/*
 * Gathers Bluetooth LE devices from the platform's legacy scan callback, filters them by
 * advertised name on a private background thread and reports accepted ones on the main thread.
 * onLeScan wraps each result in a BleDevice and sends it as message 0 to ScanHandler, which
 * applies filterName and filterNames and then calls addDevice. addDevice drops duplicates unless
 * includeAll is set, appends to devices and posts a callback to the main looper. startScan must
 * run first, since it creates scanThread and scanHandler and only then sets scanning. Subclasses
 * supply the four abstract callbacks.
 */
package app.media;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(18)
public abstract class BleScanner implements BluetoothAdapter.LeScanCallback {
    public String filterName;
    public String[] filterNames;
    public boolean includeAll;
    public EmptyMarker4 callback;
    public final Handler mainHandler;
    public final ArrayList devices;
    public long scanTimeout;
    public ScanHandler scanHandler;
    public HandlerThread scanThread;

    public boolean scanning;

    /**
     * Runs on the scan thread. With includeAll, every device is appended, even a repeat, and a
     * ScanReportRunnable is posted instead of onDeviceFound. Otherwise a device is added only when
     * no listed device has an equal OooO value, so the first sighting is kept and later results
     * with the same key are dropped.
     */
    public final void addDevice(BleDevice bleDevice) {
        boolean includeAll = this.includeAll;
        ArrayList<BleDevice> arrayList = this.devices;
        Handler handler = this.mainHandler;
        if (includeAll) {
            bleDevice.OooO0o0();
            bleDevice.OooO0O0();
            BufferWriter.writeBuffer(bleDevice.OooOO0, false);
            arrayList.add(bleDevice);
            handler.post(new ScanReportRunnable());
            return;
        }
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        for (BleDevice listed : arrayList) {
            if (listed.OooO.equals(bleDevice.OooO)) {
                atomicBoolean.set(true);
            }
        }
        if (!atomicBoolean.get()) {
            bleDevice.OooO0o0();
            bleDevice.OooO0O0();
            BufferWriter.writeBuffer(bleDevice.OooOO0, true);
            arrayList.add(bleDevice);
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    BleScanner.this.onDeviceFound(bleDevice);
                }
            });
        }
    }

    /**
     * Turns on name-list filtering and clears filterName and includeAll, so those must be set
     * again after this call if they are wanted. Each call starts a new HandlerThread. scanning is
     * set last, after scanHandler exists, which onLeScan relies on.
     */
    public final void startScan(String[] names, long timeoutMs, EmptyMarker4 callback) {
        this.filterNames = names;
        this.filterName = null;
        this.includeAll = false;
        this.scanTimeout = timeoutMs;
        this.callback = callback;
        HandlerThread handlerThread = new HandlerThread(BleScanner.class.getSimpleName());
        this.scanThread = handlerThread;
        handlerThread.start();
        this.scanHandler = new ScanHandler(this.scanThread.getLooper(), this);
        this.scanning = true;
    }

    /**
     * The platform calls this off the main thread. Before startScan, scanning is false, so results
     * are dropped without touching the not-yet-created scanHandler. The receive time is stamped
     * here.
     */
    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        if (bluetoothDevice == null || !this.scanning) {
            return;
        }
        Message message = this.scanHandler.obtainMessage();
        message.what = 0;
        message.obj = new BleDevice(bluetoothDevice, rssi, scanRecord, System.currentTimeMillis());
        this.scanHandler.sendMessage(message);
    }

    public BleScanner() {
        this.devices = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void onDeviceFound(BleDevice bleDevice);

    public abstract void onScanFinished();

    public abstract void onScanResults(ArrayList<BleDevice> arrayList);

    public abstract void onScanStateChanged(boolean isScanning);

    /**
     * Holds the scanner weakly, so queued messages do not keep it reachable; once it has been
     * collected, further messages are ignored.
     */
    public static final class ScanHandler extends Handler {
        public final WeakReference<BleScanner> owner;

        public ScanHandler(Looper looper, BleScanner bleScanner) {
            super(looper);
            this.owner = new WeakReference<>(bleScanner);
        }

        @Override
        public final void handleMessage(Message message) {
            BleScanner bleScanner = this.owner.get();
            if (bleScanner == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    BleDevice bleDevice = (BleDevice) message.obj;
                    if (bleDevice == null) {
                        return;
                    }
                    // Every non-null device triggers this DeviceEventRunnable, whether or not the
                    // filters below accept it.
                    bleScanner.mainHandler.post(new DeviceEventRunnable(1, bleScanner, bleDevice));
                    // without any filter every device is accepted
                    if (TextUtils.isEmpty(bleScanner.filterName) && (bleScanner.filterNames == null || bleScanner.filterNames.length < 1)) {
                        bleScanner.addDevice(bleDevice);
                        return;
                    }
                    // filterName is compared with OooO0O0() ignoring case. A mismatch rejects the
                    // device even if a filterNames entry would match, so when both are set a
                    // device must pass both.
                    if (!TextUtils.isEmpty(bleScanner.filterName)) {
                        if (!bleScanner.filterName.equalsIgnoreCase(bleDevice.OooO0O0())) {
                            return;
                        }
                    }
                    // Entries match OooO0o0() case-sensitively, with a null name treated as empty.
                    // For example "Cam*" accepts "Camera1" by prefix, while "Cam" accepts only
                    // "Cam" itself. replace strips every "*" in the entry, not just the trailing
                    // one.
                    String[] names = bleScanner.filterNames;
                    if (names != null && names.length > 0) {
                        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                        int length = names.length;
                        int i = 0;
                        while (i < length) {
                            String entry = names[i];
                            // a trailing "*" turns the entry into a prefix match
                            boolean isPrefix = entry.endsWith("*");
                            if (isPrefix) {
                                entry = entry.replace("*", "");
                            }
                            String deviceName = bleDevice.OooO0o0();
                            if (deviceName == null) {
                                deviceName = "";
                            }
                            if (isPrefix) {
                                if (deviceName.startsWith(entry)) {
                                    atomicBoolean.set(true);
                                }
                            } else if (deviceName.equals(entry)) {
                                atomicBoolean.set(true);
                            }
                            i++;
                        }
                        if (!atomicBoolean.get()) {
                            return;
                        }
                    }
                    bleScanner.addDevice(bleDevice);
                    return;
                default:
                    return;
            }
        }
    }
}
