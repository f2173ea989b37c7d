package com.velronor.gimbal_lib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/**
 * The MGS's firmware screen (opened from the Velronor settings): the image bundled for the
 * connected model goes to the gimbal block by block, as the gimbal asks for each.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void backHome() {
        // the home screen clears the relay flag when it comes back
        MyApplication.crashReportEnabled = false;
    }

    @Test
    public void theGimbalGetsEveryBlockOfTheModelsImage() throws Exception {
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.MGS;
        StandInGimbal gimbal = new StandInGimbal("stabilizer_A001", "C0:FF:EE:00:00:02", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);

        // the MT home's menu: item 3 is the firmware screen
        MainVelronorMTActivity home = Robolectric.buildActivity(MainVelronorMTActivity.class).setup().get();
        home.modeGrid.performItemClick(null, 3, 3);
        Intent next = shadowOf(home).getNextStartedActivity();
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, next).setup().get();
        for (int i = 0; i < 50 && screen.rawData == null; i++) {
            Thread.sleep(20);
        }
        screen.updateButton.performClick();
        screen.warningDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && !gimbal.upgraded; i++) {
            Thread.sleep(20);
            idle(100);
        }
        idle(1000);

        assertTrue(gimbal.upgraded);
        byte[] image;
        try (InputStream in = screen.getAssets().open("velronor/MGS_plus_V1.003_t1_20190930.3vast")) {
            image = in.readAllBytes();
        }
        // sections of 2400, 1100 and 600 bytes, back to back
        assertArrayEquals(Arrays.copyOfRange(image, 0, 2400), gimbal.images[0].toByteArray());
        assertArrayEquals(Arrays.copyOfRange(image, 2400, 3500), gimbal.images[1].toByteArray());
        assertArrayEquals(Arrays.copyOfRange(image, 3500, 4100), gimbal.images[2].toByteArray());
        assertTrue(screen.successDialog.isShowing());
        gimbal.powerOff();
        idle(100);  // the link goes down in the app too, so the next test starts unconnected
    }
}
