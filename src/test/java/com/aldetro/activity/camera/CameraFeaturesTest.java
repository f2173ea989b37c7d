package com.aldetro.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.activity.StartAppTest;
import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.utils.FaceDetectCnn;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.DialogScrollPicker;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cap.playback.CAPPlaybackMainActivity;
import host.gimbal.StandInGimbal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import app.media.ActionType;
import app.media.AppConfig;
import app.media.BleJobsTest;
import app.media.ByteStringUtils;
import app.media.CameraCommands;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.CaptureMode;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.DisplayMode;
import app.media.EventBus;
import app.media.ExposureUi;
import app.media.GimbalModelRegistry;
import app.media.PreviewRenderer;
import app.media.DetectionResult2;
import app.media.TrackingController;
import app.media.PoseData;
import app.media.PrefsHelper;
import app.media.PrivacyPolicyDialog;
import app.media.TimestampedHolder;
import com.aldetro.svplayer.preview.PreviewActivityTest;

/**
 * The camera screens' settings, shooting modes, tracking and panels, on Robolectric's camera:
 * one back camera (1080p30 profile) with white balance and ISO lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFeaturesTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, 1, ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 8000000, 30, 1920, 1080, 3, 128000, 48000, 2));
        setCameraParameters("whitebalance-values", "auto,daylight,cloudy-daylight", "iso-values", "auto,100,200,400",
                "video-size-values", "1280x720,1920x1080");
        CameraScreensTest.unlinkGimbal();
    }

    /** The camera's capabilities (key, value, ...), kept by the shadow for the screen's own open. */
    static void setCameraParameters(String... keysAndValues) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        for (int i = 0; i < keysAndValues.length; i += 2) parameters.set(keysAndValues[i], keysAndValues[i + 1]);
        camera.setParameters(parameters);
        camera.release();
    }

    @After
    public void tearDown() {
        CameraScreensTest.closeAll();
        CameraParams.jpegQuality = 0;
    }

    // the stand-in gimbal (an MGS) linked as the app links it, before the screen opens
    static StandInGimbal linkGimbal() {
        return linkGimbal("stabilizer_A001", DeviceType.MGS);
    }

    static StandInGimbal linkGimbal(String name, DeviceType model) {
        BleJobsTest.hubOnThisApp();
        StandInGimbal gimbal = new StandInGimbal(name, "C0:FF:EE:00:00:01", model.getBleUuid(),
                model.getBleUuidWrite(), model.getBleUuidNotify(), model == DeviceType.MGS);
        MyApplication.instance.dataStore = model;
        GimbalModelRegistry.bleDevices = new DeviceType[]{model};
        AppConfig.getInstance().connectByMac(gimbal.address);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(AppConfig.getInstance().scanFlag);
        return gimbal;
    }

    @SuppressWarnings("unchecked")
    static <T extends CameraActivity> T open(Class<T> screen) {
        return (T) CameraScreensTest.open(screen);
    }

    static Camera.Parameters cameraParameters(CameraActivity activity) {
        return activity.cameraController.session.cameraDevice.camera.getParameters();
    }

    @Test
    public void proModeReachesTheCamera() {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_camera_parameter).performClick();
        TextView whiteBalance = activity.findViewById(R.id.wb_value);
        assertEquals("Auto", whiteBalance.getText().toString());
        ((DialogScrollPicker) activity.findViewById(R.id.dsp_ev)).setSelectedPosition(8);   // -6..6: +2
        ((DialogScrollPicker) activity.findViewById(R.id.dsp_iso)).setSelectedPosition(2);  // 200
        ((DialogScrollPicker) activity.findViewById(R.id.dsp_wb)).setSelectedPosition(1);   // daylight
        Camera.Parameters p = cameraParameters(activity);
        assertEquals(2, p.getExposureCompensation());
        assertEquals("200", p.get("iso"));
        assertEquals("daylight", p.getWhiteBalance());
        // closed and opened again: each EV step once, the white balance as picked
        activity.findViewById(R.id.iv_camera_parameter).performClick();
        activity.findViewById(R.id.iv_camera_parameter).performClick();
        assertEquals(13, ((DialogScrollPicker) activity.findViewById(R.id.dsp_ev)).getData().size());
        assertEquals("Daylight", whiteBalance.getText().toString());
    }

    @Test
    public void aParameterRowOpensItsPickerAgainAfterThePanelIsFoldedAway() {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_camera_parameter).performClick();
        View panel = activity.findViewById(R.id.velronorCameraParameterView);
        panel.findViewById(R.id.ll_iso).performClick();  // the ISO picker opens
        panel.findViewById(R.id.iv_switch).performClick();  // folded away and out again
        panel.findViewById(R.id.iv_switch).performClick();
        panel.findViewById(R.id.ll_iso).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dsp_iso).getVisibility());
    }

    @Test
    public void panelChoicesReachThePreviewAndTheRecorder() {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        PreviewRenderer preview = activity.cameraController.renderer;
        activity.findViewById(R.id.iv_beautiful).performClick();
        ((CompoundButton) activity.findViewById(R.id.filterBeautyView).findViewById(R.id.sb_beauty)).setChecked(true);
        assertTrue(preview.beautyEnabled);

        // the filter panel's filter tab, its third entry
        activity.findViewById(R.id.iv_filter).performClick();
        ((TabLayout) activity.findViewById(R.id.filterFunctionView).findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) activity.findViewById(R.id.view_filter_effect2).findViewById(R.id.rv_list)).getChildAt(2).performClick();
        assertEquals(ExposureUi.CameraSizeInfo.I_AMARO, preview.filter);

        // 720p in the resolution panel; the next video is recorded at that size
        activity.findViewById(R.id.iv_camera_resolution).performClick();
        activity.findViewById(R.id.rb_720p).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.applyShootMode(CaptureMode.RecordVideo);
        activity.findViewById(R.id.iv_take).performClick();
        MediaRecorder recorder = activity.cameraController.session.recorder;
        assertEquals(1280, shadowOf(recorder).getVideoWidth());
        assertEquals(720, shadowOf(recorder).getVideoHeight());
    }

    @Test
    public void theEffectsPanelListsItsLutAndPicksIt() throws InterruptedException {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_effect_new).performClick();
        ListView rows = activity.cameraUi.filterEffectView.findViewById(R.id.rv_list2);
        for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {  // LUTSource.dat unzips on its own thread
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> shown = new ArrayList<>();
        StartAppTest.texts(activity.cameraUi.filterEffectView, shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("Placeholder", "Identity")));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(activity.getFilesDir() + "/filter/LUTSource2/Placeholder/identity.png", activity.cameraController.renderer.filterName);
    }

    @Test
    public void albumAndPanelsOpenAsEachScreenDoes() {
        CameraVelronorActivity velronor = open(CameraVelronorActivity.class);
        velronor.findViewById(R.id.gallery).performClick();
        assertEquals(AlbumMediaActivity.class.getName(), shadowOf(velronor).getNextStartedActivity().getComponent().getClassName());
        velronor.findViewById(R.id.iv_camera_setting).performClick();
        assertTrue(velronor.cameraUi.cameraSettingView.isShowing());
        velronor.findViewById(R.id.iv_effect_new).performClick();
        assertTrue(velronor.cameraUi.filterEffectView.isShowing());
        velronor.finish();

        linkGimbal();
        // a camera that can set its focus distance: the gimbal's zoom key turns its bar to focus and the scales come up
        setCameraParameters("focus-mode-values", "auto,fixed");
        CameraACPlayActivity acPlay = open(CameraACPlayActivity.class);
        // the first-run guide over it names the controls
        List<String> tips = new ArrayList<>();
        StartAppTest.texts(acPlay.findViewById(zhy.com.highlight.R.id.high_light_view), tips);
        assertTrue(tips.toString(), tips.contains(acPlay.getString(R.string.GuideTextShooting)));
        acPlay.findViewById(R.id.iv_album).performClick();
        assertEquals(CAPPlaybackMainActivity.class.getName(), shadowOf(acPlay).getNextStartedActivity().getComponent().getClassName());
        // the gimbal's album and zoom keys
        EventBus.getDefault().post(new DeviceMessageEvent(ActionType.OpenAlbum));
        assertEquals(CAPPlaybackMainActivity.class.getName(), shadowOf(acPlay).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(new DeviceMessageEvent(ActionType.SwitchZoom));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, acPlay.findViewById(R.id.content_layout_scale).getVisibility());
        assertEquals(View.VISIBLE, acPlay.findViewById(R.id.horizontalScaleEV).getVisibility());
    }

    @Test
    public void trackingSwitchesAndDetectionsMoveTheGimbal() {
        StandInGimbal gimbal = linkGimbal();
        CameraAIXActivity activity = open(CameraAIXActivity.class);
        TrackingController tracker = activity.trackingController;
        int x = 700;
        for (int icon : new int[]{R.id.iv_tracker_face, R.id.iv_tracker_person, R.id.iv_gesture}) {
            activity.findViewById(icon).performClick();
            assertTrue(tracker.objectMode || tracker.poseMode);
            // the tracking thread's detections (a subject right of centre, further each time) move the gimbal
            gimbal.written.clear();
            tracker.publishResults(List.of(new DetectionResult2(new RectF(x, 800, x + 160, 1000))));
            x += 100;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(gimbal.written.isEmpty());
            activity.findViewById(icon).performClick();
            assertFalse(tracker.objectMode || tracker.poseMode);
        }
    }

    @Test
    public void theOtherScreensSettingsShowTheLevelLineSwitchOnWhileItIsOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preference_show_angle_line", true).commit();
        CameraAIXActivity activity = open(CameraAIXActivity.class);
        activity.findViewById(R.id.iv_camera_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settingSwitch(activity.cameraUi.cameraSetting2View, R.string.preference_show_angle_line_summary).isChecked());
    }

    /** The switch a settings panel shows beside the title, its list scrolled down a row at a time until it shows. */
    static CompoundButton settingSwitch(View panel, int title) {
        ListView rows = panel.findViewById(R.id.listView);
        String name = panel.getContext().getString(title);
        for (int first = 0; first < rows.getCount(); first++) {
            rows.setSelection(first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.text2);
                if (text.isShown() && text.getText().toString().equals(name)) return rows.getChildAt(i).findViewById(R.id.switchButton);
            }
        }
        throw new AssertionError("no switch " + name);
    }

    /** Taps the mode menu, one of its tabs and the tab's item, as a user picks a mode. */
    static void pickMode(CameraActivity activity, int tab, int item) {
        activity.findViewById(R.id.iv_camera_function).performClick();
        View menu = activity.findViewById(R.id.camera_function_layout);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tabLayout2)).getChildAt(0)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = menu.findViewById(R.id.rv_list2);
        items.performItemClick(items.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void modeMenuSwitchesModesAndItsTimeLapseRecordsOneFrameEachInterval() {
        CameraActivity activity = null;
        for (Class<? extends CameraActivity> screen : List.of(CameraVelronorActivity.class, CameraNEEWERHubActivity.class,
                CameraAFIPlayActivity.class, CameraACPlayActivity.class)) {
            activity = open(screen);
            pickMode(activity, 1, 1);  // photo with a 3 s self-timer
            assertEquals(screen.getSimpleName(), CaptureMode.FaceTakePicture, activity.captureMode);
            pickMode(activity, 3, 0);  // long exposure (the next screen starts in it)
            assertEquals(screen.getSimpleName(), CaptureMode.LongExposureLighten, activity.captureMode);
        }
        pickMode(activity, 2, 0);  // time-lapse: its panel opens
        assertTrue(activity.cameraUi.timeLapseView.isShowing());
        View panel = activity.findViewById(R.id.timelapseView);
        ((DialogScrollPicker) panel.findViewById(R.id.dsp_interval)).setSelectedPosition(3);  // 3 s
        panel.findViewById(R.id.btn_start).performClick();
        activity.findViewById(R.id.iv_take).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        CameraSession session = activity.cameraController.session;
        assertTrue(session.isRecording());
        assertEquals(3000L, session.timeLapseInterval);
        assertEquals(30, shadowOf(session.recorder).getVideoFrameRate());
        assertTrue(shadowOf(session.recorder).getOutputPath().contains("VID_"));
        // stopped, then Video > Normal: the next video has no time-lapse
        activity.findViewById(R.id.iv_take).performClick();
        pickMode(activity, 0, 0);
        activity.findViewById(R.id.iv_take).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(session.isRecording());
        assertEquals(0L, session.timeLapseInterval);
    }

    @Test
    public void theModeMenuMarksTheModePicked() {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        pickMode(activity, 1, 1);  // photo with a 3 s self-timer, then the menu again: it opens on that tab
        activity.findViewById(R.id.iv_camera_function).performClick();
        ListView items = activity.findViewById(R.id.camera_function_layout).findViewById(R.id.rv_list2);
        assertTrue(items.getChildAt(1).findViewById(R.id.btn_select).isShown());
    }

    /** The IMG_ files in the screen's save folder. */
    static int photos(CameraActivity activity) {
        String location = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_save_location", null);
        return CameraPhotoTest.photos(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location));
    }

    @Test
    public void faceShotTakesOnePhotoAfterItsCountdown() {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        pickMode(activity, 1, 2);  // Face shot 5 s
        activity.findViewById(R.id.iv_take).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, photos(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, photos(activity));
        assertFalse(activity.cameraController.session.isRecording());
    }

    @Test
    public void aixShutterTakesAPhoto() {
        CameraAIXActivity activity = open(CameraAIXActivity.class);
        activity.findViewById(R.id.iv_take).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, photos(activity));
    }

    @Test
    public void hitchcockZoomsOverItsRecording() throws Exception {
        // a camera that zooms 1x..4x
        setCameraParameters("zoom-supported", "true", "max-zoom", "6", "zoom-ratios", "100,150,200,250,300,350,400");
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        pickMode(activity, 0, 1);  // Video > Hitchcock zoom: its panel
        assertTrue(activity.cameraUi.isHitchCockPopupShowing());
        // its Start: a recording from the start level (1x) to the end level (mid-bar, 2.5x) over the panel's length
        activity.cameraUi.hitchCockPopup.rootView.findViewById(R.id.btn_standard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(activity.cameraController.session.isRecording());
        PreviewActivityTest.waitFor(() -> !activity.cameraController.session.isRecording());
        assertEquals(3, cameraParameters(activity).getZoom());
    }

    @Test
    public void aHitchcockRecordingStoppedEarlyStaysStopped() throws Exception {
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        pickMode(activity, 0, 1);  // Video > Hitchcock zoom, its Start, then the shutter before the zoom's end
        activity.cameraUi.hitchCockPopup.rootView.findViewById(R.id.btn_standard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Thread.sleep(200);  // the zoom steps on its own thread, in real time
        activity.cameraUi.takeIcon.performClick();
        assertFalse(activity.cameraController.session.isRecording());
        Thread.sleep(activity.hitchDurationMs + 500);  // past the zoom's end: no new recording
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.cameraController.session.isRecording());
    }

    @Test
    public void thePanoramaShutterWithNoGimbalLinkedAsksForTheGimbal() {
        MyApplication.instance.dataStore = DeviceType.AFI_V5;  // an AFI gimbal picked, then off: the menu lists the panoramas
        CameraAFIPlayActivity activity = open(CameraAFIPlayActivity.class);
        pickMode(activity, 4, 0);  // Panorama > 180°, then its shutter: no sweep, the pick's tip again
        ShadowToast.reset();
        activity.cameraUi.takeIcon.performClick();
        assertEquals(activity.getString(R.string.toast_please_link), ShadowToast.getTextOfLatestToast());
        pickMode(activity, 1, 0);  // Photo: a plain photo, no panorama left running
        activity.cameraUi.takeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, photos(activity));
        assertFalse(activity.findViewById(R.id.rl_panorama_tip).isShown());
    }

    @Test
    public void aPanoramaItemSweepsTheAfiGimbalAndSavesTheStitchedJpeg() throws Exception {
        StandInGimbal gimbal = linkGimbal("AFI", DeviceType.AFI_V5);  // pro type 2: the menu lists the panoramas
        CameraAFIPlayActivity activity = open(CameraAFIPlayActivity.class);
        pickMode(activity, 4, 0);  // Panorama > 180°
        activity.cameraUi.takeIcon.performClick();
        // the gimbal is turned to each of its five positions (framed: FF FF, index, length, kind 4), a photo taken at each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
        for (Short[] position : activity.bluetoothHelper.panAngles) {
            byte[] turn = ByteStringUtils.buildAngleCommand(position);
            assertTrue(gimbal.written.stream().anyMatch(w -> w.length == turn.length + 6 && Arrays.equals(w, 5, w.length - 1, turn, 0, turn.length)));
        }
        assertEquals(5, photos(activity));
        // then stitched into one JPEG, shown when saved
        PreviewActivityTest.waitFor(() -> activity.dataHelper.label != null);
        assertNotNull(BitmapFactory.decodeFile(activity.dataHelper.label));
        activity.dataHelper.findViewById(R.id.w3_pano_close).performClick();  // the camera screen is free again
        assertFalse(activity.findViewById(R.id.rl_panorama_tip).isShown());
    }

    @Test
    public void theThreeByThreePanoramaSavesTheStitchedJpegToo() throws Exception {
        linkGimbal("AFI", DeviceType.AFI_V5);
        CameraAFIPlayActivity activity = open(CameraAFIPlayActivity.class);
        pickMode(activity, 4, 2);  // Panorama > 3×3 panorama: nine photos, re-encoded before the stitch
        activity.cameraUi.takeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.cameraUi.takeIcon.performClick();  // pressed again during the sweep: it goes on as it was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        PreviewActivityTest.waitFor(() -> activity.dataHelper.label != null);
        assertEquals(9, photos(activity));
        assertTrue(new File(activity.dataHelper.label).getName().startsWith("PANO_"));
        assertNotNull(BitmapFactory.decodeFile(activity.dataHelper.label));
    }

    @Test
    public void aTurnedPhoneListsTheLandscapeModes() {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        tilt(-9.8f, 0);  // the phone turned a quarter on its side
        pickMode(activity, 0, 1);  // Video > Move recording
        assertEquals(270, CameraParams.jpegQuality);
        assertEquals(CaptureMode.RecordVideoMove, activity.captureMode);
    }

    /** The phone turned: {-9.8, 0, 0} on its side, {0, 9.8, 0} upright (the sensor added before the screen opens). */
    static void tilt(float x, float y) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void aSideOnlyModeThenUprightOpensTheShorterMenu() {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        tilt(-9.8f, 0);
        pickMode(activity, 0, 2);  // Video > Hitchcock zoom, third on its side
        tilt(0, 9.8f);
        activity.findViewById(R.id.iv_camera_function).performClick();
        assertEquals(2, ((ListView) activity.findViewById(R.id.rv_list2)).getCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void onAPhoneOnItsSideTheModeMenuShowsItsRows() {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        tilt(-9.8f, 0);
        activity.findViewById(R.id.iv_camera_function).performClick();
        View menu = activity.findViewById(R.id.camera_function_layout);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tabLayout2)).getChildAt(0)).getChildAt(2).performClick();  // Time-lapse
        ShadowLooper.idleMainLooper();
        View row = ((ListView) menu.findViewById(R.id.rv_list2)).getChildAt(1);
        assertEquals("Motion time-lapse", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        Rect shown = new Rect();  // the whole row on screen, turned: its width runs down the screen
        assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getWidth());
    }

    @Test
    public void theControlsTurnWithThePhone() {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        View back = activity.findViewById(R.id.iv_home);
        tilt(-9.8f, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));  // the 400 ms turn
        assertEquals(270f, (back.getRotation() + 360) % 360, 0f);  // the published angle (0 to 270 runs as 0 to -90)
        assertTrue(back.getGlobalVisibleRect(new Rect()));  // still on screen, with the side panels placed for the turn
        tilt(0, 9.8f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, back.getRotation(), 0f);
    }

    @Test
    public void aMotionTimeLapseSendsItsPathAndRecordsOnceTheGimbalIsAtItsStart() {
        StandInGimbal gimbal = linkGimbal("Gimbal Go", DeviceType.MGS);  // an MGS on the six-byte GW1 commands (CameraCommands), the ones with the moving time-lapse
        CameraVelronorActivity activity = startMotionTimeLapse(gimbal);
        CameraSession session = activity.cameraController.session;
        // the gimbal goes to the start and says so: the recording starts, one frame each 2 s
        assertArrayEquals(CameraCommands.toStartPoint_MovingTimelapse, gimbal.written.get(0));
        assertTrue(session.isRecording());
        assertEquals(2000L, session.timeLapseInterval);
    }

    @Test
    public void withNoGimbalLinkedTheMotionTimeLapsesTwoPointsLeadOnToItsSettings() {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        tilt(-9.8f, 0);
        pickMode(activity, 2, 1);  // Time-lapse > Motion time-lapse: its panel, two points at most
        RecyclerView points = takeTwoPoints(activity);
        View next = points.getChildAt(points.getChildCount() - 1).findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(activity.cameraUi.timeLapseMoveView.isNextUI());
    }

    /** Velronor on its side, Time-lapse > Motion time-lapse: two points taken, Next, Start, and a second for the gimbal. */
    static CameraVelronorActivity startMotionTimeLapse(StandInGimbal gimbal) {
        tilt(0, 9.8f);
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        tilt(-9.8f, 0);
        pickMode(activity, 2, 1);  // Time-lapse > Motion time-lapse: its panel
        assertTrue(activity.cameraUi.timeLapseMoveView.isShowing());
        View panel = activity.findViewById(R.id.timelapseMoveView);
        RecyclerView points = takeTwoPoints(activity);  // each set on the gimbal
        assertArrayEquals(CameraCommands.setPoint2_MovingTimelapse, gimbal.written.get(gimbal.written.size() - 1));
        points.getChildAt(points.getChildCount() - 1).findViewById(R.id.btn_next).performClick();
        assertTrue(activity.cameraUi.timeLapseMoveView.isNextUI());
        gimbal.written.clear();
        panel.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    /** The motion time-lapse panel's two points, each taken from the next frame; gives back the panel's list of points. */
    static RecyclerView takeTwoPoints(CameraActivity activity) {
        RecyclerView points = activity.findViewById(R.id.timelapseMoveView).findViewById(R.id.rv_photo);
        CameraSession session = activity.cameraController.session;
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            points.getChildAt(points.getChildCount() - 1).findViewById(R.id.ll_take_photo).performClick();
            session.textureView.onSurfaceTextureUpdated(session.surfaceTexture);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return points;
    }

    @Test
    public void onACPlayAMotionTimeLapseRecordsOnceTheGimbalSaysItHasBegun() {
        StandInGimbal gimbal = linkGimbal("Gimbal Go", DeviceType.MGS);
        tilt(-9.8f, 0);
        CameraACPlayActivity activity = open(CameraACPlayActivity.class);
        tilt(-9.8f, 0);
        pickMode(activity, 2, 1);  // Time-lapse > Motion time-lapse: its panel's Start
        activity.findViewById(R.id.timelapseMoveView).findViewById(R.id.btn_start).performClick();
        CameraSession session = activity.cameraController.session;
        assertFalse(session.isRecording());
        gimbal.notifyApp(CameraCommands.toStartPointAck_MovingTimelapse);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(session.isRecording());
        assertEquals(2000L, session.timeLapseInterval);
    }

    @Test
    public void aPlainTimeLapseAfterAMotionTimeLapseWaitsForTheShutter() {
        CameraVelronorActivity activity = startMotionTimeLapse(linkGimbal("Gimbal Go", DeviceType.MGS));
        CameraSession session = activity.cameraController.session;
        activity.findViewById(R.id.iv_take).performClick();  // the shutter stops the motion time-lapse
        assertFalse(session.isRecording());
        tilt(0, 9.8f);
        pickMode(activity, 2, 0);  // upright, Time-lapse > Normal: its panel's Start only sets the rate
        activity.findViewById(R.id.timelapseView).findViewById(R.id.btn_start).performClick();
        assertFalse(session.isRecording());
        activity.findViewById(R.id.iv_take).performClick();
        assertTrue(session.isRecording());
        assertEquals(CaptureMode.TimeLapse, activity.captureMode);
    }

    @Test
    public void previewFramesReachTheDetectorAndTheMovingTimeLapsesThumbnails() throws Exception {
        linkGimbal();
        CameraVelronorActivity activity = open(CameraVelronorActivity.class);
        CameraSession session = activity.cameraController.session;
        TrackingController tracker = activity.trackingController;
        // face tracking on: the next preview frame (as the system reports it) goes to the detector,
        // at the tracker's input size (320 wide, the 640x480 preview's shape)
        PreviewActivityTest.waitFor(() -> tracker.detector.detectorLoaded);
        FaceDetectCnn.getInstance().results.add(new DetectionResult2());
        activity.findViewById(R.id.iv_tracker_face).performClick();
        session.textureView.onSurfaceTextureUpdated(session.surfaceTexture);
        PreviewActivityTest.waitFor(() -> tracker.rotatedFrame != null);
        assertEquals(320 * 240, tracker.rotatedFrame.total());
        // the face model ran on it (each run starts by clearing the faces the last one found)
        PreviewActivityTest.waitFor(FaceDetectCnn.getInstance().results::isEmpty);
        activity.findViewById(R.id.iv_tracker_face).performClick();

        // the moving time-lapse's custom path: each point added takes its thumbnail from the next frame
        activity.applyShootMode(CaptureMode.TimeLapseMove);
        activity.cameraUi.showTimeLapse();
        View panel = activity.findViewById(R.id.timelapseNewView);
        ((DialogScrollPicker) panel.findViewById(R.id.dsp_type2)).setSelectedPosition(2);
        RecyclerView points = panel.findViewById(R.id.rv_photo);
        ShadowLooper.idleMainLooper();
        points.getChildAt(0).findViewById(R.id.ll_take_photo).performClick();
        session.textureView.onSurfaceTextureUpdated(session.surfaceTexture);
        ShadowLooper.idleMainLooper();
        assertEquals(2, points.getAdapter().getItemCount());
    }

    @Test
    public void asusMovingTimeLapsePointsAreTakenFromTheGimbalsPose() {
        CameraASUSActivity activity = openAsusLinkedAndAgreed();
        // the moving time-lapse panel, custom path
        activity.applyShootMode(CaptureMode.TimeLapseMove);
        activity.cameraUi.showTimeLapse();
        View panel = activity.findViewById(R.id.timelapseNewView);
        ((DialogScrollPicker) panel.findViewById(R.id.dsp_type2)).setSelectedPosition(2);
        assertEquals(DisplayMode.Custom, activity.cameraUi.timeLapseNewView.getTimeLapseType());
        // "add point", each answered by the gimbal's next pose report
        RecyclerView points = panel.findViewById(R.id.rv_photo);
        for (int yaw : new int[]{-40, 40}) {
            ShadowLooper.idleMainLooper();
            points.getChildAt(points.getChildCount() - 1).findViewById(R.id.ll_take_photo).performClick();
            PoseData pose = new PoseData();
            pose.yaw = yaw;
            EventBus.getDefault().post(new TimestampedHolder(pose));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.eventBus.points.size());
        assertEquals(40, (short) activity.eventBus.points.get(1)[2]);
    }

    @Test
    public void theGimbalsFlashlightKeyLightsTheTorchAndTheCameraKeepsPreviewing() {
        CameraASUSActivity activity = openAsusLinkedAndAgreed();
        EventBus.getDefault().post(new DeviceMessageEvent(ActionType.SwitchFlashLight));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity.cameraController.session.cameraDevice.camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraParameters(activity).getFlashMode());
    }

    @Test
    public void onEmkCamTheMotionTimeLapsesAddPointIsNotRefusedWhileLinked() {
        linkGimbal();
        tilt(0, 9.8f);
        CameraEmkCamActivity activity = open(CameraEmkCamActivity.class);
        tilt(-9.8f, 0);
        pickMode(activity, 2, 1);  // Time-lapse > Motion time-lapse: its panel's add-point
        RecyclerView points = activity.findViewById(R.id.timelapseMoveView).findViewById(R.id.rv_photo);
        ShadowLooper.idleMainLooper();
        points.getChildAt(0).findViewById(R.id.ll_take_photo).performClick();
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.toast_please_link)));
    }

    /** The ASUS screen with the stand-in gimbal linked, its privacy policy agreed to. */
    private static CameraASUSActivity openAsusLinkedAndAgreed() {
        linkGimbal();
        PrivacyPolicyDialog.instance = null;
        // the settings singleton may hold an earlier test's consent
        PrefsHelper.instance = null;
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        CameraASUSActivity activity = open(CameraASUSActivity.class);
        ShadowDialog.getLatestDialog().findViewById(com.db.policylib.R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
