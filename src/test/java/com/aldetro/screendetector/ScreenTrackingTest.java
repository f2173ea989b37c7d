package com.aldetro.screendetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.activity.ScreenFaceTrackeActivity;
import com.aldetro.activity.ScreenRecorderActivityTest;
import com.aldetro.activity.main.MainAIXActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.ChessScreenCapture;
import app.media.DetectionResult2;
import app.media.DeviceType;
import app.media.GimbalModelRegistry;
import app.media.MediaUtils;
import app.media.ProjectionNotifier;
import host.gimbal.StandInGimbal;

/**
 * Screen face tracking from the AIX home tab, with the AIX gimbal linked: the installed live app is chosen, the
 * tracker service's floating face comes up, the screen capture is allowed (foreground service, projection), and
 * the capture's findings drive the chosen app's launch and the gimbal. ScreenFaceTrackeActivity does the same from
 * its own screen.
 * Robolectric's ImageReader gives images without planes, so the capture thread cannot read the screen's frames
 * here; what it reports is handed to its callback as the thread does.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTrackingTest {
    StandInGimbal gimbal;
    Object subscriber;

    @After
    public void close() {
        // the link and the event bus are the app's singletons: the screen leaves the bus and the link drops here
        // (destroying the screen needs androidx core-ktx, which RecyclerView's detach calls and the build lacks)
        MediaUtils.unregisterBus(subscriber);
        gimbal.powerOff();
        idle(100);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The gimbal linked under the name given, TikTok installed and drawing over other apps allowed. */
    static StandInGimbal link(DeviceType model, String name) {
        BleJobsTest.hubOnThisApp();
        StandInGimbal gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:01", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), false);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        idle(3000);
        PackageInfo tiktok = new PackageInfo();
        tiktok.packageName = "com.zhiliaoapp.musically";
        shadowOf(MyApplication.instance.getPackageManager()).installPackage(tiktok);
        ShadowSettings.setCanDrawOverlays(true);
        return gimbal;
    }

    static StandInGimbal linkAix() {
        StandInGimbal gimbal = link(DeviceType.AIX_V1, "AIX-01");
        // the AIX gimbal answers the connect request with its device info in an indexed frame
        byte[] info = gimbal.frame(2, "GMBLxxxxxx".getBytes());
        byte[] indexed = new byte[info.length + 1];
        indexed[0] = -1;
        indexed[1] = -1;
        System.arraycopy(info, 2, indexed, 3, info.length - 2);
        indexed[indexed.length - 1] = StandInGimbal.crc8(indexed, 2, indexed.length - 1);
        gimbal.notifyApp(indexed);
        idle(100);
        assertTrue(AppConfig.getInstance().scanFlag);
        return gimbal;
    }

    @Test
    public void theChosenAppIsLaunchedAndTheGimbalFollowsTheCapture() throws Exception {
        gimbal = linkAix();
        MainAIXActivity home = Robolectric.buildActivity(MainAIXActivity.class).setup().get();
        ScreenTrackerFragment tab = (ScreenTrackerFragment) home.tabItems.get(0).fragment;
        subscriber = tab;
        assertEquals("TikTok", tab.appAdapter.apps.get(0).name);
        tab.appList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(tab.serviceBound);

        // the system binds the tracker service: its floating face shows, and it asks for the screen capture
        Intent bind = shadowOf(MyApplication.instance).getNextStartedService();
        MyService service = Robolectric.buildService(MyService.class, bind).create().get();
        tab.serviceConnection.onServiceConnected(new ComponentName(MyApplication.instance, MyService.class), service.onBind(bind));
        assertTrue(service.floatingView.showing);
        Intent ask;
        do {
            ask = shadowOf(MyApplication.instance).getNextStartedActivity();
        } while (!ask.getComponent().getClassName().equals(GetRecordPermissionActivity.class.getName()));
        Activity permission = Robolectric.buildActivity(GetRecordPermissionActivity.class, ask).setup().get();
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                ScreenRecorderActivityTest.consent());
        assertTrue(permission.isFinishing());
        Intent foreground = shadowOf(MyApplication.instance).getNextStartedService();
        ScreenRecorderService recorder = Robolectric.buildService(ScreenRecorderService.class, foreground).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(recorder).getLastForegroundNotification());
        assertNotNull(ProjectionNotifier.getInstance().projection);

        // the user taps the floating face; the capture records the screen, and the chosen app is opened
        service.floatingView.iconView.performClick();
        assertTrue(ChessScreenCapture.getInstance().running);
        DisplayManager displays = MyApplication.instance.getSystemService(DisplayManager.class);
        for (int wait = 0; wait < 300 && displays.getDisplays().length < 2; wait++) Thread.sleep(10);
        assertEquals("jumpHelper", displays.getDisplays()[1].getName());
        ChessScreenCapture.CaptureCallback capture = ChessScreenCapture.getInstance().callback;
        capture.onStart();
        idle(10);
        assertEquals(new ComponentName("com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.main.MainActivity"),
                shadowOf(MyApplication.instance).getNextStartedActivity().getComponent());

        // a face moving on the 1080 x 1920 screen, then lost: the gimbal is told to stop
        gimbal.written.clear();
        capture.onResult(new DetectionResult2(90, new RectF(400, 800, 600, 1000)), 1080, 1920);
        idle(60);
        capture.onResult(new DetectionResult2(90, new RectF(800, 800, 1000, 1000)), 1080, 1920);
        idle(60);
        capture.onResult(null, 1080, 1920);
        idle(1000);
        assertArrayEquals(new byte[]{-1, -1, 3, 6, 0, StandInGimbal.crc8(new byte[]{3, 6, 0}, 0, 3)}, gimbal.written.get(0));

        service.floatingView.iconView.performClick();
        assertFalse(ChessScreenCapture.getInstance().running);
    }

    @Test
    public void aFaceThatDoesNotMoveIsTakenAsLostAndTheGimbalStops() throws Exception {
        gimbal = linkAix();
        MainAIXActivity home = Robolectric.buildActivity(MainAIXActivity.class).setup().get();
        ScreenTrackerFragment tab = (ScreenTrackerFragment) home.tabItems.get(0).fragment;
        subscriber = tab;
        tab.appList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent bind = shadowOf(MyApplication.instance).getNextStartedService();
        MyService service = Robolectric.buildService(MyService.class, bind).create().get();
        tab.serviceConnection.onServiceConnected(new ComponentName(MyApplication.instance, MyService.class), service.onBind(bind));
        ChessScreenCapture.CaptureCallback capture = ChessScreenCapture.getInstance().callback;

        // the same face at the same place frame after frame (a picture on the screen): after five it counts as none
        gimbal.written.clear();
        for (int frame = 0; frame < 8; frame++) {
            capture.onResult(new DetectionResult2(90, new RectF(800, 800, 1000, 1000)), 1080, 1920);
            idle(60);
        }
        idle(1000);
        byte[] stop = {-1, -1, 3, 6, 0, StandInGimbal.crc8(new byte[]{3, 6, 0}, 0, 3)};
        assertTrue(gimbal.written.stream().anyMatch(written -> Arrays.equals(stop, written)));
    }

    @Test
    public void theFaceTrackingScreenMovesTheGimbalToTheFace() throws Exception {
        // a gimbal that takes the face's place as coordinates (pro type 2)
        gimbal = link(DeviceType.AFI_V5, "AFI");
        ScreenFaceTrackeActivity faces = Robolectric.buildActivity(ScreenFaceTrackeActivity.class).setup().get();
        subscriber = faces.trackerView;
        RecyclerView apps = faces.findViewById(R.id.rv_app_live_cn_list);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent bind = shadowOf(MyApplication.instance).getNextStartedService();
        MyService service = Robolectric.buildService(MyService.class, bind).create().get();
        faces.trackerView.serviceConnection.onServiceConnected(new ComponentName(MyApplication.instance, MyService.class), service.onBind(bind));
        service.floatingView.iconView.performClick();
        ChessScreenCapture.CaptureCallback capture = ChessScreenCapture.getInstance().callback;
        capture.onStart();
        idle(10);
        Intent launched;
        do {
            launched = shadowOf(MyApplication.instance).getNextStartedActivity();
        } while (!"com.zhiliaoapp.musically".equals(launched.getComponent().getPackageName()));

        gimbal.written.clear();
        capture.onResult(new DetectionResult2(90, new RectF(400, 800, 600, 1000)), 1080, 1920);
        idle(60);
        capture.onResult(new DetectionResult2(90, new RectF(800, 800, 1000, 1000)), 1080, 1920);
        idle(60);
        // the face's offset from the centre on the gimbal's 1000 x 562 scale, x -333 and y 18, each as 0x8000 + value
        byte[] last = gimbal.written.get(gimbal.written.size() - 1);
        assertArrayEquals(new byte[]{-112, 5, 1, 0, -77, 126, 18, -128}, Arrays.copyOfRange(last, 5, 13));
        service.floatingView.iconView.performClick();
    }
}
