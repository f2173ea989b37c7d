/*
 * Runs a camera screen that works with a connected gimbal. It turns gimbal messages from an event
 * bus into camera actions such as shooting, zooming, switching cameras, panoramas and moving
 * timelapses. onCreate writes default camera preferences before the base activity starts, then
 * builds the view controller and its listeners. setupOverlayButton creates the panorama controller
 * (bleController) once, and onCreate and onNewIntent both call it. startPoseRefresh creates a
 * repeating timer with its task, and onCameraIdle cancels them; onPause, the pose handler's task
 * and startPoseRefresh itself all call onCameraIdle. Most gimbal handling needs AppConfig's
 * scanFlag and a non-null cameraCallback.
 */
package com.aldetro.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.AppPreferences;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.DeviceType;
import app.media.RectPointMapper;
import app.media.EventBusSubscribe;
import app.media.PoseData;
import app.media.BlurCircleRenderer;
import app.media.ActionType;
import app.media.CallbackDispatcher;
import app.media.CameraSession;
import app.media.AppIdProvider;
import app.media.DeviceMessageEvent;
import app.media.CallbackHolder;
import app.media.CameraViewController;
import app.media.ImageUtils2;
import app.media.CameraActivityListener3;
import app.media.CameraCallbacks;
import app.media.DispatchRunnable7;
import app.media.PoseRefreshTask;
import app.media.TimelapseError;
import app.media.HighlightGuide;
import app.media.GuideCallbacks;
import app.media.TimestampedHolder;
import app.media.CropRectLayout;

public class CameraAFIPlayActivity extends com.aldetro.activity.camera.CameraActivity {
    public static final int INITIAL_MODE = 0;

    /**
     * Its task sends the helper's defaults and then stops the pose refresh timer through
     * onCameraIdle. startPoseRefresh starts it with 0, and onPoseQueriesEvent feeds it each pose
     * sample.
     */
    public final CallbackHolder poseHandler = new CallbackHolder(new CallbackHolder.TaskCallback() {
        @Override
        public void onTask() {
            bluetoothHelper.sendDefaults();
            onCameraIdle();
        }
    });

    /**
     * The timer and its task are either both set while refreshing or null after onCameraIdle.
     * startPoseRefresh relies on that null state to know it must build new ones.
     */
    public Timer refreshTimer;
    public PoseRefreshTask refreshTask;

