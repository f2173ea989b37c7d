/*
 * Holds the app's single Bluetooth LE session: the main GATT handle and device, an optional
 * secondary (remote) device, a connection state of 0/1/2, scan results and an auto-scan timer.
 * Scans run through BleHub with device-name filters, and their results reach a weakly held screen
 * listener or are posted on EventBus. The connect methods tear down the old link and open a new
 * one with connectCallback. A successful connection runs onDeviceFound, which matches the name to
 * a DeviceType and posts message 1 to BleHandler to enable notifications; message 2 sends the
 * protocol handshake and message 3 is the periodic scan tick. Outgoing bytes go through
 * sendBleData or writeData, which split long payloads, and disconnect also tears down the firmware
 * uploader and the OTA helper. init must run before scanning or connecting, because it sets the
 * context, the receivers, the BleHub settings and the command dispatcher.
 */
package app.media;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.data.BleDevice;
import com.aldetro.photo.base.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Connect, scan and send paths lock on this instance, while gatt, secondaryGatt, connectState and
 * writeReady are volatile so that reads from callbacks and timer threads see the latest value.
 */
public final class AppConfig {

    /**
     * Filled lazily by getInstance; the field is public and not final, so code elsewhere can also
     * replace it.
     */
    public static AppConfig instance;
    public final String TAG = AppConfig.class.getSimpleName();
    /**
     * The application context, set in init; until then it is null, and scheduleScanTimer, the
     * bonded-device pass in startScanWithFilter and the permission checks of message 3 all read
     * it.
     */
    public Context context;
    // GATT相关
    public volatile BluetoothGatt gatt;            // 主设备GATT
    public volatile BluetoothGatt secondaryGatt;   // 副设备（遥控器）GATT
    // BLE设备
    public BleDevice device;
    public BleDevice secondaryDevice;
    /**
     * The connect methods set 1, handler case 2 sets 2, and disconnectGatt, onDisconnected or a
     * connect that gets no handle sets 0; ensureScanStopped and the scan tick do nothing while the
     * value is 1 or 2.
     */
    public volatile int connectState = 0;       // 0未连接， 1连接中，2已连接
    // 服务UUID
    public String serviceUuid = "";
    public String notifyUuid = "";
    // 扫描到的设备列表
    public final ArrayList<BleCommand> scanResults = new ArrayList<>();
    public boolean scanRunning;
    // 最后一次扫描完成时间
    public long lastScanTime;
    // 最后一次扫描或断开操作的时间
    public long lastConnectTime;
    // 空回调次数
    public int emptyScanCount;
    // 当前识别到的产品型号
    public DeviceType currentProduct;
    // 为true时扫描过滤不加入设备名称
    public boolean scanFlag = false;
    // 相机页面打开时设置的模式：人脸跟踪(ACPlay)、Velronor、AFIPlay、NEEWER Hub
    public static boolean proMode;
    public static boolean velronorMode;
    public static boolean enabled;
    public static boolean isHubMode;

    // 为true时扫描过滤不加入遥控器名称
    public boolean bondedReconnect = false;

    // 广播接收者
    public BroadcastReceiver receiver;

    /**
     * The order matters: the scan tick checks all three entries by index on Android 12 (API 31)
     * and later.
     */
    public static final String[] blePermissions = new String[] {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
    };
    /**
     * Below API 31 the scan tick checks only index 0, the coarse location permission.
     */
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    // 主线程Handler
    public final BleHandler handler = new BleHandler(Looper.getMainLooper());
    // 指令发送器
    public CommandDispatcher commandSender;
    // 数据接收器
    public DataReceiver dataReceiver;
    // 固件升级器
    public FirmwareUploader firmwareUpdater;
    // OTA升级处理
    public BleConnector otaHandler;
    // 连接失败时是否再尝试一次
    public boolean reconnecting = false;
    // 自动扫描定时器
    public Timer scanTimer;

    // 是否允许自动扫描
    public final boolean autoScanEnabled;

    public int retryCount;

