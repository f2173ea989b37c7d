package com.velronor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldetro.photo.base.MyApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import host.gimbal.StandInGimbal;

/**
 * The Velronor screens' tests against the stand-in MGS gimbal, linked before each test under the product code the
 * subclass names: its answers (BB 66, mode, command, values) come in the link's data frame, and what the app wrote
 * is kept.
 */
public abstract class LinkedMgsScreens {
    protected StandInGimbal gimbal;

    /** The product code the screens read (DeviceModel.productCode). */
    protected abstract String productCode();

    @Before
    public void connect() {
        BleJobsTest.hubOnThisApp();
        DeviceType model = DeviceType.MGS;
        gimbal = new StandInGimbal("stabilizer_A001", "C0:FF:EE:00:00:03", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), true);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        DeviceModel.productCode = productCode();
        MyApplication.crashReportEnabled = false;  // static: an earlier test in this JVM may have left the relay on
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        assertTrue(AppConfig.getInstance().scanFlag);
        gimbal.written.clear();
    }

    @After
    public void powerOff() {
        gimbal.powerOff();
        idle(100);
        // statics the screens set, which outlive this test in the JVM
        MyApplication.crashReportEnabled = false;
        DeviceModel.productCode = null;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // the joystick's timer and the screens' pollers run on their own threads: wait up to 10 s for what they do
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // the threads now running one of these tasks (a screen's polling loops)
    protected static long threadsRunning(Class<?>... tasks) {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> Arrays.stream(tasks).anyMatch(task -> f.getClassName().equals(task.getName())))).count();
    }

    // the gimbal's answer (BB 66, mode, command, values), in the data frame its link carries
    protected void reply(int... bytes) {
        byte[] frame = new byte[bytes.length + 2];
        frame[0] = (byte) 0xBB;
        frame[1] = 0x66;
        for (int i = 0; i < bytes.length; i++) frame[i + 2] = (byte) bytes[i];
        gimbal.notifyApp(gimbal.frame(4, frame));
        idle(50);
    }

    protected boolean received(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        for (byte[] w : gimbal.written) if (Arrays.equals(w, frame)) return true;
        return false;
    }
}
