/*
 * Runs the camera screen for a Bluetooth-linked hub and turns device messages into camera, zoom,
 * panorama and timelapse actions. onCreate writes a fixed set of preferences, builds the view
 * controller and its listeners, and creates the panorama controller through setupOverlayButton.
 * Device events arrive on the main thread in onDeviceMessageEvent, which drops them unless the
 * link is active and routes each action by type. startTimerTask runs a 600 ms poll, and
 * onCameraIdle stops it; onPause and the pose handler's task also call onCameraIdle. A panorama
 * mode chosen in onStateChanged sets the shot count and preset list that onPreviewSizeChanged
 * walks until it resets the head and starts stitching.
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

import app.media.ActionType;
import app.media.ActivityTimerTask;
import app.media.AppComponents;
import app.media.AppConfig;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.BlurCircleRenderer;
import app.media.CallbackDispatcher;
import app.media.CallbackHolder;
import app.media.CameraHubCallbacks;
import app.media.CameraNeewerHubListener;
import app.media.DispatchRunnable7;
import app.media.CameraSession;
import app.media.CameraViewController;
import app.media.DeviceMessageEvent;
import app.media.EventBusSubscribe;
import app.media.GuideCallbacks;
import app.media.HighlightGuide;
import app.media.ImageUtils2;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.PoseData;
import app.media.RectPointMapper;
import app.media.TimelapseError;
import app.media.TimestampedHolder;
import app.media.CropRectLayout;

/**
 * Most of the state used here (bluetoothHelper, bleController, cameraController, cameraUi,
 * eventBus, cameraCallback) is inherited; bleController is created in setupOverlayButton when it
 * is still null.
 */
public class CameraNEEWERHubActivity extends CameraActivity {
    public static final int sentinelValue;
    /**
     * The poll task and timer are created in startTimerTask and cancelled and set to null in
     * onCameraIdle, so each start uses new objects.
     */
    public ActivityTimerTask pollTask;
    public Timer pollTimer;

    /**
     * Pose samples reach this holder through onPoseQueriesEvent, and startTimerTask starts it with
     * 0; its task sends the Bluetooth defaults and then stops polling.
     */
    public final CallbackHolder poseHandler = new CallbackHolder(new CallbackHolder.TaskCallback() {
        @Override
        public final void onTask() {
            bluetoothHelper.sendDefaults();
            // Defaults go out before polling stops, so the last command sent is the defaults
            // request.
            onCameraIdle();
        }
    });

    static {
        sentinelValue = 0;
    }

    /**
     * Starts polling only while AppConfig.scanFlag is set; otherwise it does nothing.
     */
    public static void startTimerTask(CameraNEEWERHubActivity act) {
        if (!AppConfig.getInstance().scanFlag) {
            return;
        }
        // Calling onCameraIdle first cancels any running timer and task and sets both to null, so
        // the null checks below always build new ones; a cancelled Timer, or a TimerTask that was
        // already scheduled, cannot be scheduled again.
        act.onCameraIdle();
        if (act.pollTimer == null) {
            act.pollTimer = new Timer();
        }
        if (act.pollTask == null) {
            act.pollTask = new ActivityTimerTask(act);
        }
        act.bluetoothHelper.sendModeRequest();
        // The task runs at once and then every 600 ms until onCameraIdle cancels it.
        act.pollTimer.schedule(act.pollTask, 0, 600);
        act.poseHandler.start(0);
    }

    @Override
    public final void onPreviewSizeChanged(int photoCount, int photoIndex) {
        // Only a callback that reports pro type 2 counts; a null callback gives false.
        boolean isProType = cameraCallback != null && cameraCallback.getProType() == 2;
        // photoIndex counts the shots already taken. With photoCount 5, indexes 0 to 4 send a
        // preset or a start command, and index 5 resets the head and starts stitching.
        if (photoIndex < photoCount) {
            if (isProType) {
                bluetoothHelper.sendPresetAt(photoIndex);
            } else {
                bluetoothHelper.sendPanoStart();
            }
            if (isProType) {
                // On pro type the follow-up is delayed 3000 ms for the first shot and 2500 ms for
                // each later shot.
                mainHandler.postDelayed(new DispatchRunnable7(this, 12), photoIndex > 0 ? 2500L : 3000L);
            }
        } else {
            bluetoothHelper.resetPtz();
            bleController.startStitch();
        }
    }