    // 扫描结果回调处理
    public final AbstractListWriter scanCallback = new AbstractListWriter() {
        // Called by the hub when a scan round ends. An empty round clears scanResults and counts
        // toward emptyScanCount, and any non-empty round resets that counter to 0. With a live
        // listener, the raw list and then the merged sorted results are delivered; otherwise a
        // ScanFinished event is posted.
        @Override
        public void writeList(ArrayList<BleDevice> list) {
            if (list.size() == 0) {
                scanResults.clear();
                emptyScanCount++;
            } else {
                emptyScanCount = 0;
            }

            // The weak reference lets a screen act as listener without this singleton keeping it
            // alive; once the screen is collected, get() returns null and the event path is used
            // instead.
            if (scanListener != null && scanListener.get() != null) {
                scanListener.get().onItems(list);
                notifyScanResults();
            } else {
                EventBus.getInstance().post(new ConfigHolder2(ScanStatus.ScanFinished));
            }
            lastScanTime = System.currentTimeMillis();

            // 扫描到的设备全部为 Gimbal Go 时上报数量
            if (list.size() > 2 && MyApplication.instance.isOfficialBuild()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // The flag starts false and each matching name sets it true, but the first
                    // name that differs (case ignored) sets it false and ends the loop, so it is
                    // true only when every device in the list carries the fixed name.
                    boolean allGimbalGo = false;
                    for (BleDevice item : list) {
                        if (!item.getName().equalsIgnoreCase("Gimbal Go")) {
                            allGimbalGo = false;
                            break;
                        }
                        allGimbalGo = true;
                    }
                    if (allGimbalGo) {
                        // The event carries the number of devices found, for example 3 for a round
                        // of three matching devices.
                        ConfigHolder2 message = new ConfigHolder2(ScanStatus.UploadGPS);
                        message.count = list.size();
                        EventBus.getInstance().post(message);
                    }
                }
            }
        }
    };


    // 连接回调处理
    public boolean bonded;
    /**
     * Connection results for every handle opened through BleHub with this callback, including the
     * OTA and by-address connects.
     */
    public final BleGattCallback connectCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            EventBus.getInstance().post(BleEvent.BLE_DEVICE_CONNECTING);
            scanResults.clear();
        }
        // Closes both the GATT handle and the uploader/OTA state, then decides whether to retry.
        // connect and connectByMac set reconnecting to true, so the first failure of an unbonded
        // device clears the flag and posts TaskRunnable 7 after 500 ms; a second failure, a bonded
        // device or a connectOta attempt (which sets the flag false) instead restarts the scan
        // timer and posts ConnectFail.
        @Override
        public void onConnectFail(BleDevice bleDevice, ApiError u11) {
            disconnectGatt();
            disconnect();
            connecting = false;
            scanFlag = false;

            // This local shadows the bonded field, so the field is only set through
            // AppConfig.this.bonded and only to true here.
            boolean bonded = bleDevice != null && bleDevice.mDevice != null && bleDevice.mDevice.getBondState() == BluetoothDevice.BOND_BONDED;
            if (reconnecting && !bonded) {
                reconnecting = false;
                handler.postDelayed(new TaskRunnable(7, AppConfig.this, bleDevice), 500);
            } else {
                StatusEvent message = new StatusEvent(ConnectState.ConnectFail);
                if (bonded) {
                    AppConfig.this.bonded = true;
                }
                scheduleScanTimer();
                EventBus.getInstance().post(message);
            }
        }

        // Accepts a success only when its handle is one of the two stored ones, so a callback from
        // a link that has since been replaced is dropped. A main-link success also clears
        // reconnecting, so a later failure is not retried.
        @Override
        public void onConnectSuccess(BleDevice device, BluetoothGatt gatt) {
            if (gatt == AppConfig.this.gatt) {
                reconnecting = false;
            } else if (gatt == AppConfig.this.secondaryGatt) {
                // 副设备连接成功
            } else {
                return;
            }
            onDeviceFound(device);
        }


        // Stores paired in bonded, which onDisconnected then reads to decide whether to restart
        // the scan timer. When a secondary device exists and the lost device is not the main one
        // (compared by reference), only a loss of the secondary is handled: it is cleared and
        // DisConnected is posted with true. Any other device is ignored, and without a secondary
        // every loss goes to onDisconnected.
        @Override
        public void onDisconnect(boolean paired, BleDevice bleDevice) {
            bonded = paired;
            if (bleDevice != device && secondaryDevice != null) {
                if (bleDevice == secondaryDevice) {
                    AppConfig.getInstance().bondedReconnect = false;
                    secondaryDevice = null;
                    EventBus.getInstance().post(new StatusEvent(ConnectState.DisConnected, true));
                }
                return;
            }
            onDisconnected();
        }
    };

    /**
     * Cleared on connect failure and in onDisconnected.
     */
    public boolean connecting;

    /**
     * Set by a scan screen; while get() returns a listener, results go to it instead of triggering
     * the auto-connect event in addScanResult.
     */
    public WeakReference<ItemListener> scanListener;

    /**
     * Set false when a write is issued (writeData, sendBleData) and back to true by the write
     * callback on either success or error.
     */
    public volatile boolean writeReady = true;

    /**
     * Reads the scanner's state directly; any exception while reading it counts as not scanning.
     */
    public static boolean isScanning() {
        try {
            if (BleScanner2.Holder.INSTANCE.state.equals(ScanState.STATE_SCANNING)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized AppConfig getInstance() {

        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * autoScanEnabled is final and set only here, so the auto-scan check in the scan tick always
     * passes.
     */
    public AppConfig() {
        autoScanEnabled = true;
    }

    /**
     * Called from the write-error path while scanFlag is set. If the hub holds no scan results,
     * the session is treated as lost through onDisconnected and false is returned; otherwise the
     * running scan is stopped and true is returned.
     */
    public final boolean checkAndStopScan() {
        synchronized (this) {
            BleHub hub = BleHub.Holder.INSTANCE;
            ArrayList<BleDevice> scanResultList = hub.getScanResults();
            if (scanResultList.size() <= 0) {
                onDisconnected();
                return false;
            }
            hub.stopScan();
        }
        return true;
    }

    /**
     * Skips an item whose address equals one already listed; entries with a null address never
     * count as duplicates. With no live listener, an AutoScanConnect event carrying the item is
     * posted for each new device; otherwise a found-device event is posted and the listener gets
     * the sorted list.
     */
    public final void addScanResult(BleCommand item) {
        for (BleCommand listItem : scanResults) {
            if (listItem.address != null && item.address != null && listItem.address.equals(item.address)) {
                return;
            }
        }
        scanResults.add(item);

        if (scanListener == null || scanListener.get() == null) {
            ConfigHolder2 message = new ConfigHolder2();
            message.target = ScanStatus.AutoScanConnect;
            message.config = item;
            EventBus.getInstance().post(message);
        } else {
            EventBus.getInstance().post(BleEvent.BLE_FIND_DEVICE);
            notifyScanResults();
        }
    }

    /**
     * Builds a list entry for a system-known device, where the name falls back to the address when
     * the system has none, for example a nameless device shows its MAC. rssi is 0 and bleDevice is
     * null, and the model lookup uses the raw name, so it may find nothing.
     */
    public static BleCommand buildScanResult(BluetoothDevice device, BleEvent event) {
        BleCommand item = new BleCommand();
        item.address = device.getAddress();
        item.name = device.getName();
        if (item.name == null) {
            item.name = device.getAddress();
        }
        item.event = event;
        item.rssi = 0;
        item.isBonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        item.gimbal = GimbalModelRegistry.findDeviceByName(GimbalModelRegistry.bleDevices, device.getName());
        item.bleDevice = null;
        return item;
    }

    /**
     * Releases state in a fixed order: parser reset, GATT close (without a disconnect call),
     * uploader stop, OTA teardown, then refreshBleAppState. The handle is set to null here, so
     * anything that needs it, such as disconnectGatt, must run first.
     */
    public final void disconnect() {
        // 断开时重置
        DeviceProtocol.resetParser();

        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // The uploader object itself stays assigned, but with its handler cleared a later
        // prepareOta builds a new one.
        if (firmwareUpdater != null) {
            // Pending uploader messages are removed before message 3 is queued, so 3 is the only
            // message left for that handler.
            firmwareUpdater.transferring = false;
            if (firmwareUpdater.handler != null) {
                firmwareUpdater.handler.removeCallbacksAndMessages(null);
                firmwareUpdater.handler.sendEmptyMessage(3);
            }
            firmwareUpdater.handler = null;
        }
        // Each receiver is unregistered and then set to null, so a later pass does not unregister
        // it again; Context.unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        if (otaHandler != null) {
            otaHandler.bleDevice = null;
            // 释放OTA相关的接收器、Handler与蓝牙代理
            BluetoothOtaManager.BleOtaImpl ota = otaHandler.gattCallback.bleOta;
            BaseBleScanner.DiscoveryReceiver discoveryReceiver = ota.discoveryReceiver;
            if (discoveryReceiver != null) {
                HexUtil.appContext.unregisterReceiver(discoveryReceiver);
                ota.discoveryReceiver = null;
            }
            ota.mainHandler.removeCallbacksAndMessages(null);
            ota.cancelDiscovery();
            ota.stopScan();
            BluetoothStateBase.StateReceiver connectionReceiver = ota.stateReceiver;
            if (connectionReceiver != null) {
                HexUtil.appContext.unregisterReceiver(connectionReceiver);
                ota.stateReceiver = null;
            }
            ota.discoveryActive = false;
            ota.bleScanning = false;
            ota.discoveredDevices.clear();
            ota.scanResults.clear();
            ((BluetoothStateBase) ota).mainHandler.removeCallbacksAndMessages(null);
            BluetoothPairer.BondStateReceiver sppReceiver = ota.bondReceiver;
            if (sppReceiver != null) {
                HexUtil.appContext.unregisterReceiver(sppReceiver);
                ota.bondReceiver = null;
            }
            ota.stopPairThread();
            ota.handler.removeCallbacksAndMessages(null);
            BluetoothProfileProxy.ProfileStateReceiver profileReceiver = ota.stateReceiver2;
            if (profileReceiver != null) {
                HexUtil.appContext.unregisterReceiver(profileReceiver);
                ota.stateReceiver2 = null;
            }
            BluetoothA2dp a2dp = ota.a2dpProxy;
            if (a2dp != null) {
                // A profile proxy is closed only while the adapter reference is known; without it
                // the proxy reference is kept.
                BluetoothAdapter adapter = ota.adapter;
                if (adapter != null) {
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
                    ota.a2dpProxy = null;
                }
            }
            BluetoothHeadset headset = ota.headsetProxy;
            if (headset != null) {
                BluetoothAdapter adapter = ota.adapter;
                if (adapter != null) {
                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                    ota.headsetProxy = null;
                }
            }
            ota.adapter = null;
            // When the library's static OTA flag is set and the cached state of the connected
            // device reports an update in progress, the flag is cleared and a request with a 3000
            // ms timeout is sent before the rest of the teardown.
            if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
                DeviceStatus status = DeviceStateCache.getInstance().getState(ota.getConnectedDevice());
                if (status != null && status.updating) {
                    com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O = false;
                    ota.sendCommand(null, new NamedRequest2(), 3000, new OtaResponseHandler2(ota));
                }
            }
            BluetoothConnectionWatcher reconnectTask = ota.connectionWatcher;
            // The watcher stops scanning only while its handler still has that message queued.
            if (reconnectTask.handler.hasMessages(37974)) {
                reconnectTask.stopScanning();
            }
            ota.resetState();
            ota.resetState();
            ota.callbackHandler.removeMessages(4664);
            com.jieli.jl_bt_ota.impl.OooO00o.Oooo0o();
            ota.releaseConnection();
            // The device cache map may be null, so it is checked before clearing.
            HashMap<String, DeviceEntry> entries = ota.deviceCache.entries;
            if (entries != null) {
                entries.clear();
            }
            ota.connectionWatcher.release();
            ota.btManager.removeListener(ota.btListener);
            ota.btManager.destroy();
            com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O = false;
            com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 = null;
            ota.callbackHandler.removeCallbacksAndMessages(null);
            ota.listeners.clear();
            // Setting this to null makes later disconnect calls skip the whole OTA block until a
            // new helper is assigned.
            otaHandler = null;
        }
        refreshBleAppState();
    }

    /**
     * 启动连接操作
     */
    public final void connect(BleDevice bleDevice) {
        // Returns without any change when the device or its platform device is null. reconnecting
        // is set so that onConnectFail may retry once. connectState is set to 1 before the old
        // link is torn down, and it is put back to 0 if the hub returns no handle. The scan that
        // found the device is stopped first: ensureScanStopped does nothing once connectState is 1.
        synchronized (this) {
            if (bleDevice == null || bleDevice.mDevice == null)  return;
            // Runs before connectState becomes 1, because ensureScanStopped returns early once the
            // state is 1 or 2.
            ensureScanStopped();
            connectState = 1;
            reconnecting = true;
            disconnect();
            // The handle is stored right away; the outcome arrives later through connectCallback,
            // which compares its handle with this field.
            gatt = BleHub.Holder.INSTANCE.onConnect(bleDevice, connectCallback);
            if (gatt == null) {
                connectState = 0;
            }
        }
    }

    /**
     * Like connect, but it stops the periodic scan timer instead of the running scan, and it wraps
     * the system device for the given address. getRemoteDevice throws IllegalArgumentException for
     * a malformed address, which is not caught here; a null address returns with no change.
     */
    public final void connectByMac(String mac) {
        synchronized (this) {
            if (mac == null) return;
            stopScanTimer();
            connectState = 1;
            reconnecting = true;
            disconnect();
            BleHub hub = BleHub.Holder.INSTANCE;
            BluetoothDevice exists = hub.bluetoothAdapter.getRemoteDevice(mac);
            gatt = hub.onConnect(new BleDevice(exists, 0, null, 0L), connectCallback);
            if (gatt == null) {
                connectState = 0;
            }
        }
    }

    /**
     * Stops the scan, releases the hub and unregisters both receivers; the first exception is
     * printed and the remaining steps are skipped.
     */
    public final void unregisterReceivers() {
        try {
            BleHub hub = BleHub.Holder.INSTANCE;
            hub.stopScan();
            hub.release();
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(dataReceiver);
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接OTA设备（仅在OTA时使用）
     */
    public final void connectOta(BleDevice device) {
        // Stops both the scan timer and a running scan, and sets reconnecting false so that a
        // failed OTA connect is reported and not retried.
        synchronized (this) {
            if (device == null || device.mDevice == null)  {
                return;
            }
            stopScanTimer();
            ensureScanStopped();
            connectState = 1;
            reconnecting = false;
            disconnect();
            gatt = BleHub.Holder.INSTANCE.onConnect(device, connectCallback);
            if (gatt == null) {
                connectState = 0;
            }
        }
    }

    /**
     * Finds the product for a connected device by name. When a product is already stored, only
     * that one is checked; otherwise every registry entry is checked. For each product, the BLE
     * name list and then the remote list are compared. break leaves only the inner loop, so a
     * later product that also matches replaces the earlier one. For example, with a name list
     * "X1,Y2*", a device named "Y2-07" matches through the prefix "Y2".
     */
    public final void onDeviceFound(BleDevice bleDevice) {
        if (bleDevice == null) return;
        currentProduct = null;
        try {
            DeviceType current = MyApplication.instance.dataStore;
            DeviceType[] list = current == null ? GimbalModelRegistry.bleDevices : new DeviceType[]{current};
            for (DeviceType JDeviceListItem : list) {
                for (String name : JDeviceListItem.getBleName().split(",")) {
                    if ( name == null || name.length() <= 0) continue;
                    boolean suffix = name.endsWith("*");
                    if (suffix) {
                        name = name.replace("*", "");
                    }
                    if ((!suffix && name.equals(bleDevice.getName())) || (suffix && bleDevice.getName().startsWith(name))) {
                        currentProduct = JDeviceListItem;
                        break;
                    }
                }
                // 名称以*结尾时按前缀匹配，否则完全匹配

                if (!TextUtils.isEmpty(JDeviceListItem.getRemote())) {
                    for (String name : JDeviceListItem.getRemote().split(",")) {
                        if ( name == null ||name.length() <= 0) continue;
                        boolean suffix = name.endsWith("*");
                        if (suffix) {
                            name = name.replace("*", "");
                        }
                        if ((!suffix && name.equals(bleDevice.getName())) || (suffix && bleDevice.getName().startsWith(name))) {
                            currentProduct = JDeviceListItem;
                            break;
                        }
                    }
                }
            }

            // An unknown device is dropped through the hub, and lastConnectTime is stamped, which
            // holds off startScanWithFilter for the next 1800 ms.
            if (currentProduct == null) {
                BleHub.Holder.INSTANCE.disconnect(bleDevice);
                lastConnectTime = System.currentTimeMillis();
                return;
            }

            String deviceName = bleDevice.getName();
            // Only an exact match of the whole remote string counts as a remote, so a remote list
            // with commas or a * pattern never sets this flag.
            boolean isRemote = currentProduct.getRemote() != null && currentProduct.getRemote().equals(deviceName);
            // For this brand the matched product is refined by name through the registry sets:
            // AFI_V5 splits into New, Pro or Old variants, and the New variant picks its protocol
            // by name. The result is stored, so later calls to onDeviceFound check only this
            // product.
            if (currentProduct.getCompanyType().equals(Brand.Hangjing)) {
                DeviceType newPro = currentProduct;
                if (currentProduct.equals(DeviceType.AFI_V5)) {
                    if (GimbalModelRegistry.v5NewModels.contains(deviceName)) {
                        newPro = DeviceType.AFI_V5_New;
                        newPro.setProtocol(deviceName.equals("AFI_New") ? new CameraCommandSet() : new ExtendedProtocol());
                    } else if (GimbalModelRegistry.v5ProModels.contains(deviceName)) {
                        newPro = DeviceType.AFI_V5_Pro;
                    } else {
                        newPro = DeviceType.AFI_V5_Old;
                    }
                } else if (currentProduct.equals(DeviceType.AFI_D2)) {
                    if (GimbalModelRegistry.proD002Models.contains(deviceName)) {
                        newPro = DeviceType.AFI_D2;
                    }
                } else if (currentProduct.equals(DeviceType.AFI_V5_Old)) {
                    if (GimbalModelRegistry.v5Models.contains(deviceName)) {
                        newPro = DeviceType.AFI_V5_Old;
                    }
                }
                MyApplication.instance.dataStore = newPro;
                currentProduct = newPro;
            }

            // For the MGS family, the listed names get ExtendedProtocol and a firmware choice that
            // depends on the running app variant (one package also looks at launchCount being 0).
            // Other names that are not the remote get CameraCommands and firmware 1.
            if (currentProduct.equals(DeviceType.MGS) || currentProduct.equals(DeviceType.MGS2)) {
                if (deviceName.equals("stabilizer_A001") || deviceName.equals("zstabilizer_A002") || deviceName.equals("zsble_a003") || deviceName.equals("zsble_a004") || deviceName.equals("stabilizer_C001") || deviceName.equals("stalibizer_C001")) {
                    if (MyApplication.instance.isGimbalApp() || MyApplication.instance.getPackageName().equals("com.example.photo.variantb") || MyApplication.instance.isBbPro()) {
                        FirmwareManager.selectFirmware(2);
                    } else if (MyApplication.instance.getPackageName().equals("com.example.photo.variantc")) {
                        if (MyApplication.launchCount == 0) {
                            FirmwareManager.selectFirmware(1);
                        } else {
                            FirmwareManager.selectFirmware(2);
                        }
                    }
                    currentProduct.setProtocol(new ExtendedProtocol());
                } else {
                    if (!isRemote) {
                        currentProduct.setProtocol(new CameraCommands());
                        FirmwareManager.selectFirmware(1);
                    }
                }
            }
            // 区分SmartXR与SmartXR Pro
            if (currentProduct.equals(DeviceType.SmartXR) && deviceName.startsWith("Smart XR-A")) {
                // A device whose name starts with the "Smart XR-A" prefix is switched to the Pro
                // product before the product is stored.
                currentProduct = DeviceType.SmartXRPro;
            }
            if (currentProduct != null) {
                MyApplication.instance.dataStore = currentProduct;
            }
            // Stored before message 1 is queued, because handler case 1 and later case 2 read the
            // main device from this field.
            this.device = bleDevice;

            // Chip types 1 and 2 wait 200 ms before notifications are enabled in case 1, and any
            // other chip type waits 800 ms. ConnectSmoothly is posted at once, before that delay
            // runs out.
            int chipType = currentProduct.getChipType();
            Message message = new Message();
            message.what = 1;
            message.getData().putParcelable("bleDevice", bleDevice);
            message.getData().putBoolean("isRemote", isRemote);
            if (chipType != 1 && chipType != 2) {
                handler.sendMessageDelayed(message, 800);
            } else {
                handler.sendMessageDelayed(message, 200);
            }
            EventBus.getInstance().post(new StatusEvent(ConnectState.ConnectSmoothly, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all session flags and the dispatcher's scan mode, then calls disconnectGatt before
     * disconnect: the first one sends the disconnect on the handle, and the second closes the
     * handle and sets it to null. The scan timer restarts only when the last loss was not reported
     * as bonded.
     */
    public final void onDisconnected() {
        getInstance().scanFlag = false;
        device = null;
        connecting = false;
        DispatcherHelper.defaultInstance().scanMode = 0;
        connectState = 0;
        scanResults.clear();
        disconnectGatt();
        disconnect();
        if (!bonded) {
            scheduleScanTimer();
        }
        EventBus.getInstance().post(new StatusEvent(ConnectState.DisConnected, false));
    }

    /**
     * 是否处于连接中
     */
    public final boolean isConnected() {
        // Returns true while a connect is in progress (state 1), or when the system reports the
        // main or secondary device as connecting or connected for GATT. State 2 alone is not
        // checked; the system state decides.
        if (connectState == 1) {
            return true;
        }
        BleHub hub = BleHub.Holder.INSTANCE;
        if (device != null) {
            int state = hub.bluetoothManager.getConnectionState(device.mDevice, BluetoothProfile.GATT);
            if (state == BluetoothProfile.STATE_CONNECTING || state == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        if (secondaryDevice != null) {
            int state = hub.bluetoothManager.getConnectionState(secondaryDevice.mDevice, BluetoothProfile.GATT);
            return state == BluetoothProfile.STATE_CONNECTING || state == BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }

    /**
     * 快速获取蓝牙连接状态
     */
    public final boolean isConnectedState() {
        // Checks only the main device and only STATE_CONNECTED, so this returns false during
        // connecting.
        if (device == null) {
            return false;
        }
        return BleHub.Holder.INSTANCE.bluetoothManager.getConnectionState(device.mDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 启动扫描
     */
    public final void scanForDevices() {
        // Uses the stored product's names as filters: the BLE names unless scanFlag is set, plus
        // the remote names, placed first, unless bondedReconnect is set. For example, names "A,B"
        // and remote "R" with both flags false give ["R","A","B"]. With scanFlag set and no remote
        // list, the filter is null and no scan starts.
        synchronized (this) {
            currentProduct = MyApplication.instance.dataStore;
            if (currentProduct == null) {
                return;
            }
            String[] filterStrings = null;
            if (!getInstance().scanFlag) {
                filterStrings = currentProduct.getBleName().split(",");
            }
            if (!TextUtils.isEmpty(currentProduct.getRemote()) && !getInstance().bondedReconnect) {
                String[] remoteFilters = currentProduct.getRemote().split(",");
                ArrayList<String> filterList = new ArrayList<>(Arrays.asList(remoteFilters));
                if (filterStrings != null) {
                    filterList.addAll(Arrays.asList(filterStrings));
                }
                filterStrings = new String[filterList.size()];
                filterList.toArray(filterStrings);
            }
            startScanWithFilter(filterStrings);
        }
    }

    /**
     * 按设备名称过滤启动扫描
     */
    public final boolean startScanWithFilter(String[] names) {
        // A null or empty filter returns false without starting a scan.
        if (names == null || names.length == 0) {
            return false;
        }

        // 按设备名称过滤
        ScanSettings2 settings = new ScanSettings2();
        settings.serviceUuids = null;
        settings.deviceNames = names;
        settings.allowDuplicates = false;
        settings.scanTimeoutMs = 4000L;

        BleHub hub = BleHub.Holder.INSTANCE;
        // The filter is stored on the hub before the gate below, so it is replaced even when no
        // scan starts.
        hub.scanRuleConfig = settings;
        boolean scanStarted;
        synchronized (this) {
            // A scan starts only when more than 1800 ms have passed since lastConnectTime, nothing
            // is scanning and nothing is connected. For example, notifyScanResults at time t
            // followed by this call at t+1000 is refused.
            if (System.currentTimeMillis() - lastConnectTime > 1800
                    && !isScanning()
                    && !isConnected()
            ) {
                scanResults.clear();
                try {
                    hub.onScan(scanCallback);
                    scanStarted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    scanStarted = false;
                }
                // The time is stamped even when onScan threw, so a failed start also holds off the
                // next attempt for 1800 ms.
                lastConnectTime = System.currentTimeMillis();
            } else {
                scanStarted = false;
            }
        }

        // Once a scan has started, bonded devices that the system reports as connected and whose
        // names match a filter are added as results with a disconnected event, since they are
        // already linked at system level. Any reflection or runtime failure skips the whole pass.
        if (scanStarted) {
            List<String> safeNames = names.length > 0 ? Arrays.asList(names) : null;
            // 检查系统中已连接的配对设备
            try {
                // If BluetoothAdapter has no declared no-argument getConnectionState,
                // NoSuchMethodException ends the bonded-device pass.
                Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", null);
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                Set<BluetoothDevice> systemList = bluetoothManager.getAdapter().getBondedDevices();
                if (systemList != null) {
                    for (BluetoothDevice systemItem : systemList) {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", null);
                        method.setAccessible(true);
                        // BluetoothDevice.isConnected is called through reflection for each bonded
                        // device.
                        if ((boolean) isConnectedMethod.invoke(systemItem, null)) {
                            if (safeNames != null) {
                                for (String nameItem : safeNames) {
                                    boolean fuzzy = nameItem.endsWith("*");
                                    if (fuzzy) {
                                        nameItem = nameItem.replace("*", "");
                                    }
                                    if ((!fuzzy
                                            && nameItem.equals(systemItem.getName()))
                                            || (fuzzy
                                            && systemItem.getName().startsWith(nameItem))
                                    ) {
                                        boolean bonded = systemItem.getBondState() == BluetoothDevice.BOND_BONDED;
                                        BleCommand item = buildScanResult(systemItem, BleEvent.BLE_DEVICE_DISCONNECTED);
                                        item.isBonded = bonded;
                                        DeviceType findItem = MyApplication.instance.dataStore;
                                        // As in onDeviceFound, a device counts as remote only when
                                        // its name equals the whole remote string.
                                        item.isRemote = findItem != null && findItem.getRemote() != null && findItem.getRemote().equals(systemItem.getName());
                                        // A device that matches several filters is still listed
                                        // once, because addScanResult removes duplicates by
                                        // address.
                                        addScanResult(item);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scanStarted;
    }

    /**
     * 安全地停止扫描
     */
    public final void ensureScanStopped() {
        // Returns without stopping while connecting or connected, so callers that need the scan
        // stopped must call this before setting connectState to 1.
        if (connectState == 1 || connectState == 2) return;
        synchronized (this) {
            try {
                if (isScanning()) {
                    BleScanner2.Holder.INSTANCE.stopScan();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开GATT连接
     */
    public final void disconnectGatt() {
        // The state drops to 0 even when there is no handle. The hidden refresh call clears the
        // GATT cache and its exceptions are ignored. The handle is disconnected but not closed or
        // cleared, which disconnect does afterward.
        connectState = 0;
        if (gatt == null || gatt == null) {
            return;
        }
        if (gatt != null) {
            try {
                // 通过反射清除GATT缓存
                Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
                if (refreshMethod != null) {
                    refreshMethod.setAccessible(true);
                    ((Boolean) refreshMethod.invoke(gatt, (Object[]) null)).booleanValue();
                }
            } catch (Exception e) {
            }
        }
        gatt.disconnect();
    }

    /**
     * 断开已连接设备
     */
    public final void disconnectDevice() {
        // Drops the main device through the hub and stamps lastConnectTime, which holds off new
        // scans for 1800 ms.
        synchronized (this) {
            if (device != null) {
                BleHub.Holder.INSTANCE.disconnect(device);
                device = null;
                lastConnectTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 关闭副设备GATT连接
     */
    public final void closeSecondaryGatt() {
        // Disconnects and closes the remote handle, then clears it so later secondary sends return
        // early.
        if (secondaryGatt != null) {
            secondaryGatt.disconnect();
            secondaryGatt.close();
            secondaryGatt = null;
        }
    }

    /**
     * 计划扫描定时任务
     */
    public final void scheduleScanTimer() {
        // Does nothing when auto-connect is turned off in preferences, when the main device is
        // connected or when a scan is running, and it keeps at most one timer.
        if (!AppPreferences.isAutoConnectBleEnabled(context)) return;
        if (isConnectedState() || isScanning()) {
            return;
        }
        if (this.scanTimer == null) {
            scanTimer = new Timer();
            // Ticks first after 800 ms and then every 2000 ms on the Timer thread; each tick posts
            // message 3 so the scan work runs on the main looper. When the preference is off at a
            // tick, the timer cancels itself.
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (AppPreferences.isAutoConnectBleEnabled(context)) {
                        AppConfig.this.handler.sendEmptyMessage(3);
                    } else {
                        stopScanTimer();
                    }
                }
            }, 800, 2000);
        }
    }

    /**
     * 停止定时扫描
     */
    public final void stopScanTimer() {
        // Also removes any queued message 3, so no tick already posted runs after the timer stops.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
    }

    /**
     * 初始化
     */
    public final void init(Application context) {
        context.getApplicationContext();
        // Static and not dependent on the context, so it can run before the context field is set.
        refreshBleAppState();
        this.context = context.getApplicationContext();

        // 注册数据接收器
        dataReceiver = new DataReceiver();
        // Local broadcasts of this action carry bytes that DataReceiver forwards to sendBleData.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SEND_DATA_TO_BLE");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(dataReceiver, filter);

        // 注册BLE接收器
        receiver = null;
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("ACTION_DATA_AVAILABLE");
        this.context.getApplicationContext().registerReceiver(receiver, dataFilter);

        // 初始化蓝牙管理器
        BleHub bleHub = BleHub.Holder.INSTANCE;
        // The hub is set up once, guarded by its context field, so repeated init calls keep the
        // first adapter and controller. bluetoothManager is set only when the device has the LE
        // feature.
        if (bleHub.context == null) {
            bleHub.context = context;
            if (context.getApplicationContext().getPackageManager()
                    .hasSystemFeature("android.hardware.bluetooth_le")) {
                bleHub.bluetoothManager = (BluetoothManager) bleHub.context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            bleHub.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bleHub.deviceController = new MultipleBleController();
            bleHub.scanRuleConfig = new ScanSettings2();
        }
        // These three hub settings are applied again on every init call.
        bleHub.connectMode = 2;
        bleHub.scanTimeout = 6000L;
        bleHub.connectTimeout = 3500;

        // 初始化指令发送器
        Context appContext = this.context;
        // Builds the main command dispatcher and a secondary TaskScheduler, each with its own
        // PacketReceiver, listener and BleCommandSender on the application context. The scheduler
        // is linked as the dispatcher's deviceState, and a ListenerHolder for this instance
        // receives connection events.
        CommandDispatcher dispatcher = new CommandDispatcher();
        dispatcher.calibrator = new FixedSizeBuffer(2);
        dispatcher.lastPoint = new float[2];
        dispatcher.pendingBytes = new ArrayList<>();
        dispatcher.lastAngle = 0;
        dispatcher.lastAngleTime = 0L;
        PacketConfig config = new PacketConfig();
        CommandDispatcher.PacketListener listener = new CommandDispatcher.PacketListener(dispatcher);
        dispatcher.context = appContext;
        dispatcher.writer = new BleCommandSender(appContext);
        if (dispatcher.receiver == null) {
            (dispatcher.receiver = new PacketReceiver(config)).listener = listener;
        }
        TaskScheduler secondary = new TaskScheduler();
        secondary.encoder = new FixedSizeBuffer(2);
        secondary.vertices = new float[2];
        secondary.vertexCount = 0;
        secondary.timestamp = 0L;
        PacketConfig secondaryConfig = new PacketConfig();
        TaskScheduler.PacketListener secondaryListener = new TaskScheduler.PacketListener(secondary);
        secondary.pipeline = new BleCommandSender(appContext);
        if (secondary.receiver == null) {
            (secondary.receiver = new PacketReceiver(secondaryConfig)).listener = secondaryListener;
        }
        dispatcher.deviceState = secondary;
        commandSender = dispatcher;
        dispatcher.connectionListener = new ListenerHolder(this);
    }

    /**
     * 通过反射刷新本应用的BLE使用计数
     */
    public static void refreshBleAppState() {
        // Uses hidden adapter and manager methods through reflection to call updateBleAppCount
        // with the adapter's mToken, first with false and then with true. It returns when the
        // adapter is missing or off. Below API 30 it also returns when isBleAppPresent reports
        // true or cannot be read. API 26 and later use the form with a package string; older
        // levels try the two-argument form and fall back to the string form on
        // NoSuchMethodException. For example, API 28 runs the presence check and then the string
        // form, while API 31 goes straight to the string form. Any Throwable is swallowed.
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null) return;
            if (!defaultAdapter.isEnabled()) return;
            // 获取 BluetoothManager
            Class<?> adapterClass = BluetoothAdapter.class;
            Method getBluetoothManagerMethod = adapterClass.getDeclaredMethod("getBluetoothManager");
            getBluetoothManagerMethod.setAccessible(true);
            Object bluetoothManager = getBluetoothManagerMethod.invoke(defaultAdapter);
            // 已有BLE应用时无需刷新
            if (sdkVersion < 30) {
                try {
                    Class<?> managerClass = bluetoothManager.getClass();
                    Method isBleAppPresentMethod = managerClass.getDeclaredMethod("isBleAppPresent");
                    isBleAppPresentMethod.setAccessible(true);
                    boolean isBleAppPresent = (boolean) isBleAppPresentMethod.invoke(bluetoothManager);
                    if (isBleAppPresent) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // 获取 mToken 对象
            Class<?> bluetoothAdapterClass = BluetoothAdapter.class;
            Field mTokenField = bluetoothAdapterClass.getDeclaredField("mToken");
            mTokenField.setAccessible(true);
            Object mToken = mTokenField.get(defaultAdapter);
            if (sdkVersion >= 26) {
                // 调用 updateBleAppCount 方法（带 String 参数）
                Class<?> managerClass = bluetoothManager.getClass();
                Method updateBleAppCountMethod = managerClass.getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class, String.class);
                updateBleAppCountMethod.setAccessible(true);
                updateBleAppCountMethod.invoke(bluetoothManager, mToken, false, "com.example.photo.gimbal");
                updateBleAppCountMethod.invoke(bluetoothManager, mToken, true, "com.example.photo.gimbal");
            } else {
                // 尝试调用 updateBleAppCount 方法（不带 String 参数）
                try {
                    Class<?> managerClass = bluetoothManager.getClass();
                    Method updateBleAppCountMethod = managerClass.getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class);
                    updateBleAppCountMethod.setAccessible(true);
                    updateBleAppCountMethod.invoke(bluetoothManager, mToken, false);
                    updateBleAppCountMethod.invoke(bluetoothManager, mToken, true);
                } catch (NoSuchMethodException e1) {
                    try {
                        // 尝试调用 updateBleAppCount 方法（带 String 参数）
                        Class<?> managerClass = bluetoothManager.getClass();
                        Method updateBleAppCountMethod = managerClass.getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class, String.class);
                        updateBleAppCountMethod.setAccessible(true);
                        updateBleAppCountMethod.invoke(bluetoothManager, mToken, false, "com.example.photo.gimbal");
                        updateBleAppCountMethod.invoke(bluetoothManager, mToken, true, "com.example.photo.gimbal");
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * 获取蓝牙状态
     */
    public static Boolean isBluetoothEnabled() {
        // Returns false when the hub has no adapter, as it is set only by init.
        BluetoothAdapter adapter = BleHub.Holder.INSTANCE.bluetoothAdapter;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 写入特征数据
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        // Writes to the main device with splitting on, under the characteristic's own service
        // UUID; it returns false when no main device is set.
        String serviceUuid = characteristic.getService().getUuid().toString();
        String characteristicUuid = characteristic.getUuid().toString();
        return device == null ? false : writeData(device, serviceUuid, characteristicUuid, value, true);
    }

    /**
     * 通知扫描结果
     */
    public final void notifyScanResults() {
        // Stamping lastConnectTime here means every listener update holds off the next
        // startScanWithFilter by 1800 ms.
        lastConnectTime = System.currentTimeMillis();
        if (scanListener != null && scanListener.get() != null) {
            if (!scanResults.isEmpty()) {
                Collections.sort(scanResults);
            }
            scanListener.get().onItemsChanged(scanResults);
        }
    }

    // BLE数据处理Handler
    public final class BleHandler extends Handler {
        /**
         * Created on the main looper, so every case, including the 50 ms sleeps in case 2, runs on
         * the main thread.
         */
        public BleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    // Posted by onDeviceFound. For a remote, the secondary device is stored, the
                    // service and notify UUID fields are set from the product's second UUID set
                    // and notifications start with ConnectionListener. It returns before the
                    // preferences are saved, so only the main device is saved as last connected.
                    boolean isRemote = message.getData().getBoolean("isRemote");
                    BleDevice bleDevice = (BleDevice) message.getData().getParcelable("bleDevice");
                    BluetoothDevice bluetoothDevice = bleDevice.mDevice;
                    if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        try {
                            bluetoothDevice.getBondState();
                        } catch (Exception ignored) {
                        }
                    }
                    if (isRemote) {
                        secondaryDevice = bleDevice;
                        serviceUuid = currentProduct.getBleUuid2().toString();
                        notifyUuid = currentProduct.getBleUuidNotify2().toString();
                        BleHub.Holder.INSTANCE.enableNotify(secondaryDevice, serviceUuid, notifyUuid, new ConnectionListener(AppConfig.this));
                        return;
                    }

                    // 保存最近连接的设备
                    PrefsHelper.getInstance(context);
                    // Saves the address and name of the last main device under fixed preference
                    // keys.
                    PrefsHelper.putString("preference_ConnectedDeviceMac", bleDevice.getMac());
                    PrefsHelper.getInstance(context);
                    PrefsHelper.putString("preference_ConnectedDeviceName", bleDevice.getName());
                    EventBus.getInstance().post(BleEvent.BLE_DEVICE_CONNECTED);
                    serviceUuid = currentProduct.getBleUuid().toString();
                    notifyUuid = currentProduct.getBleUuidNotify().toString();
                    // 重置数据解析状态
                    PacketCodec.reset();
                    // The frame parser is reset to an empty 255-byte buffer that waits for a
                    // header. This happens before notifications start, so no partial frame from
                    // the previous link is carried over.
                    BleContext.frameIndex = -1;
                    BleContext.frameLength = 0;
                    BleContext.frameBuffer = new byte[255];
                    BleContext.bufferPos = 0;
                    BleContext.waitingHeader = true;
                    BleContext.escaping = false;
                    // The byte-string parser is reset together with the frame state above, before
                    // any notification can arrive on the new link.
                    ByteStringUtils.resetParser();
                    // Main-device notifications are delivered to OtaGattCallback.
                    BleHub.Holder.INSTANCE.enableNotify(device, serviceUuid, notifyUuid, new OtaGattCallback(AppConfig.this));
                    return;
                }
                // Needs a main device, because its address is read. The dispatcher's pending
                // bytes, calibrator and angle state are cleared so nothing from the last link is
                // sent. Then the handshake is chosen by protocol type, and startSync is reached
                // only for ExtendedProtocol with chip type 1 and a saved success key, for
                // PassiveProtocol, and for CameraCommands after its two commands.
                case 2: {
                    // 连接成功后初始化指令发送器并发送连接指令
                    connectState = 2;
                    CommandDispatcher dispatcher = commandSender;
                    String mac = AppConfig.this.device.getMac();
                    dispatcher.pendingBytes.clear();
                    dispatcher.calibrator.clear();
                    dispatcher.lastAngle = 0;
                    dispatcher.lastAngleTime = 0L;
                    DeviceType product = MyApplication.instance.dataStore;
                    if (product != null) {
                        Base protocol = product.getProtocol();
                        if (protocol instanceof CameraCommandSet) {
                            // CameraCommandSet sends one empty frame of type 1 with flag false and
                            // does not start sync.
                            dispatcher.sendBytes(DeviceProtocol.buildFrame((byte) 1, new byte[0], false));
                        } else {
                            if (protocol instanceof ExtendedProtocol) {
                                if (product.getChipType() != 1) {
                                    dispatcher.sendBytes(DeviceProtocol.buildFrame((byte) 1, new byte[0], true));
                                    break;
                                }
                                // The key is the address without colons; for example
                                // "AA:BB:CC:DD:EE:FF" gives
                                // "BleDeviceConnectSucceedKey_AABBCCDDEEFF". With no saved value,
                                // the empty type-1 frame is sent instead of starting sync.
                                String key = "BleDeviceConnectSucceedKey_" + mac.replace(":", "");
                                PrefsHelper.getInstance(dispatcher.context);
                                if (TextUtils.isEmpty(PrefsHelper.preferences.getString(key, ""))) {
                                    dispatcher.sendBytes(DeviceProtocol.buildFrame((byte) 1, new byte[0], true));
                                    break;
                                }
                            } else {
                                if (protocol instanceof DirectProtocol) {
                                    dispatcher.writer.broadcastData(PacketCodec.connectPacket);
                                    break;
                                }
                                if (!(protocol instanceof PassiveProtocol)) {
                                    int proType = product.getProType();
                                    byte[] handshake = HandshakeCodec.handshakeData;
                                    // proType 5 clears the handshake session, encodes the
                                    // handshake again and sends it straight through sendBleData,
                                    // not through the dispatcher.
                                    if (proType == 5) {
                                        HandshakeCodec.session = null;
                                        byte[] encoded = HandshakeCodec.encode(handshake);
                                        AppConfig.getInstance().sendBleData(encoded);
                                        break;
                                    }
                                    if (product.getProType() == 7) {
                                        dispatcher.sendBytes(DeviceProtocol.buildFrame((byte) 1, HandshakeCodec.encode(handshake), true));
                                        break;
                                    }
                                    // Protocols other than CameraCommands send the stored
                                    // product's app-connected bytes and do not start sync.
                                    if (!(protocol instanceof CameraCommands)) {
                                        dispatcher.sendBytes(MyApplication.instance.dataStore.getProtocol().getAppConnected());
                                        break;
                                    }
                                    // CameraCommands sends the version command and then the
                                    // app-connected command, each followed by a 50 ms sleep, which
                                    // holds the main looper for about 100 ms before sync starts.
                                    dispatcher.sendBytes(GimbalModelRegistry.versionCmdV1);
                                    try {
                                        Thread.sleep(50L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    dispatcher.sendBytes(protocol.getAppConnected());
                                    try {
                                        Thread.sleep(50L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            dispatcher.startSync();
                        }
                    }
                    break;
                }
                case 3:

                    // 扫描任务
                    if (AppConfig.this.isConnectedState()) {
                        stopScanTimer();
                        break;
                    }

                    if (!isBluetoothEnabled()) {
                        break;
                    }
                    // 如果不作自动连接配置，也不扫描
                    if (!autoScanEnabled) {
                        break;
                    }
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(context, blePermissions[0]) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(context, blePermissions[1]) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(context, blePermissions[2]) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(AppConfig.this.context, locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }

                    // Tries the name list of every registry product first. If the gate in
                    // startScanWithFilter refuses, it falls back to the stored product's filter,
                    // which passes through the same 1800 ms gate, so within that window both
                    // attempts are refused.
                    if (!isScanning() && connectState != 1 && connectState != 2) {
                        try {
                            String[] nameFilter = GimbalModelRegistry.collectBleNames();
                            if (nameFilter != null) {
                                boolean scanStarted = startScanWithFilter(nameFilter);
                                if (!scanStarted) {
                                    scanForDevices();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 发送蓝牙数据
     */
    public final void sendBleData(byte[] data) {
        // Needs a product, a main device, an open handle and a non-empty payload, and returns
        // silently when any one is missing. The service comes from the product's main UUID and the
        // characteristic from its write UUID. The result of writeData is not passed back.
        synchronized (this) {
            if (currentProduct == null) {
                return;
            }

            if (device == null) {
               return;
            }

            if (gatt == null) {
                return;
            }
            if (data == null || data.length == 0) {
                return;
            }
            if (writeReady) {
                writeReady = false;
            }

            BluetoothGattService service = gatt.getService(currentProduct.getBleUuid());
            if (service == null) {
                service = gatt.getService(currentProduct.getBleUuid());
                if (service == null) {
                    return;
                }
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(currentProduct.getBleUuidWrite());
            if (characteristic == null) {
                return;
            }
            String serviceUuid = characteristic.getService().getUuid().toString();
            String characteristicUuid = characteristic.getUuid().toString();

            if (device != null) {
                writeData(device, serviceUuid, characteristicUuid, data, true);
            }
        }

    }

    /**
     * 向副设备发送蓝牙数据
     */
    public final void sendSecondaryData(byte[] data) {
        // Needs an open remote handle and a non-empty payload, and reads the service and write
        // UUIDs from currentProduct, which must be set. writeData returns false without writing
        // when secondaryDevice is null.
        synchronized (this) {
            if (secondaryGatt == null && secondaryGatt == null) {
                return;
            }
            if (data == null || data.length == 0) {
                return;
            }
            BluetoothGattService service = secondaryGatt.getService(currentProduct.getBleUuid2());
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(currentProduct.getBleUuidWrite2());
            if (characteristic == null) {
                return;
            }
            String serviceUuid = characteristic.getService().getUuid().toString();
            String characteristicUuid = characteristic.getUuid().toString();
            writeData(secondaryDevice, serviceUuid, characteristicUuid, data, true);
        }
    }

    // 准备OTA升级
    public final void prepareOta(FirmwareUploader.UploadCallback callback) {
        // Requires an open main handle. The uploader is built when none exists or its handler was
        // cleared by disconnect; otherwise success is reported at once.
        if (firmwareUpdater == null || firmwareUpdater.handler == null) {
            FirmwareUploader uploader = new FirmwareUploader();
            uploader.writeCharacteristic = null;
            uploader.file = null;
            uploader.header = null;
            uploader.context = context;
            uploader.device = device;
            uploader.handler = uploader.new UploadHandler();
            uploader.protocol = new PacketBuilder();
            // Walks every characteristic of every service. Either of the two ff01 UUIDs becomes
            // the write characteristic, and each ff02 UUID starts notifications under its matching
            // fe00 service with a FirmwareNotifyCallback. The characteristics field ends up
            // holding the last service's list.
            for (BluetoothGattService service : gatt.getServices()) {
                uploader.characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : uploader.characteristics) {
                    String uuid = characteristic.getUuid().toString();
                    if (uuid.equals("0000ff01-0000-1000-8000-00805f9b34fb")
                            || uuid.equals("02f00000-0000-0000-0000-00000000ff01")) {
                        // 写入特征
                        uploader.writeCharacteristic = characteristic;
                    } else if (uuid.equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
                        BleHub.Holder.INSTANCE.enableNotify(uploader.device, "0000fe00-0000-1000-8000-00805f9b34fb",
                                "0000ff02-0000-1000-8000-00805f9b34fb", new FirmwareNotifyCallback(uploader));
                    } else if (uuid.equals("02f00000-0000-0000-0000-00000000ff02")) {
                        BleHub.Holder.INSTANCE.enableNotify(uploader.device, "02f00000-0000-0000-0000-00000000fe00",
                                "02f00000-0000-0000-0000-00000000ff02", new FirmwareNotifyCallback(uploader));
                    }
                }
            }
            // The callback is attached after notifications were requested, so the uploader reports
            // progress to it from then on.
            firmwareUpdater = uploader;
            uploader.callback = callback;
        } else {
            callback.onSuccess();
        }
    }

    // 开始OTA升级
    public final void startOta() {
        // The uploader path runs only while the uploader is transferring, not finished and not
        // started. finished is set at once, so a repeat call does not start a second download. The
        // timestamp query makes every request address unique.
        if (firmwareUpdater != null && firmwareUpdater.transferring && !firmwareUpdater.finished) {
            if (!firmwareUpdater.started) {
                firmwareUpdater.finished = true;
                String timeText = "?t=" + System.currentTimeMillis();

                String url = CommonHelpers.concat(MyApplication.hostUrl("https://gimbal.vendor.example/fr801xh_vendor_gimbal_001.bin"), timeText);
                // A main device whose name starts with "UPDOT-" gets the other firmware file.
                if (getInstance().device.getName().startsWith("UPDOT-")) {
                    url = CommonHelpers.concat(MyApplication.hostUrl("https://download.vendor.example/supplier_X3_BT_V3_20210604_test.bin"), timeText);
                }
                String path = firmwareUpdater.context.getFilesDir() + "/firmware/";
                // The shared downloader is created once with double-checked locking on its class.
                if (InstanceHolder.instance == null) {
                    synchronized (InstanceHolder.class) {
                        if (InstanceHolder.instance == null) {
                            InstanceHolder.instance = new InstanceHolder();
                        }
                    }
                }
                InstanceHolder downloader = InstanceHolder.instance;
                UploaderCallback uploaderCallback = new UploaderCallback(firmwareUpdater, 1);
                // 后台下载固件，主线程回调
                Observable.just(url).subscribeOn(LazyProvider.clientProvider)
                        .map(new DownloadFunction(downloader, path, uploaderCallback))
                        .observeOn(MainScheduler.getScheduler())
                        .subscribe(new DownloadObserver(uploaderCallback));
            }
        }

        // OTA处理器升级
        BleConnector connector = otaHandler;
        // The OTA helper path runs only when the device state cache has an entry for the helper's
        // device. The asset is chosen by the forced flag of the version info and read whole into
        // the controller; after an IOException, the controller keeps whatever firmware data it had
        // before.
        if (connector != null) {
            BluetoothDevice otaDevice = connector.bleDevice.mDevice;
            if (DeviceStateCache.getInstance().getState(otaDevice) != null) {
                String assetPath = ((OtaPresenter) connector.listener).activity.versionInfo.forced
                        ? "velronor/BLE_AC6321A_OTA_Pro4_V1.001.009_20211109.ufw"
                        : "velronor/BLE_AC6321A_Pro4_V1.005.001_20220422_OTA.ufw";
                // 从assets读取固件
                InputStream stream = null;
                try {
                    stream = connector.context.getResources().getAssets().open(assetPath);
                    BufferedInputStream bufferedStream = new BufferedInputStream(stream);
                    int available = bufferedStream.available();
                    byte[] bytes = new byte[available];
                    bufferedStream.read(bytes, 0, available);
                    connector.gattCallback.firmwareData = bytes;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BluetoothOtaManager controller = connector.gattCallback;
                byte[] firmwareData = controller.firmwareData;
                // With firmware data, a missing connected device reports error 4114. Otherwise the
                // device is marked in the cache unless auth devices are in use, and if the
                // library's static OTA flag is already set, error 16392 is reported. If not, the
                // flag and listener are set and the upload begins.
                if (firmwareData != null) {
                    BluetoothOtaManager.BleOtaImpl ota = controller.bleOta;
                    ota.config.firmwareData = firmwareData;
                    OtaStateListener otaCallback = controller.listener;
                    BluetoothDevice connectedDevice = ota.getConnectedDevice();
                    BaseError error;
                    if (connectedDevice != null) {
                        if (!ota.config.isUseAuthDevice) {
                            ota.deviceCache.markDevice(connectedDevice, true);
                        }
                        if (!com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
                            com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O = true;
                            com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 = otaCallback;
                            // 未配置固件文件路径，此分支不会执行
                            if (!TextUtils.isEmpty(null) ? new File((String) null).exists() : false) {
                                if (ota.getConnectedDevice() != null) {
                                    if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 != null) {
                                        ota.callbackHandler.post(new OtaCallbackTask(ota, 1));
                                    }
                                    ota.onProgress(ota.getConnectedDevice(), 0.0F);
                                    new FileLoaderThread(ota.fileTask).start();
                                    return;
                                }
                                ota.onError(new BaseError(4114, "device not connect."));
                                return;
                            }
                            // A non-empty image is handed to the library, a start callback and
                            // progress 0 are posted, and an unknown device is authenticated first.
                            // A known device gets a feature request with a 3000 ms timeout. An
                            // empty image reports error 20485.
                            byte[] otaData = ota.config.firmwareData;
                            if (otaData != null && otaData.length > 0) {
                                com.jieli.jl_bt_ota.impl.OooO00o.OoooO = otaData;
                                if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 != null) {
                                    ota.callbackHandler.post(new OtaCallbackTask(ota, 1));
                                }
                                ota.onProgress(connectedDevice, 0.0F);
                                BluetoothDevice targetDevice = ota.getConnectedDevice();
                                if (ota.deviceCache.findDevice(targetDevice) == null) {
                                    ota.authenticate(targetDevice, new AuthCallback(ota, targetDevice, 0));
                                    return;
                                }
                                if (!com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
                                    return;
                                }
                                ota.sendCommand(null, new FeatureEntry(), 3000, new OtaResponseCallback(ota));
                                return;
                            }
                            error = new BaseError(20485, "Not found OTA data.");
                        } else {
                            error = new BaseError(16392, "OTA is continuing,please stop it at first.");
                        }
                    } else {
                        error = new BaseError(4114, "bluetooth device not connect.");
                        ota.onError(error);
                    }
                    ota.notifyError(otaCallback, error);
                }
            }
        }
    }

    // 写入数据核心方法
    public final boolean writeData(
            BleDevice device, String serviceUuid,
            String characteristicUuid, byte[] byteArray, Boolean split) {
        // Returns false only for a null device; every other outcome, including errors, returns
        // true and is reported through writeCallback, which also sets writeReady back to true.
        if (device == null) {
            return false;
        }

        writeReady = false;
        BleHub hub = BleHub.Holder.INSTANCE;
        boolean splitWrite = split;
        PacketHandler writeCallback = new PacketHandler() {
            @Override
            public void handleData(byte[] data) {
                writeReady = true;
            }

            @Override
            public void handleMessage(ApiError msg) {
                writeReady = true;
                if (AppConfig.getInstance().scanFlag) {
                    if (msg.getDescription().contains("This device not connect")) {
                        checkAndStopScan();
                    }
                }
            }
        };
        ApiError error;
        if (byteArray == null) {
            error = new ErrorCodeException("data is Null!");
        } else {
            BleConnection connection = hub.deviceController.getBleConnection(device);
            if (connection != null) {
                // Payloads longer than the hub's splitWriteNum are cut into a queue written by a
                // PacketSplitWriter on its own HandlerThread, and the next packet is sent after
                // each success with no interval. A split count below 1 throws
                // IllegalArgumentException.
                if (splitWrite && byteArray.length > hub.splitWriteNum) {
                    // 数据超过单包长度时分包写入
                    PacketSplitWriter splitWriter = new PacketSplitWriter();
                    HandlerThread thread = new HandlerThread("splitWriter");
                    splitWriter.handlerThread = thread;
                    thread.start();
                    splitWriter.handler = new WriterHandler(splitWriter, thread.getLooper(), 2);
                    splitWriter.connection = connection;
                    splitWriter.serviceUuid = serviceUuid;
                    splitWriter.writeUuid = characteristicUuid;
                    splitWriter.sendNextOnSuccess = true;
                    splitWriter.interval = 0L;
                    int count = hub.splitWriteNum;
                    splitWriter.callback = writeCallback;
                    if (count < 1) {
                        throw new IllegalArgumentException("split count should higher than 0!");
                    }
                    LinkedList<byte[]> packets = new LinkedList<>();
                    int packetCount;
                    if (byteArray.length % count == 0) {
                        packetCount = byteArray.length / count;
                    } else {
                        // Integer division leaves one extra packet for the remainder; for example,
                        // 45 bytes with a count of 20 give 45/20+1 = 3 packets, while 40 bytes
                        // give 2.
                        packetCount = Math.round(byteArray.length / count + 1);
                    }
                    if (packetCount > 0) {
                        for (int index = 0; index < packetCount; index++) {
                            byte[] packet;
                            // Every packet except the last is a full count. The last one holds the
                            // remainder, or a full count when the length divides evenly, so 45
                            // bytes become 20, 20 and 5.
                            if (packetCount != 1 && index != packetCount - 1) {
                                packet = new byte[count];
                                System.arraycopy(byteArray, index * count, packet, 0, count);
                            } else {
                                int lastLength;
                                if (byteArray.length % count == 0) {
                                    lastLength = count;
                                } else {
                                    lastLength = byteArray.length % count;
                                }
                                packet = new byte[lastLength];
                                System.arraycopy(byteArray, index * count, packet, 0, lastLength);
                            }
                            packets.offer(packet);
                        }
                    }
                    splitWriter.dataQueue = packets;
                    splitWriter.totalCount = packets.size();
                    // Returns true as soon as the writer starts, before any packet is written.
                    splitWriter.start();
                    return true;
                }
                // Short payloads, or those with splitting off, go out in one write on the
                // characteristic found by UUID.
                GattWriter writer = connection.newWriter();
                writer.findCharacteristic(serviceUuid, characteristicUuid);
                writer.writeData(byteArray, writeCallback, characteristicUuid);
                return true;
            }
            error = new ErrorCodeException("This device not connect!");
        }
        // Errors are passed through the same callback so that writeReady is restored and the scan
        // check runs.
        writeCallback.handleMessage(error);
        return true;
    }

    // 接收要发送到设备的数据广播
    public final class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the send action is handled, and a missing byte array is ignored.
            if (intent.getAction().equals("ACTION_SEND_DATA_TO_BLE")) {
                byte[] data = intent.getByteArrayExtra("EXTRA_SEND_DATA_TO_BLE");
                if (data != null) {
                    AppConfig.this.sendBleData(data);
                }
            }
        }
    }
}
