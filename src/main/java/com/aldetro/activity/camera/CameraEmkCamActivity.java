/*
 * Runs the camera screen for a connected device, turning the device's messages and pose data into
 * camera, zoom, panorama and time-lapse actions. onCreate writes a fixed set of preferences and
 * commits them before the layout and the superclass are set up. It then builds the view controller
 * and the PanoramaCapture used as bleController. onDeviceMessageEvent takes actions from the event
 * bus on the main thread and routes each one to a camera or panorama call. onPreviewSizeChanged
 * steps a panorama through its positions with delayed callbacks. onCameraIdle stops the polling
 * timer and is shared by onPause and the pose callback.
 */
package com.aldetro.activity.camera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.AppComponents;
import app.media.BleCommandSender;
import app.media.AppConfig;
import app.media.CallbackDispatcher2;
import app.media.CallbackHolder;
import app.media.CameraParams;
import app.media.CameraTimerTask;
import app.media.CameraViewController;
import app.media.DeferredAction;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.EmkCamCallback;
import app.media.CameraControlCallbacks;
import app.media.EventBusSubscribe;
import app.media.GimbalFollowState;
import app.media.ImageUtils2;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.TimelapseError;
import app.media.TimestampedHolder;

public class CameraEmkCamActivity extends CameraActivity {
    public static final int DEFAULT_ZERO = 0;
    /**
     * Cancelled and set to null by onCameraIdle, so a second call finds null and does nothing.
     */
    public CameraTimerTask pollTask;
    public Timer timer;
    /**
     * When the holder runs its task, the device is sent its defaults and then onCameraIdle stops
     * any polling timer. The holder receives pose payloads from onPoseQueriesEvent.
     */
    public final CallbackHolder poseProcessor = new CallbackHolder(new CallbackHolder.TaskCallback() {
        @Override
        public final void onTask() {
            BleCommandSender bleCommandSender = bluetoothHelper;
            bleCommandSender.sendDefaults();
            onCameraIdle();
        }
    });

    @Override
    public final void onPreviewSizeChanged(int count, int index) {
        DeviceType cameraCallback2 = this.cameraCallback;
        // True only when a device is present and its pro type is 2. A null device takes the
        // panorama-start branch instead of a per-index preset.
        boolean orqueued = cameraCallback2 != null && cameraCallback2.getProType() == 2;
        if (index < count) {
            System.currentTimeMillis();
            BleCommandSender bleCommandSender = this.bluetoothHelper;
            int delayMs;
            if (orqueued) {
                bleCommandSender.sendPresetAt(index);
            } else {
                bleCommandSender.sendPanoStart();
            }
            Handler handler = uiHandler;
            DeferredAction deferredAction2 = new DeferredAction(this, 19);
            if (index > 0) {
                delayMs = 2500;
            } else {
                delayMs = 3000;
            }
            handler.postDelayed(deferredAction2, (long) delayMs);
            return;
        }
        this.bluetoothHelper.resetPtz();
        this.bleController.startStitch();
    }

