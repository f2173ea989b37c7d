package com.aldetro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.RockerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.media.AppConfig;
import app.media.AppState;
import app.media.BleJobsTest;
import app.media.CameraCommandSet;
import app.media.CameraCommands;
import app.media.CommandPacket;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/** The gimbal screens of job 5 against the stand-in gimbal, connected as the app connects it. */
@RunWith(RobolectricTestRunner.class)
public class GimbalScreensTest {
    StandInGimbal gimbal;
    final List<byte[]> commands = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        MyApplication.crashReportEnabled = false;  // static: the relay a gimbal menu turned on stays on in this JVM
        BleJobsTest.hubOnThisApp();
    }

    @After
    public void tearDown() {
        MyApplication.crashReportEnabled = false;
        DeviceModel.productCode = null;
    }

    void connect(DeviceType model, String name) {
        gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), !(model.getProtocol() instanceof CameraCommandSet));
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
    public void controlMTScreenSendsModesShowsAttitudeAndBatteryAndRunsAMovingTimeLapse() throws Exception {
        ActivityController<GimbalControlMTActivity> screen = openControlMT();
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
        // moving time-lapse: the camera panel, then to the start point; the gimbal's ack starts the 30 s run
        control.findViewById(R.id.camera_fun).performClick();
        control.findViewById(R.id.time_start).performClick();
        Thread.sleep(200);  // the start goes out from its own thread
        idle(100);
        assertTrue(sent(CameraCommands.init_MovingTimelapse));
        assertTrue(sent(CameraCommands.toStartPoint_MovingTimelapse));
        gimbal.notifyApp(gimbal.frame(4, CameraCommands.toStartPointAck_MovingTimelapse));
        idle(100);
        assertTrue(sent(CameraCommands.movingTimelapseTime(30000)));
        control.findViewById(R.id.point_cancel).performClick();
        screen.pause().stop().destroy();  // its status and joystick threads stop
    }

    @Test
    public void controlMTStickTakenAwayByTheSystemStopsTheGimbal() throws Exception {
        ActivityController<GimbalControlMTActivity> screen = openControlMT();
        View stick = screen.get().dViewRocker;
        long now = SystemClock.uptimeMillis();
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 190, 190, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 190, 20, 0));
        await(() -> gimbal.written.stream().anyMatch(w -> w.length == 6 && w[3] == 100 && w[4] != 0));  // the stick turns the gimbal
        // a parent takes the gesture over: the gimbal gets the stop, and no more speeds
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 190, 20, 0));
        idle(100);
        assertTrue(sent(new byte[]{-69, 102, -128, 100, 0, 0}));
        gimbal.written.clear();
        Thread.sleep(300);
        idle(300);
        assertFalse(gimbal.written.stream().anyMatch(w -> w.length == 6 && w[3] == 100));
        screen.pause().stop().destroy();
    }

    // the MGS connected, its home screen's first mode opens the control screen
    ActivityController<GimbalControlMTActivity> openControlMT() {
        connect(DeviceType.MGS, "stabilizer_A001");
        DeviceModel.productCode = "MGS";  // as the product choice (ProductActivity) names it
        MainVelronorMTActivity home = Robolectric.buildActivity(MainVelronorMTActivity.class).setup().get();
        home.modeGrid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(GimbalControlMTActivity.class, intent).setup();
    }

    // waits, as the screen's protocol thread runs in real time, until the condition holds
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void afiSettingsReadTheFollowParametersFromTheGimbalAndWriteThemBack() throws Exception {
        connect(DeviceType.AFI_V5_Pro, "stabilizer_C001");
        GimbalDebugActivity debug = Robolectric.buildActivity(GimbalDebugActivity.class).setup().get();
        debug.modeGrid.performItemClick(null, 0, 0);
        ActivityController<AFISettingActivity> screen = Robolectric.buildActivity(AFISettingActivity.class, shadowOf(debug).getNextStartedActivity()).setup();
        AFISettingActivity settings = screen.get();
        settings.findViewById(R.id.ll_gimbal_setting).performClick();
        // the follow parameters' read (command 0x17), and the gimbal's answer (from address 0x0b):
        // follow yaw 30, follow pitch 20, dead pitch 5, dead yaw 6
        await(() -> sent(new byte[]{85, 2, 2, 23, 0, 0, 27}));
        gimbal.notifyApp(new byte[]{85, 2, 11, 23, 8, 8, 30, 0, 20, 0, 5, 0, 6, 0, 113});
        await(() -> settings.followYawSeekBar.getProgress() == 30);
        assertEquals(20, settings.followPitchSeekBar.getProgress());
        assertEquals("20" + settings.getString(R.string.degree_for_s_str), settings.followPitchText.getText().toString());
        await(() -> sent(new byte[]{85, 2, 2, 26, 0, 0, 30}));  // then the rockers' read
        // a tap on follow pitch + writes all four (command 0x19): dead yaw, dead pitch, follow yaw, follow pitch
        long now = SystemClock.uptimeMillis();
        settings.followPitchAddButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settings.followPitchAddButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> sent(new byte[]{85, 2, 2, 25, 8, 8, 6, 0, 5, 0, 30, 0, 21, 0, 107}));
        // a USB device unplugged while the panel is open
        settings.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle(10);
        assertEquals("USB已断开连接", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();  // its protocol thread ends
    }

    @Test
    public void afiSettingsStillTalkToTheGimbalAfterAShortStatusReply() throws Exception {
        connect(DeviceType.AFI_V5_Pro, "stabilizer_C001");
        GimbalDebugActivity debug = Robolectric.buildActivity(GimbalDebugActivity.class).setup().get();
        debug.modeGrid.performItemClick(null, 0, 0);
        ActivityController<AFISettingActivity> screen = Robolectric.buildActivity(AFISettingActivity.class, shadowOf(debug).getNextStartedActivity()).setup();
        // a status reply (command 0x51) from address 0x0b with only the protocol version, two bytes
        gimbal.notifyApp(new byte[]{85, 2, 11, 81, 2, 2, 1, 0, 99});
        Thread.sleep(100);
        screen.get().findViewById(R.id.ll_gimbal_setting).performClick();
        await(() -> sent(new byte[]{85, 2, 2, 23, 0, 0, 27}));  // the follow parameters' read still goes out
        screen.pause().stop().destroy();
    }

    @Test
    public void afiControlStartsAMovingTimeLapseAndShowsTheLinkDropping() {
        connect(DeviceType.AFI_V5_Pro, "stabilizer_C001");
        GimbalDebugActivity debug = Robolectric.buildActivity(GimbalDebugActivity.class).setup().get();
        debug.modeGrid.performItemClick(null, 1, 1);
        AFIControlActivity control = Robolectric.buildActivity(AFIControlActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        control.findViewById(R.id.camera_fun).performClick();
        control.findViewById(R.id.add_point).performClick();
        idle(100);
        assertTrue(sent(CameraCommands.init_MovingTimelapse));
        assertTrue(sent(CameraCommands.setPoint1_MovingTimelapse));
        assertEquals(R.drawable.ble_connect, shadowOf(control.stateImage.getDrawable()).getCreatedFromResId());
        gimbal.powerOff();
        idle(100);
        assertEquals(R.drawable.ble_noconnect, shadowOf(control.stateImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void velronorSettingsAskTheGimbalForDataAndOpenItsSettings() {
        connect(DeviceType.MGS, "stabilizer_A001");
        VelronorSettingActivity settings = Robolectric.buildActivity(VelronorSettingActivity.class).setup().get();
        assertTrue(sent(GimbalModelRegistry.frameMarker));
        assertEquals(View.VISIBLE, settings.gimbalSettingLayout.getVisibility());
        settings.gimbalSettingLayout.performClick();
        assertEquals(com.velronor.gimbal_lib.activity.SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.crashReportEnabled);  // the gimbal's bytes now go to the settings screen
    }

    @Test
    public void ptzControlsRockerTurnsTheGimbalAndItsReleaseStopsIt() throws Exception {
        connect(DeviceType.AFI_V5_Pro, "stabilizer_C001");
        Intent intent = new Intent(MyApplication.instance, GimbalControlActivity.class).putExtra("CardDevice", DeviceType.AFI_V5_Pro);
        ActivityController<GimbalControlActivity> screen = Robolectric.buildActivity(GimbalControlActivity.class, intent).setup();
        RockerView rocker = screen.get().rockerLeft;
        rocker.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 190, 100, 0));
        await(() -> sent(new CameraCommandSet().getMoveRight(1, DeviceType.AFI_V5_Pro)));
        rocker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 190, 100, 0));
        await(() -> sent(new CameraCommandSet().getMoveStop(DeviceType.AFI_V5_Pro)));
        screen.pause().stop().destroy();
    }

    @EventBusSubscribe
    public void onCommand(CommandPacket packet) {
        commands.add(packet.payload);
    }

    @Test
    public void d3HardwareSettingsHandTheGyroCalibrationToTheControlScreen() throws Exception {
        AFI_D3_HardwareSettingActivity settings = Robolectric.buildActivity(AFI_D3_HardwareSettingActivity.class).setup().get();
        EventBus.getDefault().register(this);
        settings.findViewById(R.id.btnCalibGyro).performClick();
        // 0x3e, command 0x67, no payload: the packet AFI_D3_ControlActivity.onCommand would write
        await(() -> commands.size() == 1);
        EventBus.getDefault().unregister(this);
        assertArrayEquals(new byte[]{0x3e, 0x67, 0, 0x67, 0}, commands.get(0));
    }

    @Test
    public void d3HardwareSettingsShowAStoredValueInItsFieldsUnits() {
        Object before = AppState.node.params.accLowPassFilter.value;
        AppState.node.params.accLowPassFilter.value = 350;  // 3.50 in the field's 0.01 steps
        try {
            AFI_D3_HardwareSettingActivity settings = Robolectric.buildActivity(AFI_D3_HardwareSettingActivity.class).setup().get();
            EditText field = settings.findViewById(R.id.etACCLowPassFilter);
            assertEquals("3.50", field.getText().toString());
        } finally {
            AppState.node.params.accLowPassFilter.value = before;
        }
    }
}
