package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.bluetooth.AlarmBroadcastReceiver;
import com.aldetro.photo.bluetooth.BleReceiver;
import com.aldetro.photo.bluetooth.BleService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import host.gimbal.StandInGimbal;

/**
 * The BLE jobs through the app's own classes (the app as MyApplication starts it: AppConfig.init)
 * against the stand-in gimbal: an MGS that advertises "stabilizer_A001" (extended frames), and an
 * ASUS for the command packets.
 * Parked until AppConfig and MyApplication compile.
 */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {
    final List<Object> events = new ArrayList<>();
    StandInGimbal gimbal;

    @EventBusSubscribe
    public void onStatus(StatusEvent event) {
        events.add(event.status);
    }

    BleCommand found;

    @EventBusSubscribe
    public void onScan(ConfigHolder2 event) {
        if (event.target == ScanStatus.AutoScanConnect) found = event.config;
        events.add(event.target == ScanStatus.AutoScanConnect ? event.config.name : event.target);
    }

    @EventBusSubscribe
    public void onAction(DeviceMessageEvent event) {
        events.add(event.action);
    }

    @Before
    public void setUp() {
        hubOnThisApp();
        quiet();
        EventBus.getDefault().register(this);
        gimbal(DeviceType.MGS, "stabilizer_A001");
    }

    /** The hub is a singleton: it still holds the application and adapter of an earlier test in this JVM. */
    public static void hubOnThisApp() {
        BleHub hub = BleHub.Holder.INSTANCE;
        hub.context = MyApplication.instance;
        hub.bluetoothManager = (BluetoothManager) hub.context.getSystemService(Context.BLUETOOTH_SERVICE);
        hub.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // the stand-in advertising a name of the model, which the app is set up to look for
    void gimbal(DeviceType model, String name) {
        gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:01", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), !(model.getProtocol() instanceof CameraCommandSet));
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
    }

    @After
    public void tearDown() {
        // a link left up would keep the singleton manager "connected" for the next test
        if (gimbal.appConnected) gimbal.powerOff();
        idle(100);
        EventBus.getDefault().unregister(this);
        quiet();
    }

    // no scan timer, scan or scan stamp (on the clock of a test before) left in the singleton manager
    static void quiet() {
        AppConfig.getInstance().stopScanTimer();
        if (AppConfig.isScanning()) BleHub.Holder.INSTANCE.stopScan();
        AppConfig.getInstance().lastConnectTime = 0;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scanFindsTheGimbalByName() throws Exception {
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.startScanWithFilter(GimbalModelRegistry.collectBleNames()));
        idle(10);
        gimbal.advertise(-50);
        // the scanner sorts what it hears on its own thread before the main looper reports it
        for (int i = 0; i < 30 && found == null; i++) {
            Thread.sleep(100);
            idle(10);
        }
        idle(4000);
        assertTrue(events.contains(ScanStatus.ScanStarted));
        assertTrue(events.contains("stabilizer_A001"));
        assertEquals("C0:FF:EE:00:00:01", config.scanResults.get(0).address);
    }

    @Test
    public void connectRunsTheHandshakeUpToConnectSuccess() {
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        // notifications on, the connect request (kind 1) out, the device info back
        assertTrue(gimbal.appConnected);
        assertEquals(1, gimbal.frames.get(0)[1]);
        assertTrue(events.contains(ConnectState.ConnectSmoothly));
        assertTrue(events.contains(ConnectState.ConnectSuccess));
        assertTrue(AppConfig.getInstance().scanFlag);
        gimbal.powerOff();
        idle(100);
        assertTrue(events.contains(ConnectState.DisConnected));
    }

    @Test
    public void commandsReachTheGimbalByteForByte() {
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        gimbal.written.clear();
        byte[] frame = DeviceProtocol.encodeMessage(new byte[]{85, 2, 11, 16, 0, 0, 96});
        new BleCommandSender(MyApplication.instance).broadcastData(frame);
        idle(100);
        assertArrayEquals(frame, gimbal.written.get(0));
    }

    @Test
    public void gimbalFramesBecomeScreenEvents() {
        // ASUS reads command packets out of the data frames (proType 4)
        gimbal(DeviceType.ASUS, "ASUS-01");
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        events.clear();
        gimbal.notifyApp(new byte[]{-1, -1, 0, 1});  // a length below 2: dropped
        gimbal.pressKey(144);
        idle(100);
        assertEquals(1, events.size());
        assertEquals(ActionType.TakePictureOrTakeVideo, events.get(0));
    }

    @Test
    public void afterTheGimbalDropsTheAutoScanFindsItAgainAndItReconnects() throws Exception {
        shadowOf(MyApplication.instance).grantPermissions(AppConfig.blePermissions);
        AppConfig config = AppConfig.getInstance();
        config.connectByMac(gimbal.address);
        idle(3000);
        gimbal.powerOff();
        idle(100);
        assertTrue(events.contains(ConnectState.DisConnected));
        // the disconnect restarts the auto-scan timer; its tick scans for the app's models
        for (int i = 0; i < 30 && !AppConfig.isScanning(); i++) {
            Thread.sleep(100);
            idle(10);
        }
        events.clear();
        gimbal.advertise(-50);
        for (int i = 0; i < 30 && found == null; i++) {
            Thread.sleep(100);
            idle(10);
        }
        assertEquals("stabilizer_A001", found.name);
        config.connect(found.bleDevice);
        idle(3000);
        assertTrue(gimbal.appConnected);
        assertTrue(events.contains(ConnectState.ConnectSmoothly));
    }

    @Test
    public void keepAliveStartsTheServiceAndItsAlarm() {
        Context app = MyApplication.instance;
        // Bluetooth coming on (or the boot) reaches BleReceiver: the service starts, the alarm repeats
        new BleReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        Intent start = shadowOf(MyApplication.instance).getNextStartedService();
        assertEquals(BleService.class.getName(), start.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(20000, alarm.getIntervalMs());
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), tick.getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BleReceiver.class)));

        ServiceController<BleService> service = Robolectric.buildService(BleService.class, start).create().startCommand(0, 1);
        assertTrue(BleService.serviceStarted);
        // the alarm's tick finds the service running and leaves it be
        new AlarmBroadcastReceiver().onReceive(app, tick);
        assertEquals(null, shadowOf(MyApplication.instance).getNextStartedService());
        // killed, it starts itself again
        service.destroy();
        assertEquals(BleService.class.getName(), shadowOf(MyApplication.instance).getNextStartedService().getComponent().getClassName());
    }
}