    @Override
    public final void onStateChanged(PanoramaMode mode) {
        int ret = this.cameraController.keyState.rotation;
        // Rotation is in degrees, so 90 or 270 means portrait. The request is refused with a tip
        // asking for horizontal use.
        if (ret == 270 || ret == 90) {
            showTip(R.string.use_horizontal);
            return;
        }
        GimbalFollowState gimbalFollowState = CameraParams.deviceInfo;
        // A follow state of 1 rejects the request silently, with no tip.
        if (gimbalFollowState != null && gimbalFollowState.state == 1) {
            return;
        }
        if (AppConfig.getInstance().scanFlag && this.cameraCallback != null) {
            this.bleController.angleMode = mode;
            PanoramaMode panoramaMode = PanoramaMode.Angle180;
            // Each of the five modes stores its photo count as sequenceIndex and picks its own
            // preset table. A mode matching none of them keeps the previous table and count, but
            // sensors are still refreshed and the capture state reset.
            if (mode.equals(panoramaMode)) {
                this.bleController.sequenceIndex = panoramaMode.getTakePhotoSum();
                this.bluetoothHelper.currentPresets = this.bluetoothHelper.panAngles;
            } else {
                PanoramaMode panoramaMode1 = PanoramaMode.Angle330;
                if (mode.equals(panoramaMode1)) {
                    this.bleController.sequenceIndex = panoramaMode1.getTakePhotoSum();
                    this.bluetoothHelper.currentPresets = this.bluetoothHelper.panSpeeds;
                } else {
                    PanoramaMode panoramaMode2 = PanoramaMode.Angle3X3;
                    if (mode.equals(panoramaMode2)) {
                        this.bleController.sequenceIndex = panoramaMode2.getTakePhotoSum();
                        this.bluetoothHelper.currentPresets = this.bluetoothHelper.tiltAngles;
                    } else {
                        PanoramaMode panoramaMode3 = PanoramaMode.Angle3X5;
                        if (mode.equals(panoramaMode3)) {
                            this.bleController.sequenceIndex = panoramaMode3.getTakePhotoSum();
                            this.bluetoothHelper.currentPresets = this.bluetoothHelper.tiltSpeeds;
                        } else {
                            PanoramaMode panoramaMode4 = PanoramaMode.Angle3X9;
                            if (mode.equals(panoramaMode4)) {
                                this.bleController.sequenceIndex = panoramaMode4.getTakePhotoSum();
                                this.bluetoothHelper.currentPresets = this.bluetoothHelper.zoomSpeeds;
                            }
                        }
                    }
                }
            }
            refreshSensorState();
            this.bleController.resetState();
            return;
        }
        // Reached when scanning is off or no device is attached.
        showTip(R.string.toast_please_link);
    }

