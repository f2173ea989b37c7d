package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.media.AppConfig;
import app.media.BleHub;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/** The gimbal screens of job 5 against the stand-in gimbal, connected as the app connects it. */
@RunWith(RobolectricTestRunner.class)
public class GimbalScreensTest {
    StandInGimbal gimbal;

    @Before
    public void setUp() {
        MyApplication.crashReportEnabled = false;  // static: the relay a gimbal menu turned on stays on in this JVM
        BleHub hub = BleHub.Holder.INSTANCE;
        hub.context = MyApplication.instance;
        hub.bluetoothManager = (BluetoothManager) hub.context.getSystemService(Context.BLUETOOTH_SERVICE);
        hub.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    void connect(DeviceType model, String name) {
        gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), !(model.getProtocol() instanceof app.media.CameraCommandSet));
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        gimbal.written.clear();
    }

    boolean sent(byte[] frame) {
        return gimbal.written.stream().anyMatch(w -> Arrays.equals(w, frame));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void debugScreenSendsTheTypedCommandAndLogsTheGimbalsKeys() {
        connect(DeviceType.ASUS, "ASUS-01");
        GimbalDebugActivity debug = Robolectric.buildActivity(GimbalDebugActivity.class).setup().get();
        debug.cmdEdit.setText("55 0b 01 94 01 01 02 f3");
        debug.findViewById(R.id.but_send).performClick();
        idle(100);
        assertTrue(sent(new byte[]{85, 11, 1, -108, 1, 1, 2, -13}));
        gimbal.pressKey(144);
        idle(100);
        String log = debug.logView.getText().toString();
        assertTrue(log, log.contains("55 0B 01 94 01 01 02 F3\n"));
        assertTrue(log, log.endsWith("TAKEPICTUREORTAKEVIDEO\n"));
    }

    @Test
    public void controlMTScreenSendsModesAndShowsAttitudeAndBattery() {
        connect(DeviceType.MGS, "stabilizer_A001");
        DeviceModel.productCode = "MGS";
        MainVelronorMTActivity home = Robolectric.buildActivity(MainVelronorMTActivity.class).setup().get();
        home.modeGrid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<GimbalControlMTActivity> screen = Robolectric.buildActivity(GimbalControlMTActivity.class, intent).setup();
        GimbalControlMTActivity control = screen.get();
        control.findViewById(R.id.all_lock).performClick();
        idle(100);
        assertTrue(sent(new byte[]{-69, 102, 0, 32, -127}));
        // attitude (command 0x84): pitch 10, roll -5 (355), yaw 90 degrees at 182 a degree, mode 1 (all lock), battery 30
        gimbal.notifyApp(gimbal.frame(4, new byte[]{-69, 102, 0, -124, 0x1c, 0x07, 0x62, -4, -4, 0x3f, 1, 30}));
        idle(100);
        assertEquals("10.0" + control.degree_str, control.pitchText.getText().toString());
        assertEquals("-5.0" + control.degree_str, control.rollText.getText().toString());
        assertEquals("90.0" + control.degree_str, control.yawText.getText().toString());
        assertEquals(R.drawable.battery_02, shadowOf(control.batteryImage.getBackground()).getCreatedFromResId());
        screen.pause().stop().destroy();  // its status and joystick threads stop
    }
}