    /**
     * Runs only while AppConfig reports scanFlag. It calls onCameraIdle first, which cancels and
     * nulls the timer and task, so the null checks below always build a fresh pair.
     * java.util.Timer rejects a TimerTask that was already scheduled or cancelled. The refresh
     * task then runs every 600 ms with no initial delay.
     */
    public static void startPoseRefresh(CameraAFIPlayActivity activity) {
        AppConfig ble = AppConfig.getInstance();
        if (ble.scanFlag) {
            activity.onCameraIdle();

            if (activity.refreshTimer == null) {
                activity.refreshTimer = new Timer();
            }
            if (activity.refreshTask == null) {
                activity.refreshTask = new PoseRefreshTask(activity);
            }
            // The mode request goes out before the repeating task is scheduled, so it is sent
            // before the first refresh is queued.
            activity.bluetoothHelper.sendModeRequest();
            activity.refreshTimer.schedule(activity.refreshTask, 0, 600);
            activity.poseHandler.start(0);
        }
    }

    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        DeviceType device = cameraCallback;
        // Only a device whose getProType() returns exactly 2 takes the preset path and the delayed
        // follow-up below; a null cameraCallback counts as not 2.
        boolean isProOrUltra = device != null && device.getProType() == 2;
        if (height < width) {
            System.currentTimeMillis();
            if (isProOrUltra) {
                // Example with a 1920x1080 preview: 1080 < 1920, so this branch runs and the
                // preset for 1080 is sent.
                bluetoothHelper.sendPresetAt(height);
            } else {
                bluetoothHelper.sendPanoStart();
            }
            if (isProOrUltra) {
                // The delay is 2500 ms whenever the height is positive and 3000 ms otherwise. In
                // the 1920x1080 example the runnable fires after 2500 ms.
                mainHandler.postDelayed(new DispatchRunnable7(this, 3), height > 0 ? 2500L : 3000L);
            }
        } else {
            // A height equal to or greater than the width resets the head and starts stitching.
            bluetoothHelper.resetPtz();
            bleController.startStitch();
        }
    }

    @Override
    public final void onStateChanged(PanoramaMode state) {
        int rotation = cameraController.session.orientation;
        // The orientation is checked first, so a portrait session shows only the horizontal tip,
        // even when the device is not linked.
        if (rotation == 90 || rotation == 270) {
            showTip(R.string.use_horizontal);
            return;
        }
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null) {
            showTip(R.string.toast_please_link);
            return;
        }
        // The mode is stored before the branches, so a mode not listed below still becomes
        // angleMode but leaves sequenceIndex and currentPresets unchanged.
        bleController.angleMode = state;
        if (state.equals(PanoramaMode.Angle180)) {
            // Each listed mode sets sequenceIndex from its own getTakePhotoSum() and points
            // currentPresets at one of the helper's arrays. The array is assigned, not copied.
            bleController.sequenceIndex = PanoramaMode.Angle180.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.panAngles;
        } else if (state.equals(PanoramaMode.Angle330)) {
            bleController.sequenceIndex = PanoramaMode.Angle330.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.panSpeeds;
        } else if (state.equals(PanoramaMode.Angle3X3)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X3.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.tiltAngles;
        } else if (state.equals(PanoramaMode.Angle3X5)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X5.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.tiltSpeeds;
        } else if (state.equals(PanoramaMode.Angle3X9)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X9.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.zoomSpeeds;
        }
        // The sensor state is refreshed and the controller reset only after the mode and presets
        // are in place, so the reset sees the new values.
        refreshSensorState();
        bleController.resetState();
    }

    @Override
    public final void onCameraReady() {
        // nextEnabled is false on this guide. Both callbacks below read cameraConfig rather than
        // this local, so they act on whatever guide that field holds when they run; the last line
        // of this method sets it to this guide.
        HighlightGuide highlightGuide = new HighlightGuide(this);
        highlightGuide.nextEnabled = false;
        highlightGuide.setDismissCallback(new GuideCallbacks.GuideShowCallback() {
            @Override
            public void onShow() {
                // Nine tips are queued and then shown. Tips on the left use RectPointMapper, and
                // tips on the right use CropRectLayout.
                HighlightGuide guide = cameraConfig;
                guide.addTipForResId(R.id.iv_home, R.layout.tip_info_left, R.string.control_back, new RectPointMapper(), new BlurCircleRenderer(50f));
                guide.addTipForResId(R.id.iv_setting_new2, R.layout.tip_info_left, R.string.GuideTextSettings, new RectPointMapper(), new BlurCircleRenderer(50f));
                // The two dialog titles are joined with an ideographic comma into one tip label.
                String beautyFilterTitle = getString(R.string.dialog_title_beauty) + "、" + getString(R.string.dialog_title_filter);
                // The filter button is found inside the guide's content view and passed as a View,
                // unlike the other tips, which are added by resource id.
                guide.addTipForView(((ViewGroup) guide.contentView).findViewById(R.id.iv_filter), R.layout.tip_info_left, beautyFilterTitle, new RectPointMapper(), new BlurCircleRenderer(50f));
                guide.addTipForResId(R.id.iv_camera_resolution, R.layout.tip_info_left, R.string.video_quality, new RectPointMapper(), new BlurCircleRenderer(50f));
                guide.addTipForResId(R.id.ll_switch, R.layout.tip_info_right, R.string.GuideTextCameraSwitch, new CropRectLayout(), new BlurCircleRenderer(50f));
                guide.addTipForResId(R.id.ll_follow, R.layout.tip_info_right, R.string.GuideTextTrackingMode, new CropRectLayout(), new BlurCircleRenderer(50f));
                // The shutter tip gets a blur radius of 80, while every other tip uses 50.
                guide.addTipForResId(R.id.ll_take, R.layout.tip_info_right, R.string.GuideTextShooting, new CropRectLayout(), new BlurCircleRenderer(80f));
                guide.addTipForResId(R.id.ll_change_photo_video, R.layout.tip_info_right, R.string.video_gestures_control, new CropRectLayout(), new BlurCircleRenderer(50f));
                guide.addTipForResId(R.id.ll_gallery, R.layout.tip_info_right, R.string.GuideTextAlbum, new CropRectLayout(), new BlurCircleRenderer(50f));
                cameraConfig.show();
            }
        });
        highlightGuide.setShowCallback(new GuideCallbacks.GuideClickCallback() {
            @Override
            public void onClick() {
                CameraSession session = cameraController.session;
                // A click is ignored when there is no session or the session's camera is closed. Otherwise
                // the guide is marked shown for this app version, the highlight is removed and the
                // current capture mode is reapplied.
                if (session == null || session.isCameraClosed()) {
                    return;
                }
                Context applicationContext = getApplicationContext();
                int resolveAppId = AppIdProvider.getVersionCode(getApplicationContext());
                AppPreferences.setGuideShown(resolveAppId, applicationContext);
                cameraConfig.removeHighLightView();
                // The mode is prepared before the UI is updated, both with the current
                // captureMode.
                prepareMode(captureMode);
                updateModeUi(captureMode);
            }
        });
        cameraConfig = highlightGuide;
    }

    @Override
    public final void onCameraIdle() {
        // The task is cancelled before the timer. Both are nulled so the next startPoseRefresh
        // creates new objects. Calling this again once both are null does nothing.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void setupOverlayButton() {
        super.setupOverlayButton();
        // The null check keeps one PanoramaCapture per activity, so the call from onNewIntent
        // reuses the existing controller and its listener.
        if (bleController == null) {
            getPreviewState();
            Handler handler = getBackgroundHandler();
            bleController = new PanoramaCapture(cameraController, handler);
            // The controller reports to panoramaListener, and the device message handler reads its
            // isRecording flag.
            bleController.listener = panoramaListener;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initCameraPreferences(this);
        // These values are written and committed synchronously with commit() before setContentView
        // and super.onCreate, so they are already stored when the base activity starts.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("preference_quality", "100");
        editor.putBoolean("preference_show_take_photo", false);
        // done_first_time is only read here and never written, so the block below runs on every
        // launch until that key is stored.
        boolean contains = sharedPreferences.contains("done_first_time");
        editor.putBoolean("is_video", true);
        if (!contains) {
            // Example: with preference_use_camera2 true the stored value is 80 - 8 = 72; with it
            // false or absent it is 80 - 60 = 20.
            editor.putInt("preference_zoom_speed_time3", 80 - (sharedPreferences.getBoolean("preference_use_camera2", false) ? 8 : 60));
            editor.putString("preference_save_location", ImageUtils2.getSanitizedAppName(getApplicationContext()));
            editor.putBoolean("preference_SuperFaceTrack", true);
            editor.putBoolean("preference_max_brightness", false);
            // The face photo time is stored through AppPreferences using the inherited activity
            // field rather than this editor.
            AppPreferences.setFacePhotoTime(3, activity);
        }
        // The settings from here to commit are written on every launch, so they replace any
        // earlier value of these keys.
        editor.putString("preference_preview_size", "preference_preview_size_wysiwyg");
        editor.putBoolean("preference_show_time", false);
        editor.putBoolean("preference_free_memory", false);
        editor.putBoolean("preference_show_battery", false);
        editor.putBoolean("preference_show_toasts", false);
        editor.putBoolean("preference_show_iso", false);
        editor.putBoolean("preference_face_detection", false);
        editor.putBoolean("preference_thumbnail_animation", false);
        editor.putBoolean("preference_pause_preview", false);
        editor.putBoolean("preference_show_when_locked", true);
        editor.putBoolean("sp_show_camera_ic", false);
        editor.putBoolean("preference_show_video_max_amp", true);
        editor.putString("preference_volume_keys", "volume_really_nothing");
        editor.putBoolean("preference_camera2_photo_video_recording", false);
        editor.commit();

        // The layout is set before super.onCreate, so the base activity starts with this layout in
        // place.
        setContentView(R.layout.activity_camera_new2);
        super.onCreate(savedInstanceState);

        cameraUi = new CameraViewController(this);
        // The enabled flag is static on AppConfig, so it is shared beyond this activity instance.
        AppConfig.enabled = true;

        // The panorama controller must exist before the device handler and state callbacks use
        // bleController.
        setupOverlayButton();

        CameraViewController cameraUi = this.cameraUi;
        // Listeners are attached before setupViews() so they are in place when the controller
        // starts.
        cameraUi.resetListener = new CallbackDispatcher(this, 2);
        cameraUi.cameraCallback = new CameraActivityListener3(this);
        cameraUi.shootListener = new CameraCallbacks(this);
        cameraUi.setupViews();

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // The scan check runs after the base class has finished tearing down.
        AppConfig.getInstance().checkAndStopScan();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        AppConfig ble = AppConfig.getInstance();
        if (this.cameraCallback == null || event.action == null) {
            return;
        }
        if (ble.scanFlag) {
            if (event.action != ActionType.ActionConfirm) {
                if (event.action == ActionType.QuitPanorama) {
                    bluetoothHelper.resetPtz();
                } else if (event.action.equals(ActionType.TakePicture)) {
                    AppConfig ble2 = AppConfig.getInstance();
                    // scanFlag was just seen true, so the check mostly comes down to the 1000 ms
                    // gap. Example: lastShotTime 10,000 and now 10,600 gives 600 < 1000, so the
                    // press is ignored; at 11,000 it proceeds.
                    if (!ble2.scanFlag || System.currentTimeMillis() - MyApplication.lastShotTime >= 1000) {
                        // While the panorama controller is recording, a picture press calls
                        // resetBleDelayed instead of shooting.
                        if (bleController.isRecording) {
                            resetBleDelayed();
                            return;
                        }
                        cameraUi.shoot();
                        return;
                    }
                    return;
                } else if (event.action.equals(ActionType.TakeVideo)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    onShutterPressed();
                } else if (event.action.equals(ActionType.TakePictureOrTakeVideo)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    cameraUi.shoot();
                } else if (event.action.equals(ActionType.ToggleMode)) {
                    if (bleController.isRecording) {
                        resetBleDelayed();
                        return;
                    } else if (isCaptureModeActive()) {
                        requestStateUpdate();
                        return;
                    } else if (cameraUi.isTimeLapseShowing()) {
                        return;
                    } else {
                        if (cameraUi.isTimeLapseAnyShowing()) {
                            // When any timelapse view is up, the settings reset happens only if
                            // the move view is not on its next screen; either way no capture
                            // starts.
                            if (!cameraUi.timeLapseMoveView.isNextUI()) {
                                cameraUi.resetSettingsState();
                                return;
                            }
                            return;
                        }
                        startCapture();
                        return;
                    }
                } else {
                    boolean shouldSlowDown = event.action.equals(ActionType.ZoomIn2);
                    int[] paramsInt = event.values;
                    if (shouldSlowDown) {
                        if (bleController.isRecording) {
                            return;
                        }
                        // The zoom amount comes from the first value, or 0 when no values were
                        // sent. Zoom in and zoom out differ only in the third argument.
                        long param = paramsInt != null ? paramsInt[0] : 0;
                        applyZoom(param, true, true, false);
                        return;
                    } else if (event.action.equals(ActionType.ZoomOut2)) {
                        if (bleController.isRecording) {
                            return;
                        }
                        long param = paramsInt != null ? paramsInt[0] : 0;
                        applyZoom(param, true, false, false);
                        return;
                    } else if (event.action.equals(ActionType.StopZoom)) {
                        // StopZoom is not blocked by recording, so zoom can always be halted.
                        applyZoom(0, true, true, true);
                        return;
                    } else if (event.action.equals(ActionType.FaceTraceToggle)) {
                        cameraUi.toggleFaceTracking();
                        return;
                    } else if (event.action.equals(ActionType.SwitchCamera)) {
                        // Switching cameras and toggling the flash are both refused while the
                        // session is busy or the panorama controller is recording.
                        if (cameraController.session.isBusy()) {
                            return;
                        }
                        if (bleController.isRecording) {
                            return;
                        }
                        cameraUi.switchCameraAndReconnect();
                        return;
                    } else if (event.action.equals(ActionType.SwitchISO)) {
                        if (bleController.isRecording) {
                            return;
                        }
                        cameraUi.toggleExposureMode();
                        return;
                    } else if (event.action.equals(ActionType.SwitchFlashLight)) {
                        if (cameraController.session.isBusy()) {
                            return;
                        }
                        if (bleController.isRecording) {
                            return;
                        }
                        toggleFlashLight();
                        return;
                    } else if (event.action.equals(ActionType.FollowModeChange)) {
                        toggleFollowMode();
                        return;
                    } else if (event.action.equals(ActionType.OpenAlbum)) {
                        // The album is not opened again while MyApplication reports it as already
                        // open.
                        if (MyApplication.albumOpened) {
                            return;
                        }
                        startActivity(new Intent(activity, AlbumMediaActivity.class));
                        return;
                    } else if (event.action.equals(ActionType.OpenMenu)) {

                        return;
                    } else if (event.action.equals(ActionType.PanoramaStart)) {
                        // A panorama starts only when the controller is not recording and the
                        // session has no panorama running. A panorama picture, in contrast, is
                        // taken only while recording.
                        if (bleController.isRecording || cameraController.session.panoramaRunning) {
                            return;
                        }
                        bleController.startCapture();
                        return;
                    } else if (event.action.equals(ActionType.PanoramaTakePicture)) {
                        if (!bleController.isRecording) {
                            return;
                        }
                        onShutterPressed3();
                        return;
                    } else if (event.action.equals(ActionType.PanoramaError)) {
                        bleController.cancelCapture();
                        return;
                    } else if (event.action.equals(ActionType.PanoramaFinish)) {
                        bleController.startStitch();
                        return;
                    } else if (event.action.equals(ActionType.MoveTimelapseStart)) {
                        // Both the lapse and elapsed times must be positive. The collecting flag
                        // is set before scheduling, and MoveTimelapseEnd acts only while that flag
                        // is set.
                        if (lapseMillis <= 0 || elapsedMillis <= 0) {
                            return;
                        }
                        this.eventBus.collecting = true;
                        scheduleTimeLapse(elapsedMillis, lapseMillis, false);
                        return;
                    } else if (event.action.equals(ActionType.MoveTimelapseEnd)) {
                        if (!this.eventBus.collecting) {
                            return;
                        }
                        onShutterPressed2();
                        return;
                    } else if (event.action.equals(ActionType.MoveTimelapseError)) {
                        // A busy session is stopped first. The error then picks a message; an
                        // error not listed leaves resId at 0 and shows nothing.
                        if (cameraController.session.isBusy()) {
                            onShutterPressed3();
                        }
                        int resId = 0;
                        if (event.error.equals(TimelapseError.ERR_SAME_POINT)) {
                            resId = R.string.delay_move_video_ERR_SAME_POINT;
                        } else if (event.error.equals(TimelapseError.NOT_SUPPORT)) {
                            resId = R.string.delay_move_video_NOT_SUPPORT;
                        } else if (event.error.equals(TimelapseError.ERR_IMU)) {
                            resId = R.string.delay_move_video_ERR_IMU;
                        } else if (event.error.equals(TimelapseError.ERR_LIMIT)) {
                            resId = R.string.delay_move_video_ERR_LIMIT;
                        }
                        if (resId != 0) {
                            showStampText(getString(resId));
                            return;
                        }
                        return;
                    } else if (event.action.equals(ActionType.WriteConfigSucceed)) {
                        // Config write confirmations, MCU data and any other actions are ignored
                        // on this screen.
                        return;
                    } else if (event.action.equals(ActionType.McuToBleData)) {
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @EventBusSubscribe
    public void onPoseQueriesEvent(TimestampedHolder event) {
        PoseData payload = event.payload;
        poseHandler.onPose(payload);
        this.eventBus.onPointSample(event.payload);
    }

    @Override
    public void clickedExposure(View view) {
        super.clickedExposure(view);

        // The base exposure handling runs first, then this screen's own exposure handler.
        onExposureClicked();

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent() calls return it. The
        // overlay setup keeps the existing panorama controller.
        setIntent(intent);
        setupOverlayButton();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the foreground stops the pose refresh timer, and only startPoseRefresh builds a
        // new one.
        onCameraIdle();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Camera setup starts again after the base resume has finished.
        startCameraSetup();
    }
}
