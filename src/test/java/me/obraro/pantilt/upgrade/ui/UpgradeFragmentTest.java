package me.obraro.pantilt.upgrade.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.aldetro.activity.main.MainMarSoarActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.host.UpdateServer;
import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.DeviceType;
import app.media.FragmentSlot;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/**
 * MarSoar's upgrade tab: updateVersion.json from the update server, the update file downloaded
 * and GimbalUpgrader writing its sections to the gimbal page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFragmentTest {
    // one server for the class: the upgrade's HTTP client is made once, with the address of its time
    static UpdateServer server;
    StandInGimbal gimbal;
    MainMarSoarActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new UpdateServer();
        System.setProperty("app.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.host");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void connect() {
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.MarSoar;
        gimbal = new StandInGimbal("MarSoar-01", "C0:FF:EE:00:00:04", model.getBleUuid(), model.getBleUuidWrite(),
                model.getBleUuidNotify(), false);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
    }

    @After
    public void leaveTheTab() {
        // the device tab again: the upgrade tab stops taking the gimbal's bytes
        home.tabLayout.getTabAt(0).select();
        idle(100);
        if (gimbal != null) gimbal.powerOff();
        idle(100);  // the link goes down in the app too, so the next test starts unconnected
    }

    // the upgrade tab of the MarSoar home, its update button pressed
    UpgradeFragment pressUpdate() throws Exception {
        home = Robolectric.buildActivity(MainMarSoarActivity.class).setup().get();
        home.tabLayout.getTabAt(2).select();
        idle(3000);
        UpgradeFragment tab = (UpgradeFragment) ((FragmentSlot) home.tabItems.get(2)).fragment;
        tab.updateButton.performClick();
        for (int i = 0; i < 100 && tab.upgradeSession.versionInfo == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        idle(100);
        return tab;
    }

    @Test
    public void theNewVersionIsDownloadedAndWrittenSectionBySection() throws Exception {
        // four sections (0 to 3) at their places in the file, XORed word by word with the key,
        // the table in the last 36 bytes
        int key = 0x5a3c1e07;
        int[] lengths = {300, 256, 100, 520};
        byte[][] sections = new byte[4][];
        ByteBuffer file = ByteBuffer.allocate(40 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        int offset = 0;
        for (int s = 0; s < 4; s++) {
            offset += (s > 0 ? lengths[s - 1] : 0) + (s + 7) * 1024;
            sections[s] = new byte[lengths[s]];
            ByteBuffer plain = ByteBuffer.wrap(sections[s]).order(ByteOrder.LITTLE_ENDIAN);
            for (int w = 0; w < lengths[s] / 4; w++) {
                plain.putInt(w * 4, s * 1000 + w);
                file.putInt(offset + w * 4, (s * 1000 + w) ^ key);
            }
        }
        int table = file.capacity() - 36;
        file.putInt(table, key);
        for (int s = 0; s < 4; s++) {
            file.putShort(table + 4 + s * 2, (short) lengths[s]);
        }
        server.files.put(server.marSoarFile, file.array());

        UpgradeFragment tab = pressUpdate();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 300 && !gimbal.sectionsUpgraded; i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(100);

        assertTrue(gimbal.sectionsUpgraded);
        for (int s = 0; s < 4; s++) {
            assertArrayEquals(sections[s], gimbal.sections[s].toByteArray());
        }
        assertEquals("V1.0.2", tab.currentVersionView.getText().toString());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        gimbal.version = new byte[]{1, 0, 2};
        UpgradeFragment tab = pressUpdate();
        assertEquals("V1.0.2", tab.currentVersionView.getText().toString());
        assertEquals(tab.getString(R.string.upgrade_not_upgrade), ShadowToast.getTextOfLatestToast());
    }
}
