package app.media;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BleScanner2 {
    public BleScanCallback callback;
    public ScanState state;

    /**
     * Starts a scan for the given names (null: every device) that stops itself after timeout
     * ms; the callback hears the start and, when it stops, the devices found. A scan already
     * running refuses the new one.
     */
    public synchronized void scan(String[] names, long timeout, EmptyMarker4 listener) {
        if (state != ScanState.STATE_IDLE) {
            callback.mainHandler.post(() -> callback.onScanStateChanged(false));
            return;
        }
        callback.startScan(names, timeout, listener);
        callback.devices.clear();
        boolean started = BleHub.Holder.INSTANCE.bluetoothAdapter.startLeScan(callback);
        state = started ? ScanState.STATE_SCANNING : ScanState.STATE_IDLE;
        if (started && timeout > 0) {
            callback.mainHandler.postDelayed(this::stopScan, timeout);
        }
        callback.mainHandler.post(() -> callback.onScanStateChanged(started));
    }

    public synchronized void stopScan() {
        // 停止设备扫描
        BleHub.Holder.INSTANCE.bluetoothAdapter.stopLeScan(callback);
        // 设置BLE扫描状态
        state = ScanState.STATE_IDLE;
        // 设置是否正在扫描标志位
        callback.scanning = false;
        // 退出HandlerThread
        callback.scanThread.quit();
        // 清除所有延时操作或者消息
        callback.mainHandler.removeCallbacksAndMessages(null);
        callback.scanHandler.removeCallbacksAndMessages(null);
        // Posted after both handlers are cleared so removeCallbacksAndMessages(null) does not
        // discard this dispatch.
        callback.mainHandler.post(new DispatchRunnable2(callback, 2));
    }

    /**
     * The instance is built on first access to Holder. Class initialization runs once and is
     * thread-safe.
     */
    public static final class Holder {
        public static final BleScanner2 INSTANCE;

        static {
            // 创建实例
            BleScanner2 instance = new BleScanner2();
            // 初始化状态为空闲
            instance.state = ScanState.STATE_IDLE;
            // 创建回调
            instance.callback = new BleScanCallback(instance);
            // 赋值
            INSTANCE = instance;
        }
    }
}
