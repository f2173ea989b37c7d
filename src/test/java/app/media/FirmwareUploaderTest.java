package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.host.UpdateServer;
import host.gimbal.StandInGimbal;

/**
 * The BLE module's own firmware (AFI settings' BLE firmware row): AppConfig.prepareOta finds the
 * module's OTA service, startOta downloads the image from the update server and FirmwareUploader
 * writes it to the module's flash.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUploaderTest {
    UpdateServer server;
    ActivityController<AFISettingActivity> screen;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
        System.clearProperty("app.host");
    }

    @Test
    public void theModulesImageIsDownloadedAndWrittenToItsFlash() throws Exception {
        server = new UpdateServer();
        System.setProperty("app.host", server.url());
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        server.files.put("fr801xh_vendor_gimbal_001.bin", image);
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.AFI_V5;
        StandInGimbal gimbal = new StandInGimbal("AFI", "C0:FF:EE:00:00:05", model.getBleUuid(), model.getBleUuidWrite(),
                model.getBleUuidNotify(), false);
        gimbal.addOtaService();
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);

        screen = Robolectric.buildActivity(AFISettingActivity.class).setup();
        screen.get().findViewById(R.id.ll_ble_firmware_update).performClick();
        // the download and the writes run on their own threads: up to a minute on a loaded machine
        for (long end = System.currentTimeMillis() + 60000; !gimbal.rebooted && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle(20);
        }

        assertTrue(gimbal.rebooted);
        assertArrayEquals(image, gimbal.flash.toByteArray());
        gimbal.powerOff();
        idle(100);  // the link goes down in the app too, so the next test starts unconnected
    }
}
