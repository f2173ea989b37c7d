package com.aldetro.photo.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.host.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gimbal firmware download (AFISettingActivity's check): the file from the update server into files/gimbal/firmware. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadUpdateFileMgrTest {
    private UpdateServer server;
    private final StringBuilder events = new StringBuilder();
    private final FileCallBack callBack = new FileCallBack() {
        @Override public void onStart() { events.append("start "); }
        @Override public void onCompleted() { events.append("completed"); }
        @Override public void onError() { events.append("error"); }
        @Override public void progress(long progress, long total) { }
    };

    @Before
    public void start() throws Exception {
        server = new UpdateServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void await(String last) throws InterruptedException {
        for (int i = 0; i < 100 && !events.toString().endsWith(last); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsTheOfferedFirmwareIntoGimbalFirmware() throws Exception {
        byte[] image = new byte[30 * 1024];
        image[7] = 42;
        server.offerGimbalFirmware("Velronor", "V1", 200, "gimbal_200.bin", image);
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/gimbal/firmware";
        new DownloadUpdateFileMgr(server.url() + "fw/gimbal_200.bin", "gimbal_200.bin", dir).downLoadFromUrl(callBack);
        await("completed");
        assertEquals("start completed", events.toString());
        assertArrayEquals(image, Files.readAllBytes(new File(dir, "gimbal_200.bin").toPath()));
    }

    @Test
    public void aMissingFileReportsAnError() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/gimbal/firmware";
        new DownloadUpdateFileMgr(server.url() + "fw/none.bin", "none.bin", dir).downLoadFromUrl(callBack);
        await("error");
        assertEquals("start error", events.toString());
        assertEquals(false, new File(dir, "none.bin").exists());
    }
}