    @Override
    public final void onStateChanged(PanoramaMode mode) {
        int rotation = cameraController.session.orientation;
        // Portrait rotations are rejected before the link check, so the user first gets the
        // landscape tip.
        if (rotation == 90 || rotation == 270) {
            showTip(R.string.use_horizontal);
            return;
        }
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null) {
            showTip(R.string.toast_please_link);
            return;
        }
        // Each known mode sets both the shot count and the preset array; any other mode keeps the
        // previous count and presets.
        bleController.angleMode = mode;
        if (mode.equals(PanoramaMode.Angle180)) {
            bleController.sequenceIndex = PanoramaMode.Angle180.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.panAngles;
        } else if (mode.equals(PanoramaMode.Angle330)) {
            bleController.sequenceIndex = PanoramaMode.Angle330.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.panSpeeds;
        } else if (mode.equals(PanoramaMode.Angle3X3)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X3.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.tiltAngles;
        } else if (mode.equals(PanoramaMode.Angle3X5)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X5.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.tiltSpeeds;
        } else if (mode.equals(PanoramaMode.Angle3X9)) {
            bleController.sequenceIndex = PanoramaMode.Angle3X9.getTakePhotoSum();
            bluetoothHelper.currentPresets = bluetoothHelper.zoomSpeeds;
        }

