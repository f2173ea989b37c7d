package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.host.UpdateServer;
import host.gimbal.StandInGimbal;

/**
 * The AFI settings screen's firmware check: the firmware-info list from the update server, the
 * entry for the connected gimbal's BLE name, its file downloaded into files/gimbal/firmware and
 * sent to the gimbal's three axes over BLE.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateCheckerTest {
    UpdateServer server;
    StandInGimbal gimbal;
    ActivityController<AFISettingActivity> screen;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        System.setProperty("app.host", server.url());
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.AFI_V5;
        gimbal = new StandInGimbal("AFI", "C0:FF:EE:00:00:03", model.getBleUuid(), model.getBleUuidWrite(),
                model.getBleUuidNotify(), false);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (gimbal != null) gimbal.powerOff();
        idle(100);  // the link goes down in the app too, so the next test starts unconnected
        server.stop();
        System.clearProperty("app.host");
    }

    // opened as the disconnect tip's "yes" opens it: straight to the firmware check
    void openCheck() {
        Intent intent = new Intent(MyApplication.instance, AFISettingActivity.class).putExtra("UpgradeFirmwareKey", true);
        screen = Robolectric.buildActivity(AFISettingActivity.class, intent).setup();
    }

    @Test
    public void theOfferedFirmwareIsDownloadedAndSentToEachAxis() throws Exception {
        byte[][] sections = {new byte[120], new byte[80], new byte[40]};
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{-1, -52, -86, -120});
        for (byte[] section : sections) {
            file.write(ByteBuffer.allocate(4).putInt(section.length).array());
        }
        for (int i = 0; i < sections.length; i++) {
            for (int j = 0; j < sections[i].length; j++) {
                sections[i][j] = (byte) (i * 50 + j);
            }
            file.write(sections[i]);
        }
        server.offerGimbalFirmware("AFI", "V5", 2700, "afi_2700.bin", file.toByteArray());

        openCheck();
        for (int i = 0; i < 600 && !gimbal.axesUpdated; i++) {
            Thread.sleep(10);
            idle(20);
        }

        AFISettingActivity activity = screen.get();
        assertEquals("2700", activity.latestGimbalVersionText.getText().toString());
        File saved = new File(activity.getFilesDir(), "gimbal/firmware/afi_2700.bin");
        assertArrayEquals(file.toByteArray(), Files.readAllBytes(saved.toPath()));
        assertTrue(gimbal.axesUpdated);
        // the axes are updated from 3 down to 1, with the file's sections in order
        assertArrayEquals(sections[0], gimbal.axes[2].toByteArray());
        assertArrayEquals(sections[1], gimbal.axes[1].toByteArray());
        assertArrayEquals(sections[2], gimbal.axes[0].toByteArray());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        server.offerGimbalFirmware("AFI", "V5", 2700, "afi_2700.bin", new byte[64]);
        server.files.remove("afi_2700.bin");

        openCheck();
        AFISettingActivity activity = screen.get();
        TextView message = null;
        for (int i = 0; i < 200 && (message == null || message.getText().length() == 0); i++) {
            Thread.sleep(10);
            idle(20);
            message = activity.progressDialog.dialog == null ? null : activity.progressDialog.dialog.findViewById(R.id.message);
        }

        assertEquals(activity.getString(R.string.upgrade_down_updatefile_failed), message.getText().toString());
        assertTrue(server.requested.contains("/fw/afi_2700.bin"));
        assertFalse(new File(activity.getFilesDir(), "gimbal/firmware/afi_2700.bin").exists());
    }
}
