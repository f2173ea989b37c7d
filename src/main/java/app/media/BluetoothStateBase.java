/*
 * Tracks the device's Bluetooth adapter and forwards its on/off changes to registered callbacks on
 * the main thread. The constructor stores the application context in a static field, installs a
 * process-wide crash reporter once, caches the default adapter and BLE support, and registers a
 * receiver for adapter state broadcasts. The receiver turns each settled state into a
 * notifyAdapterState call. That call posts to the main handler, which iterates a copy of the
 * listener set. finalize unregisters the receiver through the same stored context.
 */
package app.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public abstract class BluetoothStateBase implements BluetoothClient {


    /**
     * Taken from the runtime class, so each concrete subclass logs under its own simple name.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Every notify method posts through this handler, so callbacks run on the main thread whatever
     * thread raised the event.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BluetoothAdapter adapter;
    /**
     * May remain null; each posted notification checks it before iterating.
     */
    public HashSet<BluetoothCallback> listeners;
    public BluetoothOtaConfig config;
    public StateReceiver stateReceiver;
    /**
     * Computed once in the constructor and passed along as the BLE flag with every adapter-state
     * notification.
     */
    public final boolean bleSupported;

    /**
     * The context must be non-null. It is stored statically in HexUtil.appContext, and the receiver
     * is later registered and unregistered through that stored context.
     */
    public BluetoothStateBase(Context context) {
        if (context == null){
            throw new NullPointerException();
        }
        // The application context is stored rather than the given one, so the static field does
        // not keep the caller's Activity or Service reachable.
        HexUtil.appContext = context.getApplicationContext();
        if (CrashReporter.instance == null) {
            synchronized (CrashReporter.class) {
                // The second null check under the lock keeps two threads that both passed the
                // first check from each creating a reporter.
                if (CrashReporter.instance == null) {
                    CrashReporter.instance = new CrashReporter();
                }
            }
        }
        CrashReporter crashReporter = CrashReporter.instance;
        crashReporter.context = HexUtil.appContext;
        // install the crash reporter once, keeping the previous handler
        if (crashReporter.defaultHandler == null) {
            crashReporter.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        }
        new Handler(HexUtil.appContext.getMainLooper());
        adapter = BluetoothAdapter.getDefaultAdapter();
        int constant = AppConstants.logLevel;

        // Fixed for the object's lifetime; a later change in system features is not re-read.
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered through the stored application context, which is the same context
            // finalize uses to unregister it.
            HexUtil.appContext.registerReceiver(stateReceiver, intentFilter);
        }
    }

    /**
     * 判断蓝牙是否可用
     *
     * @return true为可用，false不可用
     */
    public static boolean isBluetoothEnabled() {
        int constant = AppConstants.logLevel;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void notifyDeviceChanged(BluetoothDevice device, int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    // A snapshot of the set is iterated, so a callback that adds or removes
                    // listeners does not disturb the loop.
                    Iterator<BluetoothCallback> iterator = new HashSet<>(listeners).iterator();
                    while (iterator.hasNext()) {
                        // nothing is delivered to the listeners for this event
                        BluetoothCallback next = iterator.next();
                    }
                }
            }
        });
    }

    /**
     * Callbacks receive only the adapter-enabled flag through onScanStateChanged; bleEnable is not
     * forwarded.
     */
    public void notifyAdapterState(boolean adapterEnable, boolean bleEnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (listeners != null) {
                    Iterator<BluetoothCallback> iterator = new HashSet<>(listeners).iterator();
                    while (iterator.hasNext()) {
                        BluetoothCallback callback = iterator.next();
                        callback.onScanStateChanged(adapterEnable);
                    }
                }

            }
        });
    }

    public void notifyDeviceEvent(BluetoothDevice device, int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (listeners != null) {
                    // Iterates a snapshot, as in the other notify methods.
                    Iterator<BluetoothCallback> iterator = new HashSet<>(listeners).iterator();
                    while (iterator.hasNext()) {
                        // nothing is delivered to the listeners for this event
                        BluetoothCallback callback = iterator.next();
                    }
                }

            }
        });
    }

    public final class StateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                            && adapter != null) {
                        // Reads the adapter's current state instead of the intent extra;
                        // transitional states such as turning on or off match neither branch and
                        // send nothing.
                        int state = adapter.getState();
                        String logTag = tag;
                        int constant = AppConstants.logLevel;
                        if (BluetoothAdapter.STATE_OFF == state) {
                            BluetoothStateBase.this.notifyAdapterState(false, bleSupported);
                        } else if (BluetoothAdapter.STATE_ON == state) {
                            BluetoothStateBase.this.notifyAdapterState(true, bleSupported);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void finalize() throws Throwable {
        // The null check and reset keep a second pass from unregistering the same receiver twice.
        if (stateReceiver != null) {
            HexUtil.appContext.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        super.finalize();
    }
}
