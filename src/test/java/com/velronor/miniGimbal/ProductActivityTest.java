package com.velronor.miniGimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cap.playback.CAPPlaybackMainActivityTest;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import app.media.AppConfig;
import app.media.BleHub;
import app.media.BleJobsTest;
import app.media.ConnectState;
import app.media.EventBus;
import app.media.LayerDialog;
import app.media.StatusEvent;
import app.media.DeviceModel;
import app.media.DeviceType;
import host.gimbal.StandInGimbal;

/** The product choice the start leads to: search and connect, each page's screen once its gimbal answers, the "me" menu. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    StandInGimbal gimbal;
    ActivityController<ProductActivity> screen;
    ProductActivity products;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // the scan timer ticks on its own thread, the scanner sorts what it hears on another
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    // no scan timer, scan or scan stamp left in the singleton manager by a test before
    static void quiet() {
        AppConfig.getInstance().stopScanTimer();
        if (AppConfig.isScanning()) BleHub.Holder.INSTANCE.stopScan();
        AppConfig.getInstance().lastConnectTime = 0;
    }

    @Before
    public void setUp() {
        BleJobsTest.hubOnThisApp();
        quiet();
        shadowOf(MyApplication.instance).grantPermissions(AppConfig.blePermissions);
        DeviceType model = DeviceType.MGS;
        gimbal = new StandInGimbal("stabilizer_A001", "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        screen = Robolectric.buildActivity(ProductActivity.class).setup();
        products = screen.get();
    }

    @After
    public void tearDown() {
        if (gimbal.appConnected) gimbal.powerOff();
        idle(100);
        screen.pause().stop();
        quiet();
        DeviceModel.productCode = null;
    }

    @Test
    public void searchListsTheGimbalAndATapOnItOpensTheCamera() throws Exception {
        products.connectButton.performClick();
        LayerDialog layer = products.rotatableDialog;
        assertTrue(layer.isShown());
        // a scan that hears nothing says so
        TextView state = layer.getContentView().findViewById(R.id.tv_ble_state);
        waitFor(AppConfig::isScanning);
        idle(4000);
        assertEquals(products.getString(R.string.ble_none_found), state.getText().toString());
        // the next one hears the gimbal: it is listed by its name
        waitFor(AppConfig::isScanning);
        gimbal.advertise(-50);
        ListView list = layer.getContentView().findViewById(R.id.lv_ble_devices);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("MGS", ((TextView) row.findViewById(R.id.lp_ble_name_tv)).getText().toString());
        // a tap connects it, and once it answers the phone gimbal's camera opens
        row.findViewById(R.id.ll_ble_item).performClick();
        assertFalse(layer.isShown());
        idle(3000);
        assertTrue(gimbal.appConnected);
        assertEquals(CameraVelronorActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGimbalTheScanFindsConnectsOnTheChosenPage() throws Exception {
        // the mini gimbal's page: the scan offers the gimbal, the "yes" connects it, the mini gimbal's home opens
        products.viewPager.setCurrentItem(2);
        waitFor(AppConfig::isScanning);
        gimbal.advertise(-50);
        waitFor(products.connectConfirmDialog::isShowing);
        CAPPlaybackMainActivityTest.button(products.connectConfirmDialog.container, products.getString(R.string.yes)).performClick();
        idle(3000);
        assertTrue(gimbal.appConnected);
        assertEquals("PRO2", DeviceModel.productCode);
        assertEquals(MainActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMgs2PageAsksForItsVariant() {
        // the MGS2's page asks for its variant first; the exercise one opens the MT home marked so
        products.viewPager.setCurrentItem(1);
        products.connectButton.performClick();
        assertTrue(products.gimbalSelectionView.isShowing());
        products.gimbalSelectionView.findViewById(R.id.image_exercise).performClick();
        assertEquals(DeviceType.MGS2, MyApplication.instance.dataStore);
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        idle(100);
        Intent mt = shadowOf(products).getNextStartedActivity();
        assertEquals(MainVelronorMTActivity.class.getName(), mt.getComponent().getClassName());
        assertTrue(mt.getBooleanExtra("isExercise", false));
    }

    @Test
    public void theMeMenuOpensTheInfoScreens() {
        products.meIcon.performClick();
        String[] screens = {"WebsiteActivity", "ContactUsActivity", "FeedbackActivity", "LanguageActivity",
                "PrivacyPolicyActivity", "UserProtocolActivity", "WeixinActivity"};
        for (int i = 0; i < screens.length; i++) {
            MenuItem item = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(i);
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item.getItemId(), 0);
            assertEquals(item.getTitle().toString(), "com.aldetro.activity." + screens[i],
                    shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
