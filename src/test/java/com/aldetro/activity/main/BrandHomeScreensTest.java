package com.aldetro.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ListView;
import android.widget.TextView;


import cap.playback.CAPPlaybackMainActivityTest;

import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.activity.WelcomeActivity;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.fragment.WebViewFragment;
import com.aldetro.photo.fragment.YinyanDeviceFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.velronor.miniGimbal.ProductActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.Fragment;

import app.media.AppConfig;
import app.media.BleHub;
import app.media.BleJobsTest;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.DispatchTask;
import app.media.EventBus;
import app.media.FragmentSlot;
import app.media.MediaUtils;
import app.media.StatusEvent;
import host.gimbal.StandInGimbal;

/** The brand home screens: the package table, each screen with its device tab, the checks, scan and connect. */
@RunWith(RobolectricTestRunner.class)
public class BrandHomeScreensTest {

    @Before
    public void setUp() {
        BleJobsTest.hubOnThisApp();
        quiet();
    }

    // no scan timer, scan or scan stamp (on the clock of a test before) left in the singleton manager
    @After
    public void quiet() {
        AppConfig.getInstance().stopScanTimer();
        if (AppConfig.isScanning()) BleHub.Holder.INSTANCE.stopScan();
        AppConfig.getInstance().lastConnectTime = 0;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's own threads and the main looper run until the condition holds, at most tries times. */
    static void await(java.util.function.BooleanSupplier condition, int tries, long ms) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(ms);
        }
    }

    static void grantBluetooth() {
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    @Test
    public void eachPackageOpensItsScreen() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("IS_OPEN_MAIN", false)).setup().get();
        Object[][] table = {
                {"com.aldetro.photo.iGimbalMobile", MainIGimbalMobileActivity.class},
                {"com.aldetro.photo.GimbalStudio", MainIGimbalStudioActivity.class},
                {"com.aldetro.photo.velronorGimbal", ProductActivity.class},
                {"com.aldetro.photo.smartGimbal", MainSmartGimbalActivity.class},
                {"com.aldetro.photo.aix", CameraAIXActivity.class},
                {"com.aldetro.photo.asusGimbal", CameraASUSActivity.class},
                {"com.aldetro.photo.yinyan", MainMarSoarActivity.class},
                {"com.aldetro.photo.official", CameraAldetroActivity.class},
                {"com.aldetro.photo.hangjing", MainAFIPlayActivity.class},
                {"com.aldetro.photo.acplay", MainACPlayActivity.class},
                {"com.aldetro.photo.emkCam", MainEmkCamActivity.class},
                {"com.aldetro.photo.neewerhub", MainNEEWERHubActivity.class},
                {"com.example.unknown", GimbalDebugActivity.class}};
        for (Object[] row : table) {
            new DispatchTask(welcome, (String) row[0], 3).run();
            assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(),
                    shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachScreenShowsItsDevicesAndOpensItsCameraOnConnect() {
        Object[][] screens = {
                {MainACPlayActivity.class, CameraACPlayActivity.class},
                {MainAFIPlayActivity.class, CameraAFIPlayActivity.class},
                {MainAIXActivity.class, null},
                {MainASUSActivity.class, CameraASUSActivity.class},
                {MainEmkCamActivity.class, CameraEmkCamActivity.class},
                {MainGimbalPlayActivity.class, CameraAldetroActivity.class},
                {MainIGimbalMobileActivity.class, CameraVelronorActivity.class},
                {MainIGimbalStudioActivity.class, CameraVelronorActivity.class},
                {MainMarSoarActivity.class, null},
                {MainNEEWERHubActivity.class, CameraNEEWERHubActivity.class},
                {MainSmartGimbalActivity.class, null},
                {MainVelronorActivity.class, null}};
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<BaseActivity> controller = Robolectric.buildActivity((Class<BaseActivity>) row[0]).setup();
            BaseActivity screen = controller.get();
            String name = screen.getClass().getSimpleName();
            // a device to search for: the search button, or the device tab's search
            View search = screen.findViewById(R.id.search_device);
            assertTrue(name, search != null && search.isShown() || screen.findViewById(R.id.tab_main).isShown());
            shadowOf(screen).clearNextStartedActivities();
            EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
            idle(10);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (row[1] == null) assertNull(name, next);
            else assertEquals(name, ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // leave the bus as destroy would (destroy itself trips on RecyclerView's pooling container: no androidx core-ktx)
            controller.pause().stop();
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) MediaUtils.unregisterBus(fragment);
        }
    }

    @Test
    public void searchAsksForPermissionsThenBluetoothThenShowsTheConnectDialog() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MainAFIPlayActivity> screen = Robolectric.buildActivity(MainAFIPlayActivity.class).setup();
        MainAFIPlayActivity home = screen.get();
        View search = home.cardDeviceFragment.searchDeviceText;

        // no permissions: the rationale, whose OK asks the system for them
        search.performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.permission_rationale_location),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        Object askedAtStart = shadowOf(home).getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertNotSame(askedAtStart, shadowOf(home).getLastRequestedPermission());
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // permissions granted, Bluetooth off: the Bluetooth dialog leads to the system's Bluetooth settings
        grantBluetooth();
        search.performClick();
        assertTrue(home.bluetoothDialog.isShowing());
        CAPPlaybackMainActivityTest.button(home.bluetoothDialog.container, home.getString(R.string.setting_goto)).performClick();
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());

        // all set: the device is chosen and the connect dialog shows
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        search.performClick();
        assertEquals(DeviceType.AFI_V5, MyApplication.instance.dataStore);
        assertTrue(home.rotatableDialog.isShown());
        screen.pause().stop();
    }

    @Test
    public void autoScanFindsTheGimbalAndConnectsAfterTheConfirm() throws Exception {
        grantBluetooth();
        DeviceType model = DeviceType.MGS;
        StandInGimbal gimbal = new StandInGimbal("stabilizer_A001", "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        ActivityController<MainIGimbalMobileActivity> screen = Robolectric.buildActivity(MainIGimbalMobileActivity.class).setup();
        MainIGimbalMobileActivity home = screen.get();

        // the screen's scan timer ticks on its own thread; its first scan runs on the main looper
        await(() -> AppConfig.isScanning(), 30, 10);
        gimbal.advertise(-50);
        // the scanner sorts what it hears on its own thread and hands it to the main looper
        await(() -> home.connectConfirmDialog.isShowing(), 30, 10);
        assertTrue(home.connectConfirmDialog.isShowing());
        assertTrue(((TextView) home.connectConfirmDialog.dialogView.findViewById(R.id.tvAlertMsg)).getText().toString()
                .contains("stabilizer_A001"));

        CAPPlaybackMainActivityTest.button(home.connectConfirmDialog.container, home.getString(R.string.yes)).performClick();
        idle(3000);
        assertTrue(gimbal.appConnected);
        assertEquals(CameraVelronorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // powered off, the gimbal is looked for again and offered once more
        gimbal.powerOff();
        idle(100);
        await(() -> AppConfig.isScanning(), 30, 10);
        gimbal.advertise(-50);
        await(() -> home.connectConfirmDialog.isShowing(), 30, 10);
        assertTrue(home.connectConfirmDialog.isShowing());
        screen.pause().stop();
    }

    @Test
    public void aMarSoarFoundBySearchIsConnected() throws Exception {
        grantBluetooth();
        DeviceType model = DeviceType.MarSoar;
        StandInGimbal gimbal = new StandInGimbal("MarSoar-01", "C0:FF:EE:00:00:04", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), false);
        ActivityController<MainMarSoarActivity> screen = Robolectric.buildActivity(MainMarSoarActivity.class).setup();
        MainMarSoarActivity home = screen.get();
        YinyanDeviceFragment device = (YinyanDeviceFragment) ((FragmentSlot) home.tabItems.get(0)).fragment;
        assertEquals(home.getString(R.string.item_device_link), device.searchButton.getText().toString());
        device.searchButton.performClick();
        await(() -> AppConfig.isScanning(), 60, 100);
        gimbal.advertise(-50);
        ListView list = home.rotatableDialog.getContentView().findViewById(R.id.lv_ble_devices);
        await(() -> list.getChildCount() > 0, 60, 100);
        list.getChildAt(0).findViewById(R.id.ll_ble_item).performClick();
        idle(3000);
        // it answered the version request: the link is up, and the device tab says so when shown again
        assertTrue(AppConfig.getInstance().scanFlag);
        screen.pause().resume();
        assertEquals(home.getString(R.string.dialog_goto_camera), device.searchButton.getText().toString());
        gimbal.powerOff();
        idle(100);
        screen.pause().stop();
    }

    @Test
    public void theWebTabOffersNoWayOnPastAFailedCertificate() {
        ActivityController<MainMarSoarActivity> screen = Robolectric.buildActivity(MainMarSoarActivity.class).setup();
        MainMarSoarActivity home = screen.get();
        home.tabLayout.getTabAt(3).select();
        idle(10);
        WebViewFragment page = (WebViewFragment) ((FragmentSlot) home.tabItems.get(3)).fragment;
        StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.append("proceed "); }
            @Override public void cancel() { answers.append("cancel "); }
        };
        shadowOf(page.webView).getWebViewClient().onReceivedSslError(page.webView, handler, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("cancel ", answers.toString());
        screen.pause().stop();
    }

    @Test
    public void studiosThirdCardAsksWhichGimbalAndOpensTheMTScreen() {
        grantBluetooth();
        ActivityController<MainIGimbalStudioActivity> screen = Robolectric.buildActivity(MainIGimbalStudioActivity.class).setup();
        MainIGimbalStudioActivity studio = screen.get();
        studio.findViewById(R.id.device_velronor_mgs_sony).performClick();
        idle(10);
        studio.searchButton.performClick();
        assertTrue(studio.selectionAlert.isShown());
        studio.selectionAlert.findViewById(R.id.image_sony).performClick();
        assertEquals(DeviceType.MGS2, MyApplication.instance.dataStore);
        assertTrue(studio.rotatableDialog.isShown());

        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        idle(10);
        Intent next = shadowOf(studio).getNextStartedActivity();
        assertEquals(MainVelronorMTActivity.class.getName(), next.getComponent().getClassName());
        screen.pause().stop();
        MainVelronorMTActivity mt = Robolectric.buildActivity(MainVelronorMTActivity.class, next).setup().get();
        assertTrue(!mt.isFinishing());
        assertEquals(4, mt.modeGrid.getAdapter().getCount());
    }
}
