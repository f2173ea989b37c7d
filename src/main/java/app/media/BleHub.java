package app.media;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

/**
 * 蓝牙中心：扫描、连接、打开通知、断开。AppConfig.init fills in the context, the adapter and the
 * controller on first use.
 */
public final class BleHub {
    public Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public MultipleBleController deviceController;
    public ScanSettings2 scanRuleConfig;
    // 同时保持的连接数
    public int connectMode = 7;
    // 扫描规则未给出时长时的扫描时长
    public long scanTimeout = 10000L;
    public int connectTimeout = 10000;
    // 写入与 MTU 请求的超时
    public long operateTimeout = 5000L;
    // 超过此长度的数据分包写入
    public int splitWriteNum = 20;

    public static final class Holder {
        public static final BleHub INSTANCE = new BleHub();
    }

    public final void onScan(AbstractListWriter callback) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new IllegalStateException("Bluetooth not enable!");
        }
        long timeout = scanRuleConfig.scanTimeoutMs > 0 ? scanRuleConfig.scanTimeoutMs : scanTimeout;
        BleScanner2.Holder.INSTANCE.scan(scanRuleConfig.deviceNames, timeout, callback);
    }

    public final void stopScan() {
        BleScanner2.Holder.INSTANCE.stopScan();
    }

    /**
     * Returns the handle of the new connection, or null when it could not be started; the result
     * also reaches the callback.
     */
    public final BluetoothGatt onConnect(BleDevice bleDevice, BleGattCallback callback) {
        if (bleDevice == null || bleDevice.mDevice == null) {
            callback.onConnectFail(bleDevice, new ErrorCodeException("Not Found Device Exception Occurred!"));
            return null;
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            callback.onConnectFail(bleDevice, new ErrorCodeException("BlueTooth not enable!"));
            return null;
        }
        return deviceController.buildConnection(bleDevice).connect(callback);
    }

    public final void enableNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleCallback callback) {
        BleConnection connection = deviceController.getBleConnection(bleDevice);
        if (connection == null) {
            callback.onFailure(new ErrorCodeException("This device not connect!"));
        } else {
            connection.enableNotify(serviceUuid, notifyUuid, callback);
        }
    }

    public final void disconnect(BleDevice bleDevice) {
        deviceController.disconnect(bleDevice);
    }

    /**
     * 已连接的设备
     */
    public final ArrayList<BleDevice> getScanResults() {
        return deviceController.getDeviceList();
    }

    public final void release() {
        deviceController.disconnectAll();
    }
}