    @Override
    public final void onCameraIdle() {
        CameraTimerTask cameraTimerTask = this.pollTask;
        if (cameraTimerTask != null) {
            cameraTimerTask.cancel();
            this.pollTask = null;
        }
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void setupOverlayButton() {
        // The superclass runs first. The PanoramaCapture is then created only once, so later calls
        // from onCreate and onNewIntent keep the existing one and its listener.
        super.setupOverlayButton();
        if (this.bleController == null) {
            AppComponents appComponents = this.cameraController;
            getPreviewState();
            PanoramaCapture panoramaCapture = new PanoramaCapture(appComponents, getBackgroundHandler());
            this.bleController = panoramaCapture;
            panoramaCapture.listener = this.panoramaListener;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.initCameraPreferences(this);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString("preference_quality", "100");
        editor.putBoolean("preference_show_take_photo", false);
        // done_first_time is only read here, so the block below runs on each launch until some
        // other writer adds that key.
        boolean doneFirstTime = defaultSharedPreferences.contains("done_first_time");
        editor.putBoolean("is_video", true);
        if (!doneFirstTime) {
            // Zoom speed defaults to 20 with the legacy camera API and to 68 when camera2 is
            // enabled.
            if (!defaultSharedPreferences.getBoolean("preference_use_camera2", false))
                editor.putInt("preference_zoom_speed_time3", 20);
            else
                editor.putInt("preference_zoom_speed_time3", 68);
            editor.putString("preference_save_location", ImageUtils2.getSanitizedAppName(getApplicationContext()));
            editor.putString("preference_preview_size", "preference_preview_size_display");
            editor.putBoolean("preference_max_brightness", false);
        }
        editor.putBoolean("preference_show_time", false);
        editor.putBoolean("preference_free_memory", false);
        editor.putBoolean("preference_show_battery", false);
        Build.BRAND.toUpperCase();
        Build.MODEL.toUpperCase();
        editor.putBoolean("preference_show_toasts", false);
        editor.putBoolean("preference_show_iso", false);
        editor.putBoolean("preference_face_detection", false);
        editor.putBoolean("preference_thumbnail_animation", false);
        editor.putBoolean("preference_pause_preview", false);
        editor.putBoolean("preference_show_when_locked", false);
        editor.putBoolean("sp_show_camera_ic", false);
        editor.putBoolean("preference_show_video_max_amp", true);
        editor.putString("preference_volume_keys", "volume_really_nothing");
        editor.putString("preference_record_audio_src", "audio_src_mic");
        editor.putBoolean("preference_camera2_photo_video_recording", false);
        // commit writes synchronously, unlike apply, so the values are on disk before the layout
        // and the superclass start.
        editor.commit();
        setContentView(R.layout.activity_camera);
        super.onCreate(savedInstanceState);
        // The view controller is built after super.onCreate. Its listeners are assigned before
        // setupViews, so the views start with all callbacks in place.
        this.cameraUi = new CameraViewController(this);
        this.setupOverlayButton();
        CameraViewController cameraView = this.cameraUi;
        cameraView.resetListener = new CallbackDispatcher2(this, 2);
        cameraView.cameraCallback = new CameraControlCallbacks(this);
        cameraView.shootListener = new EmkCamCallback(this);
        cameraView.setupViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The shared AppConfig's receivers are released after the superclass finishes its own teardown.
        AppConfig.getInstance().unregisterReceivers();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent messageEvent) {
        ActionType actionType;

        if (messageEvent.action == null || !AppConfig.getInstance().scanFlag || this.cameraCallback == null || (actionType = messageEvent.action) == ActionType.ActionConfirm) {
            return;
        } else if (actionType == ActionType.QuitPanorama) {
            this.bluetoothHelper.resetPtz();
            return;
        } else if (messageEvent.action.equals(ActionType.TakePicture)) {
            this.onCaptureClick();
            return;
        } else if (messageEvent.action.equals(ActionType.TakeVideo)) {
            // Shutter, mode, zoom, camera and exposure commands are ignored while a panorama is
            // recording, so they can't disturb the sequence.
            if (this.bleController.isRecording) {
                return;
            }
            this.onShutterPressed();
            return;
        } else if (messageEvent.action.equals(ActionType.TakePictureOrTakeVideo)) {
            if (this.bleController.isRecording) {
                return;
            }
            this.cameraUi.shoot();
            return;
        } else if (messageEvent.action.equals(ActionType.ToggleMode)) {
            AppComponents appComponents = this.cameraController;
            if (appComponents.session.isBusy() || this.bleController.isRecording) {
                return;
            }
            this.startCapture();
            return;
        } else if (messageEvent.action.equals(ActionType.ZoomIn2)) {
            if (this.bleController.isRecording) {
                return;
            }
            // The step comes from the first element of values, or is 0 when values is null. With
            // the settings panel open, the same key moves to the next tab instead of zooming.
            int zoomStep = 0;
            if (!this.cameraUi.isSettingShowing()) {
                int[] intArr = messageEvent.values;
                if (intArr != null) {
                    zoomStep = intArr[0];
                }
                applyZoom(zoomStep, true, false);
                return;
            }
            this.cameraUi.navigateNextTab();
            return;
        } else if (messageEvent.action.equals(ActionType.ZoomOut2)) {
            if (this.bleController.isRecording) {
                return;
            }
            int zoomStep = 0;
            if (!this.cameraUi.isSettingShowing()) {
                int[] intArr2 = messageEvent.values;
                if (intArr2 != null) {
                    zoomStep = intArr2[0];
                }
                applyZoom(zoomStep, false, false);
                return;
            }
            this.cameraUi.navigatePrevTab();
            return;
        } else if (messageEvent.action.equals(ActionType.StopZoom)) {
            // Stops zooming with a zero step, using the long overload and a final flag of true.
            applyZoom(0L, true, true);
            return;
        } else if (messageEvent.action.equals(ActionType.FaceTraceToggle)) {
            this.cameraUi.toggleFaceTracking();
            return;
        } else if (messageEvent.action.equals(ActionType.SwitchCamera)) {
            if (this.cameraController.session.isBusy() || bleController.isRecording) {
                return;
            }
            cameraUi.switchCameraAndReconnect();

            return;
        } else if (messageEvent.action.equals(ActionType.SwitchISO)) {
            if (this.bleController.isRecording) {
                return;
            }
            this.cameraUi.toggleExposureMode();
            return;
        } else if (messageEvent.action.equals(ActionType.SwitchFlashLight)) {
            if (this.cameraController.session.isBusy() || this.bleController.isRecording) {
                return;
            }
            this.toggleFlashLight();
            return;
        } else if (messageEvent.action.equals(ActionType.FollowModeChange)) {
            this.toggleFollowMode();
            return;
        } else if (messageEvent.action.equals(ActionType.OpenAlbum)) {
            // The album is opened only when debugMode is off.
            if (!MyApplication.debugMode) {
                startActivity(new Intent(activity, AlbumMediaActivity.class));
            }

            return;
        } else if (messageEvent.action.equals(ActionType.OpenMenu)) {
            this.cameraUi.cycleMenuState();
            return;
        } else if (messageEvent.action.equals(ActionType.SwitchZoom)) {
            this.cameraUi.confirmMenu();
            return;
        } else if (messageEvent.action.equals(ActionType.PanoramaStart)) {
            // A panorama starts only if neither the panorama nor the camera session is recording.
            PanoramaCapture panoramaCapture = this.bleController;
            if (panoramaCapture.isRecording) {
                return;
            }
            if (this.cameraController.session.isRecording()) {
                return;
            } else {
                panoramaCapture.startCapture();
                return;
            }
        } else {
            if (messageEvent.action.equals(ActionType.PanoramaTakePicture)) {
                // Outside a panorama this is ignored. During one it falls through to
                // onShutterPressed3.
                if (!this.bleController.isRecording) {
                    return;
                }
            } else if (messageEvent.action.equals(ActionType.PanoramaError)) {
                this.bleController.cancelCapture();
                return;
            } else if (messageEvent.action.equals(ActionType.PanoramaFinish)) {
                this.bleController.startStitch();
                return;
            } else if (messageEvent.action.equals(ActionType.MoveTimelapseStart)) {
                // Requires both lapseMillis and elapsedMillis to be positive. collecting is set
                // before scheduling, so a later MoveTimelapseEnd reaches the shutter. The last
                // argument is true only for an MGS device.
                if (lapseMillis > 0) {
                    if (elapsedMillis > 0) {
                        this.eventBus.collecting = true;
                        scheduleTimeLapse(elapsedMillis, lapseMillis, this.cameraCallback.equals(DeviceType.MGS));
                        return;
                    }
                    return;
                }
                return;
            } else if (messageEvent.action.equals(ActionType.MoveTimelapseEnd)) {
                // Falls through to onShutterPressed3 only when a start set collecting first.
                if (!this.eventBus.collecting) {
                    return;
                }
            } else if (messageEvent.action.equals(ActionType.MoveTimelapseError)) {
                // A running capture is stopped before the error is mapped to a message. An unknown
                // error code returns without a message, but the capture has already been stopped.
                if (this.cameraController.session.isBusy()) {
                    this.onShutterPressed3();
                }
                int resid = 0;
                if (messageEvent.error.equals(TimelapseError.ERR_SAME_POINT)) {
                    resid = R.string.delay_move_video_ERR_SAME_POINT;
                } else if (messageEvent.error.equals(TimelapseError.NOT_SUPPORT)) {
                    resid = R.string.delay_move_video_NOT_SUPPORT;
                } else if (messageEvent.error.equals(TimelapseError.ERR_IMU)) {
                    resid = R.string.delay_move_video_ERR_IMU;
                } else if (messageEvent.error.equals(TimelapseError.ERR_LIMIT)) {
                    resid = R.string.delay_move_video_ERR_LIMIT;
                } else {
                    return;
                }
                showStampText(getString(resid));
                return;
            } else if (messageEvent.action.equals(ActionType.WriteConfigSucceed)) {
                return;
            } else {
                messageEvent.action.equals(ActionType.McuToBleData);
                return;
            }
        }
        // Reached only by PanoramaTakePicture during a panorama and by MoveTimelapseEnd while
        // collecting.
        this.onShutterPressed3();
    }

    @EventBusSubscribe
    public void onPoseQueriesEvent(TimestampedHolder event) {
        this.poseProcessor.onPose(event.payload);
        this.eventBus.onPointSample(event.payload);
    }

    @Override
    public void clickedExposure(View view) {
        // The exposure UI is refreshed after the superclass has handled the click, so it shows the
        // changed state.
        super.clickedExposure(view);
        this.updateExposureUi();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent. setupOverlayButton then
        // creates the panorama controller only if it is still missing.
        this.setIntent(intent);
        this.setupOverlayButton();
    }

    @Override
    public final void onPause() {
        // Stops the polling task and timer whenever the activity leaves the foreground.
        super.onPause();
        this.onCameraIdle();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Camera setup is restarted after the superclass resumes.
        this.startCameraSetup();
    }
}