        // Sensor state is refreshed before the panorama controller resets, so the reset sees the
        // new mode.
        refreshSensorState();
        bleController.resetState();
    }

    @Override
    public final void onCameraReady() {
        // The guide is only built and stored here; its tips are added inside the show callback,
        // which reads cameraConfig, so cameraConfig must be assigned before that callback runs.
        HighlightGuide guide = new HighlightGuide(this);
        // Step-by-step navigation is switched off.
        guide.nextEnabled = false;
        guide.setDismissCallback(new GuideCallbacks.GuideShowCallback() {
            @Override
            public final void onShow() {
                HighlightGuide tips = cameraConfig;
                tips.addTipForResId(R.id.iv_home, R.layout.tip_info_left, R.string.control_back, new RectPointMapper(), new BlurCircleRenderer(50f));
                tips.addTipForResId(R.id.iv_setting_new2, R.layout.tip_info_left, R.string.GuideTextSettings, new RectPointMapper(), new BlurCircleRenderer(50f));
                // The beauty and filter titles are joined with "、" into one tip label, because
                // both share a single button.
                String beautyFilterTitle = getString(R.string.dialog_title_beauty) + "、" + getString(R.string.dialog_title_filter);
                // This tip looks its view up in the guide's content view and passes the view
                // rather than a resource id.
                tips.addTipForView(((ViewGroup) tips.contentView).findViewById(R.id.iv_filter), R.layout.tip_info_left, beautyFilterTitle, new RectPointMapper(), new BlurCircleRenderer(50f));
                tips.addTipForResId(R.id.iv_camera_resolution, R.layout.tip_info_left, R.string.video_quality, new RectPointMapper(), new BlurCircleRenderer(50f));
                tips.addTipForResId(R.id.ll_switch, R.layout.tip_info_right, R.string.GuideTextCameraSwitch, new CropRectLayout(), new BlurCircleRenderer(50f));
                tips.addTipForResId(R.id.ll_follow, R.layout.tip_info_right, R.string.GuideTextTrackingMode, new CropRectLayout(), new BlurCircleRenderer(50f));
                // The shutter tip uses an 80 blur radius where every other tip uses 50.
                tips.addTipForResId(R.id.ll_take, R.layout.tip_info_right, R.string.GuideTextShooting, new CropRectLayout(), new BlurCircleRenderer(80f));
                tips.addTipForResId(R.id.ll_change_photo_video, R.layout.tip_info_right, R.string.video_gestures_control, new CropRectLayout(), new BlurCircleRenderer(50f));
                tips.addTipForResId(R.id.ll_gallery, R.layout.tip_info_right, R.string.GuideTextAlbum, new CropRectLayout(), new BlurCircleRenderer(50f));
                cameraConfig.show();
            }
        });
        guide.setShowCallback(new GuideCallbacks.GuideClickCallback() {
            @Override
            public final void onClick() {
                CameraSession session = cameraController.session;
                // A click is ignored while there is no session or the session is busy, so the
                // guide stays on screen.
                if (session == null || session.isBusy()) {
                    return;
                }
                Context ctx = getApplicationContext();
                // Marks the guide as shown under this app version, then dismisses it and applies the
                // current capture mode again.
                AppPreferences.setGuideShown(AppIdProvider.getVersionCode(getApplicationContext()), ctx);
                cameraConfig.removeHighLightView();
                // After dismissal the current capture mode is prepared and then applied again.
                prepareMode(captureMode);
                applyShootMode(captureMode);
            }
        });
        cameraConfig = guide;
    }

    @Override
    public final void onCameraIdle() {
        // The task and the timer are both cancelled and set to null; when both are already null
        // the call does nothing.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public final void setupOverlayButton() {
        super.setupOverlayButton();
        // The panorama controller is built only once, so later calls (such as from onNewIntent)
        // keep the existing instance and listener.
        if (bleController == null) {
            AppComponents controller = cameraController;
            getPreviewState();
            Handler bgHandler = getBackgroundHandler();
            bleController = new PanoramaCapture(controller, bgHandler);
            bleController.listener = panoramaListener;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences are written and committed before setContentView and super.onCreate run.
        initCameraPreferences(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("preference_quality", "100");
        editor.putBoolean("preference_show_take_photo", false);
        // The defaults below apply only while the key "done_first_time" is absent, and this method
        // never writes that key.
        boolean doneFirstTime = sp.contains("done_first_time");
        editor.putBoolean("is_video", true);
        if (!doneFirstTime) {
            // With Camera2 enabled the value is 80 - 8 = 72; otherwise it is 80 - 60 = 20.
            editor.putInt("preference_zoom_speed_time3", 80 - (sp.getBoolean("preference_use_camera2", false) ? 8 : 60));
            editor.putString("preference_save_location", ImageUtils2.getSanitizedAppName(getApplicationContext()));
            editor.putBoolean("preference_SuperFaceTrack", true);
            editor.putBoolean("preference_max_brightness", false);
            AppPreferences.setFacePhotoTime(3, context);
        }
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
        // commit() writes synchronously, so the values are stored before the rest of onCreate
        // runs.
        editor.commit();

        // Face tracking is turned on before the base onCreate runs.
        isFaceTracking = true;
        setContentView(R.layout.activity_camera_new2);
        super.onCreate(savedInstanceState);
        cameraUi = new CameraViewController(this);
        AppConfig.isHubMode = true;
        // Called here so bleController exists before any device event handler uses it.
        setupOverlayButton();
        CameraViewController ui = cameraUi;
        // All three listeners are attached before setupViews runs.
        ui.resetListener = new CallbackDispatcher(this, 7);
        ui.cameraCallback = new CameraNeewerHubListener(this);
        ui.shootListener = new CameraHubCallbacks(this);
        ui.setupViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Scanning is checked and stopped only after the base teardown.
        AppConfig.getInstance().checkAndStopScan();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        if (event.action == null) {
            return;
        }
        // Every action is dropped while the hub is not linked or no camera callback exists.
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null) {
            return;
        }
        if (event.action == ActionType.ActionConfirm) {
            return;
        }
        if (event.action == ActionType.QuitPanorama) {
            bluetoothHelper.resetPtz();
            return;
        }
        if (event.action.equals(ActionType.TakePicture)) {
            if (AppConfig.getInstance().scanFlag) {
                // A TakePicture that arrives within 1000 ms of MyApplication.startTime is ignored.
                long elapsed = System.currentTimeMillis() - MyApplication.startTime;
                if (elapsed < 1000L) {
                    return;
                }
            }
            // During panorama capture a TakePicture resets the panorama state instead of shooting.
            if (bleController.isRecording) {
                resetBleDelayed();
                return;
            }
        } else if (event.action.equals(ActionType.TakeVideo)) {
            if (bleController.isRecording) {
                return;
            }
            onShutterPressed();
            return;
        } else if (event.action.equals(ActionType.TakePictureOrTakeVideo)) {
            if (bleController.isRecording) {
                return;
            }
        } else {
            if (!event.action.equals(ActionType.ToggleMode)) {
                if (event.action.equals(ActionType.ZoomIn2)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    // ZoomIn2 and ZoomOut2 differ only in the third argument; values[0] is passed
                    // when values exist, and 0 otherwise.
                    if (event.values != null) {
                        applyZoom(event.values[0], true, true, false);
                        return;
                    } else {
                        applyZoom(0L, true, true, false);
                        return;
                    }
                } else if (event.action.equals(ActionType.ZoomOut2)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    if (event.values != null) {
                        applyZoom(event.values[0], true, false, false);
                        return;
                    } else {
                        applyZoom(0L, true, false, false);
                        return;
                    }
                } else if (event.action.equals(ActionType.StopZoom)) {
                    // StopZoom passes true as the last argument, which neither zoom step does.
                    applyZoom(0L, true, true, true);
                    return;
                } else if (event.action.equals(ActionType.FaceTraceToggle)) {
                    cameraUi.toggleFaceTracking();
                    return;
                } else if (event.action.equals(ActionType.SwitchCamera)) {
                    // The camera cannot be switched while a video is recording or a panorama is
                    // running.
                    if (cameraController.session.isRecording()) {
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
                    if (cameraController.session.isRecording()) {
                        return;
                    }
                    if (bleController.isRecording) {
                        return;
                    }
                    toggleFlashLight();
                    return;
                } else if (event.action.equals(ActionType.FollowModeChange)) {
                    switchFollowMode();
                    return;
                } else if (event.action.equals(ActionType.OpenAlbum)) {
                    // The album is not opened a second time while MyApplication reports it open.
                    if (MyApplication.albumOpen) {
                        return;
                    }
                    startActivity(new Intent(context, AlbumMediaActivity.class));
                    return;
                } else if (event.action.equals(ActionType.OpenMenu)) {
                    return;
                } else if (event.action.equals(ActionType.PanoramaStart)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    // A panorama does not start while the session is switching cameras.
                    if (cameraController.session.isSwitching()) {
                        return;
                    }
                    bleController.startCapture();
                    return;
                } else if (event.action.equals(ActionType.PanoramaTakePicture)) {
                    // A panorama shot is honoured only while capture is running; it then falls
                    // through to pressShutter.
                    if (!bleController.isRecording) {
                        return;
                    }
                } else if (event.action.equals(ActionType.PanoramaError)) {
                    bleController.cancelCapture();
                    return;
                } else if (event.action.equals(ActionType.PanoramaFinish)) {
                    bleController.startStitch();
                    return;
                } else if (event.action.equals(ActionType.MoveTimelapseStart)) {
                    // A move timelapse needs both durations above zero; collecting is set before
                    // scheduling starts.
                    if (lapseMillis <= 0L || elapsedMillis <= 0L) {
                        return;
                    }
                    eventBus.collecting = true;
                    scheduleTimeLapse(elapsedMillis, lapseMillis, false);
                    return;
                } else if (event.action.equals(ActionType.MoveTimelapseEnd)) {
                    // An end event is honoured only while points are being collected; it then
                    // falls through to pressShutter.
                    if (!eventBus.collecting) {
                        return;
                    }
                } else if (event.action.equals(ActionType.MoveTimelapseError)) {
                    if (cameraController.session.isRecording()) {
                        // Any active recording is stopped first, then the error is shown; an error
                        // type not listed shows no toast.
                        pressShutter();
                    }
                    if (event.error.equals(TimelapseError.ERR_SAME_POINT)) {
                        showToast(getString(R.string.delay_move_video_ERR_SAME_POINT));
                        return;
                    } else if (event.error.equals(TimelapseError.NOT_SUPPORT)) {
                        showToast(getString(R.string.delay_move_video_NOT_SUPPORT));
                        return;
                    } else if (event.error.equals(TimelapseError.ERR_IMU)) {
                        showToast(getString(R.string.delay_move_video_ERR_IMU));
                        return;
                    } else if (event.error.equals(TimelapseError.ERR_LIMIT)) {
                        showToast(getString(R.string.delay_move_video_ERR_LIMIT));
                        return;
                    } else {
                        return;
                    }
                } else if (event.action.equals(ActionType.WriteConfigSucceed)) {
                    return;
                } else {
                    // McuToBleData and any other unlisted action end here with no effect.
                    event.action.equals(ActionType.McuToBleData);
                    return;
                }
                // Reached only by PanoramaTakePicture during capture and by MoveTimelapseEnd while
                // collecting.
                pressShutter();
                return;
            }
            // For ToggleMode the checks run in priority order: a running panorama resets, an
            // active capture mode requests a state update, and timelapse panels block or reset.
            if (bleController.isRecording) {
                resetBleDelayed();
                return;
            } else if (isCaptureModeActive()) {
                requestStateUpdate();
                return;
            } else if (cameraUi.isTimeLapseShowing()) {
                return;
            } else if (cameraUi.isTimeLapseAnyShowing()) {
                // When the move-timelapse panel is showing but not on its next screen, the
                // settings are reset.
                if (!cameraUi.timeLapseMoveView.isNextUI()) {
                    cameraUi.resetSettingsState();
                    return;
                }
                return;
            }
            startCapture();
            return;
        }
        // Reached by TakePicture and TakePictureOrTakeVideo when no earlier check returned.
        cameraUi.shoot();
    }

    @EventBusSubscribe
    public void onPoseQueriesEvent(TimestampedHolder holder) {
        PoseData data = holder.payload;
        // Each pose sample goes to the pose handler and to the timelapse point collector.
        poseHandler.onPose(data);
        eventBus.onPointSample(holder.payload);
    }

    @Override
    public void clickedExposure(View view) {
        super.clickedExposure(view);
        // The exposure UI is updated after the base class has handled the click.
        updateExposureUi();
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the overlay is set up
        // again.
        setIntent(intent);
        setupOverlayButton();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Polling stops once the base pause has run.
        onCameraIdle();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Camera setup starts after the base resume.
        startCameraSetup();
    }
}
