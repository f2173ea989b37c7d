/*
 * Watches Bluetooth bond changes and runs a background worker for pair tasks, on top of
 * BaseBleScanner. The constructor registers a BondStateReceiver and starts a PairThread. Each bond
 * change is posted through handler as a BondStateNotifier. The worker sleeps on its taskQueue
 * monitor while the queue is empty. stopPairThread and finalize end the worker by clearing running
 * and waking it.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class BluetoothPairer
    extends BaseBleScanner
{
    public final Handler mainHandler;

    public BondStateReceiver bondReceiver;
    public PairThread pairThread;

    /**
     * Both the receiver and the worker are created at construction, so they exist for the whole
     * life of the object.
     */
    public BluetoothPairer(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        if (bondReceiver == null) {
            bondReceiver = new BondStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            // The receiver is registered on HexUtil.appContext, not the constructor argument, so it
            // must be unregistered on that same context.
            HexUtil.appContext.registerReceiver(bondReceiver, filter);
        }
        if (pairThread == null) {
            pairThread = new PairThread();
            pairThread.start();
        }
    }

    /**
     * Clears running, then wakes the worker through notifyDevice(null) if it is parked in wait, so
     * its loop sees running false and exits. Nulling the field makes a second call do nothing.
     */
    public final void stopPairThread() {
        PairThread thread = pairThread;
        if (thread != null) {
            synchronized (thread) {
                thread.running = false;
                thread.notifyDevice(null);
            }
            pairThread = null;
        }
    }

    /**
     * At garbage collection the receiver is unregistered from HexUtil.appContext, the context it
     * was registered on, and the worker is stopped.
     */
    @Override
    public void finalize()
        throws Throwable
    {
        if (bondReceiver != null) {
            HexUtil.appContext.unregisterReceiver(bondReceiver);
            bondReceiver = null;
        }
        stopPairThread();
        super.finalize();
    }

    public final class BondStateReceiver
        extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents that are null or have no action are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only bond-state changes are acted on; a pairing request falls through with no
            // effect.
            boolean flag = BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action);
            if (flag) {
                BluetoothDevice btDevice = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (btDevice != null) {
                    // The state is read from the device itself, not from an intent extra.
                    int bondState = btDevice.getBondState();

                    BluetoothUtils.describeDevice(btDevice);

                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDED:
                        case BluetoothDevice.BOND_NONE:
                            if (pairThread != null) {
                                int i = BluetoothPairer.PairThread.DEFAULT_OP;
                            }
                            break;
                        default:
                            break;
                    }

                    // Every bond change that carries a device is forwarded, whatever its state,
                    // with this pairer, the device and the state read above.
                    handler.post(new BondStateNotifier(
                                    BluetoothPairer.this, btDevice, bondState));
                    return;
                }
            }

        }

    }

    /**
     * toString always reports mOp=0 and mDevice=null; the class has no fields.
     */
    public static final class PairTask
    {
        @Override
        public final String toString() {
            return (new StringBuilder()).append("PairTask{mOp=")
                    .append(0).append(", mDevice=").append((Object) null).append('}').toString();
        }
    }

    public final class PairThread
        extends Thread
    {
        public static final int DEFAULT_OP = 0;
        public boolean running;
        /**
         * waiting is set just before the thread parks in taskQueue.wait and reset once a task is
         * found; notifyDevice checks it before notifying.
         */
        public boolean waiting;
        public final LinkedBlockingQueue<PairTask> taskQueue = new LinkedBlockingQueue<>();

        /**
         * Only a null device has an effect: it wakes the worker if it is waiting.
         */
        public final void notifyDevice(BluetoothDevice btDevice) {
            if (btDevice == null) {
                synchronized (taskQueue) {
                    if (waiting) {
                        taskQueue.notify();
                    }
                }
            }
        }

        @Override
        public final void run() {
            running = true;
            // The loop holds the taskQueue monitor throughout. wait releases it while parked,
            // which lets notifyDevice enter and wake the thread.
            synchronized (taskQueue) {
                while (running) {
                    if (taskQueue.isEmpty()) {
                        waiting = true;
                        try {
                            // An interrupt is only logged; the loop then rechecks running and the
                            // queue.
                            taskQueue.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    waiting = false;
                    if (taskQueue.peek() != null) {
                        taskQueue.poll();
                        // Each task taken from the queue is reported through BaseError(1, 4102).
                        BaseError error = new BaseError(1, 4102, "");
                        ((com.jieli.jl_bt_ota.impl.OooO00o) BluetoothPairer.this).onError(error);
                        continue;
                    }
                    taskQueue.poll();
                }
            }

            // On exit, leftover tasks are dropped and the outer field is cleared.
            taskQueue.clear();
            pairThread = null;
        }

        public PairThread() {
            super("PairBtDeviceThread");
        }
    }


}
