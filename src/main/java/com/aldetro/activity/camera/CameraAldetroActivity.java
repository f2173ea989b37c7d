/*
 * Camera screen that writes fixed and first-run preferences, builds the camera UI and holds camera
 * startup behind a privacy-policy and permission flow. onResume() starts camera setup directly, or
 * through onResult() after the policy dialog in a Chinese locale, and a stored flag decides
 * whether the permission dialog shows first. Gimbal commands arrive as DeviceMessageEvent on the
 * main thread and become shooting, zoom, camera, flash, follow, panorama and moving time-lapse
 * actions, many of them ignored while the PanoramaCapture in bleController is recording.
 * setupOverlayButton() creates that capture object once and reconfigures ioTaskRunner on every
 * call.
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

import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.AppComponents;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.BlurCircleRenderer;
import app.media.AppConfig;
import app.media.CallbackDispatcher;
import app.media.CallbackHolder;
import app.media.CameraControlCallbacks;
import app.media.AldetroTarget;
import app.media.CameraParams;
import app.media.CameraUiFlags;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.CropRectLayout;
import app.media.DeferredPreviewRunnable;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.GimbalFollowState;
import app.media.GimbalModelRegistry;
import app.media.GuideCallbacks;
import app.media.HighlightGuide;
import app.media.ImageUtils2;
import app.media.MovingTimelapseSender;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.PoseData;
import app.media.PrivacyPolicyDialog;
import app.media.RectPointMapper;
import app.media.ScreenUtils2;
import app.media.TimestampedHolder;
import app.media.UiTickTask;
import app.media.ViewCallbackAdapter;

public class CameraAldetroActivity extends CameraActivity implements PrivacyPolicyDialog.PolicyListener {
    public static final int ZERO_VALUE = 0;
    /**
     * Cancelled and set to null, after timerTask, by onCameraIdle().
     */
    public Timer timer;
    public UiTickTask timerTask;
    /**
     * Receives the device callback and UI handler in setupOverlayButton(), so it is reconfigured
     * on each onCreate() and onNewIntent().
     */
    public final MovingTimelapseSender ioTaskRunner = new MovingTimelapseSender(new CallbackDispatcher(this, 8));
    /**
     * When the pose holds still it runs onCameraIdle(), which stops and clears the UI tick timer.
     */
    public final CallbackHolder cancelTimerCallback = new CallbackHolder(new CallbackHolder.TaskCallback() {
        @Override
        public final void onTask() {
            onCameraIdle();
        }
    });

    /**
     * Answer from the privacy policy dialog that onResume() shows in a Chinese locale. On
     * acceptance it shows the permission dialog when the "hasShowPremissionDialog" flag in the
     * "why" preferences is false or missing, and otherwise starts camera setup; in both cases it
     * then stores the policy as accepted. Refusal finishes the activity.
     */
    @Override
    public final void onResult(boolean accepted) {
        if (accepted) {
            SharedPreferences sp = activity.getSharedPreferences("why", Context.MODE_PRIVATE);
            if (!sp.getBoolean("hasShowPremissionDialog", false)) {
                permissionDialog.show();
            } else {
                startCameraSetup();
            }

            AppPreferences.setProtocolPolicyAccepted(getApplicationContext());
        } else {
            finish();
        }
    }

    /**
     * Opens the user protocol page; acceptance is recorded in onResult(), not here.
     */
    @Override
    public final void onAgree() {
        UserProtocolActivity.launch(this);
    }

    /**
     * Opens the privacy policy page and, unlike a false onResult(), leaves the activity running.
     */
    @Override
    public final void onDisagree() {
        PrivacyPolicyActivity.start(this);
    }

    /**
     * Chooses a path by preview shape. isBasicPro is true for proType 2 and isMinimal for proType
     * 9, and both stay false when cameraCallback is null. A preview wider than tall, say 1920 by
     * 1080, posts a DeferredPreviewRunnable with those flags and the height 1080 after 80 ms. A
     * square or taller one, say 1080 by 1920, resets the PTZ and starts stitching at once.
     */
    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        boolean isMinimal = false;
        boolean isBasicPro = this.cameraCallback != null && this.cameraCallback.getProType() == 2;
        DeviceType type = this.cameraCallback;
        if (type != null) {
            isMinimal = type.getProType() == 9;
        }

        if (height < width) {
            System.currentTimeMillis();
            bleController.getClass();
            uiHandler.postDelayed(new DeferredPreviewRunnable(this, isBasicPro, isMinimal, height), 80L);
        } else {
            bluetoothHelper.resetPtz();
            bleController.startStitch();
        }
    }

    @Override
    public final void onStateChanged(PanoramaMode mode) {
        // Acts only when scanFlag is set and a device callback exists; a device whose runtime is 1
        // is left untouched.
        if (AppConfig.getInstance().scanFlag && this.cameraCallback != null) {
            GimbalFollowState followState = CameraParams.deviceInfo;
            if (followState != null && followState.runtime == 1) {
                return;
            }
            int orientation = this.cameraController.session.orientation;

            // Orientation 90 or 270 only shows the use_horizontal tip; any other value applies the
            // mode.
            if (orientation != 90 && orientation != 270) {
                if (AppConfig.getInstance().scanFlag && this.cameraCallback != null) {
                    this.bleController.angleMode = mode;
                    ArrayList points = null;
                    // Each of these five modes picks one of bluetoothHelper's preset lists. Only
                    // they assign points, and points.size() below needs a list, so mode must be
                    // one of them.
                    if (mode.equals(PanoramaMode.Angle180)) {
                        points = this.bluetoothHelper.panAngles;
                    } else if (mode.equals(PanoramaMode.Angle330)) {
                        points = this.bluetoothHelper.panSpeeds;
                    } else if (mode.equals(PanoramaMode.Angle3X3)) {
                        points = this.bluetoothHelper.tiltAngles;
                    } else if (mode.equals(PanoramaMode.Angle3X5)) {
                        points = this.bluetoothHelper.tiltSpeeds;
                    } else if (mode.equals(PanoramaMode.Angle3X9)) {
                        points = this.bluetoothHelper.zoomSpeeds;
                    }

                    // The chosen point list and its size are set before resetState(), so
                    // capture starts from the new selection. sequenceIndex begins at the list's
                    // point count.
                    this.bluetoothHelper.currentPresets = points;
                    this.bleController.sequenceIndex = points.size();
                    updatePanoramaUi();
                    this.bleController.resetState();
                } else {
                    showTip(R.string.toast_please_link);
                }
                return;
            }
            showTip(R.string.use_horizontal);
        }
    }

    /**
     * Builds the guide with its next step disabled and stores it in cameraConfig only after both
     * callbacks are attached. The callbacks read activity.cameraConfig when they fire, not the
     * local highlightGuide, so they act on whatever cameraConfig holds at that moment.
     */
    @Override
    public final void onCameraReady() {
        HighlightGuide highlightGuide = new HighlightGuide(this);
        highlightGuide.nextEnabled = false;
        highlightGuide.setDismissCallback(new GuideCallbacks.GuideShowCallback() {
            @Override
            public final void onShow() {
                // Queues one tip per control on cameraConfig and then shows it. Tips using
                // tip_info_left take a RectPointMapper, and tips using tip_info_right take a
                // CropRectLayout. The shooting tip's renderer gets 80 where every other tip gets
                // 50.
                CameraAldetroActivity activity = CameraAldetroActivity.this;
                RectPointMapper position = new RectPointMapper();
                BlurCircleRenderer shape = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.iv_setting_new2, R.layout.tip_info_left, R.string.GuideTextSettings, position, shape);

                String format = activity.getString(R.string.dialog_title_beauty);
                // The beauty and filter titles are joined with "、" into one tip text for the
                // single filter view.
                String title = format + "、" + activity.getString(R.string.dialog_title_filter);
                RectPointMapper position2 = new RectPointMapper();
                BlurCircleRenderer shape2 = new BlurCircleRenderer(50.0f);
                HighlightGuide guide = activity.cameraConfig;
                // The filter view is looked up inside the guide's contentView, which must be a
                // ViewGroup for this cast to succeed.
                View viewById = ((ViewGroup) guide.contentView).findViewById(R.id.iv_filter);
                guide.addTipForView(viewById, R.layout.tip_info_left, title, position2, shape2);

                RectPointMapper position3 = new RectPointMapper();
                BlurCircleRenderer shape3 = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.iv_camera_resolution, R.layout.tip_info_left, R.string.video_quality, position3, shape3);

                CropRectLayout position4 = new CropRectLayout();
                BlurCircleRenderer shape4 = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.ll_switch, R.layout.tip_info_right, R.string.GuideTextCameraSwitch, position4, shape4);

                CropRectLayout position5 = new CropRectLayout();
                BlurCircleRenderer shape5 = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.ll_follow, R.layout.tip_info_right, R.string.GuideTextTrackingMode, position5, shape5);

                CropRectLayout position6 = new CropRectLayout();
                BlurCircleRenderer shape6 = new BlurCircleRenderer(80.0f);
                activity.cameraConfig.addTipForResId(R.id.ll_take, R.layout.tip_info_right, R.string.GuideTextShooting, position6, shape6);

                CropRectLayout position7 = new CropRectLayout();
                BlurCircleRenderer shape7 = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.ll_change_photo_video, R.layout.tip_info_right, R.string.video_gestures_control, position7, shape7);

                CropRectLayout position8 = new CropRectLayout();
                BlurCircleRenderer shape8 = new BlurCircleRenderer(50.0f);
                activity.cameraConfig.addTipForResId(R.id.ll_gallery, R.layout.tip_info_right, R.string.GuideTextAlbum, position8, shape8);
                activity.cameraConfig.show();
            }
        });
        highlightGuide.setShowCallback(new GuideCallbacks.GuideClickCallback() {
            @Override
            public final void onClick() {
                CameraAldetroActivity activity = CameraAldetroActivity.this;
                // Only a present, non-busy session lets the click close the guide; otherwise the
                // click does nothing and the guide stays up.
                boolean flag = activity.cameraController.session != null && !activity.cameraController.session.isBusy();

                if (flag) {
                    Context applicationContext = activity.getApplicationContext();
                    // Stores the shown state under the current version code, then removes the
                    // highlight and reapplies captureMode to both the camera and the mode UI.
                    int guideversion = AppIdProvider.getVersionCode(activity.getApplicationContext());
                    AppPreferences.setGuideShown(guideversion, applicationContext);
                    activity.cameraConfig.removeHighLightView();
                    activity.applyShootMode(activity.captureMode);
                    activity.updateModeUi(activity.captureMode);
                }
            }
        });
        cameraConfig = highlightGuide;
    }

    @Override
    public final void onCameraIdle() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        // On official builds the BLE device list becomes exactly F6 and F62; other builds leave
        // it as it is.
        if (MyApplication.instance.isOfficialBuild()) {
            GimbalModelRegistry.bleDevices = new DeviceType[]{DeviceType.F6, DeviceType.F62};
        } else {
            MyApplication.instance.getClass();
            MyApplication.instance.getClass();
        }
    }

    @Override
    public final void setupOverlayButton() {
        super.setupOverlayButton();

        if (bleController == null) {
            AppComponents components = cameraController;
            getPreviewState();
            Handler handler = getBackgroundHandler();
            this.bleController = new PanoramaCapture(components, handler);
            this.bleController.listener = this.panoramaListener;
        }

        this.ioTaskRunner.configure(this.cameraCallback, this.uiHandler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initCameraPreferences(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();

        // Apart from the first-run block, each of these keys is rewritten on every creation, so a
        // user change to any of them lasts only until the next onCreate().
        edit.putString("preference_quality", "100");
        edit.putBoolean("preference_show_take_photo", false);

        // The first-run block runs only while "done_first_time" is absent; that key is not written
        // here.
        boolean contains = prefs.contains("done_first_time");
        edit.putBoolean("is_video", true);
        if (!contains) {
            edit.putInt("preference_zoom_speed_time3", 68);
            edit.putString("preference_save_location", ImageUtils2.getSanitizedAppName(this.getApplicationContext()));
            edit.putBoolean("preference_SuperFaceTrack", true);
            edit.putBoolean("preference_max_brightness", false);
            AppPreferences.setFacePhotoTime(3, this.activity);

        }
        edit.putString("preference_preview_size", "preference_preview_size_wysiwyg");
        edit.putBoolean("preference_show_time", false);
        edit.putBoolean("preference_free_memory", false);
        edit.putBoolean("preference_show_battery", false);
        edit.putBoolean("preference_show_toasts", false);
        edit.putBoolean("preference_show_iso", false);
        edit.putBoolean("preference_face_detection", false);
        edit.putBoolean("preference_thumbnail_animation", false);
        edit.putBoolean("preference_pause_preview", false);
        edit.putBoolean("preference_show_when_locked", true);
        edit.putBoolean("sp_show_camera_ic", false);
        edit.putBoolean("preference_show_video_max_amp", true);
        edit.putString("preference_volume_keys", "volume_take_photo");
        edit.putString("preference_record_audio_src", "audio_src_mic");
        edit.putBoolean("preference_camera2_photo_video_recording", false);
        edit.commit();

        // Face tracking is switched on before the layout is set and before super.onCreate() runs.
        this.isFaceTracking = true;
        this.setContentView(R.layout.activity_camera_new2);

        super.onCreate(savedInstanceState);

        // aldetroMode is set before loadPreferences(). Listeners are attached after
        // setupOverlayButton(), so the panorama capture already exists.
        CameraViewController controller = new CameraViewController(this);
        cameraUi = controller;
        CameraUiFlags.aldetroMode = true;
        controller.loadPreferences();
        setupOverlayButton();
        cameraUi.resetListener = new ViewCallbackAdapter(this, 5);
        cameraUi.cameraCallback = new CameraControlCallbacks(this);
        cameraUi.shootListener = new AldetroTarget(this);

        // Either view field may be null, so each is checked; the time-lapse view is shown and the
        // moving time-lapse view is hidden.
        if (cameraUi.timeLapseView != null) {
            cameraUi.timeLapseView.setVisibility(View.VISIBLE);
        }
        if (cameraUi.timeLapseMoveView != null) {
            cameraUi.timeLapseMoveView.setVisibility(View.GONE);
        }

        // Views are set up only after the three listeners are attached. initPermissionDialog()
        // runs in onCreate(), so permissionDialog exists before onResume() or onResult() call
        // show().
        cameraUi.setupViews();
        initPermissionDialog();
    }


    @Override
    public final void onDestroy() {
        // The AppConfig singleton is disconnected only after the base teardown has run.
        super.onDestroy();
        AppConfig.getInstance().disconnect();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        if (event.action != null && event.action != ActionType.ActionConfirm) {
            if (event.action == ActionType.QuitPanorama) {
                this.bluetoothHelper.resetPtz();
            } else if (event.action.equals(ActionType.TakePicture)) {
                this.onCaptureClick();
            } else if (event.action.equals(ActionType.TakeVideo)) {
                if (this.bleController.isRecording) {
                    return;
                }

                this.onShutterPressed();
            } else if (event.action.equals(ActionType.TakePictureOrTakeVideo)) {

                // With scanFlag set, a press within 1000 ms of MyApplication.startTime is dropped:
                // with startTime at 5000, an event at 5600 gives 600 and returns, while one at
                // 6200 gives 1200 and goes on to shoot.
                if (AppConfig.getInstance().scanFlag && System.currentTimeMillis() - MyApplication.startTime < 1000) {
                    return;
                }

                if (this.bleController.isRecording) {
                    return;
                }

                cameraUi.shoot();
            } else if (event.action.equals(ActionType.ToggleMode)) { // App 模式切换
                // Checks run in this order: recording calls resetBleDelayed(), VLOG mode ignores
                // the press, an active capture mode requests a state update, a showing time-lapse
                // panel ignores it, and any other time-lapse panel resets settings unless its
                // moving view is on its next UI. Capture starts only when none of these apply.
                if (this.bleController.isRecording) {
                    this.resetBleDelayed();
                    return;
                }
                if (captureMode == CaptureMode.VLOG) {
                    return;
                }
                if (this.isCaptureModeActive()) {
                    this.requestStateUpdate();
                    return;
                }

                if (cameraUi.isTimeLapseShowing()) {
                    return;
                }
                if (cameraUi.isTimeLapseAnyShowing()) {
                    if (!cameraUi.timeLapseMoveView.isNextUI()) {
                        cameraUi.resetSettingsState();
                    }
                    return;
                }
                this.startCapture();

            } else if (event.action.equals(ActionType.ZoomIn2)) {
                if (this.bleController.isRecording) {
                    return;
                }

                // The first event value becomes the zoom amount, truncated to long, and is 0 when
                // there are no values. Zoom in and zoom out differ only in applyZoom()'s third
                // argument.
                long value = event.values != null ? (long) event.values[0] : 0;
                applyZoom(value, true, false, false);
            } else if (event.action.equals(ActionType.ZoomOut2)) {
                if (this.bleController.isRecording) {
                    return;
                }

                long value = event.values != null ? (long) event.values[0] : 0;
                applyZoom(value, true, true, false);
            } else if (event.action.equals(ActionType.StopZoom)) {
                // Not blocked by recording, unlike the zoom-in and zoom-out actions.
                applyZoom(0, true, true, true);
            } else if (event.action.equals(ActionType.FaceTraceToggle)) {
                cameraUi.toggleFaceTracking();
            } else if (event.action.equals(ActionType.SwitchCamera)) {
                // With a capture mode active, the camera mode toggles even during recording;
                // otherwise recording blocks the switch.
                if (this.isCaptureModeActive()) {
                    this.toggleCameraMode();
                } else {
                    if (this.bleController.isRecording) {
                        return;
                    }
                    cameraUi.switchCameraAndReconnect();
                }
            } else if (event.action.equals(ActionType.SwitchISO)) {
                if (this.bleController.isRecording) {
                    return;
                }
                cameraUi.toggleExposureMode();
            } else if (event.action.equals(ActionType.SwitchFlashLight)) {
                // Unsupported flash is checked before recording, and either one drops the event.
                if (this.cameraController.session.isFlashUnsupported()) {
                    return;
                }
                if (this.bleController.isRecording) {
                    return;
                }

                // 闪光灯
                toggleFlashLight();
            } else if (event.action.equals(ActionType.FollowModeChange)) {
                // Only switches follow mode on; an event while it is already active does nothing,
                // so repeated events never turn it off.
                if (!isFollowModeActive()) {
                    toggleFollowMode();
                }
            } else if (event.action.equals(ActionType.OpenAlbum)) {

            } else if (event.action.equals(ActionType.PanoramaStart)) {
                if (this.bleController.isRecording) {
                    return;
                }

                // A start is ignored while the session already has a panorama active.
                if (this.cameraController.session.isPanoramaActive) {
                    return;
                }
                this.bleController.startCapture();
            } else if (event.action.equals(ActionType.PanoramaTakePicture)) {
                if (!this.bleController.isRecording) {
                    return;
                }
                this.onShutterPressed3();
            } else if (!event.action.equals(ActionType.PanoramaError) && !event.action.equals(ActionType.PanoramaFinish)) {
                if (event.action.equals(ActionType.MoveTimelapseStart)) {
                    // Both intervals must be positive. collecting is set before scheduling, and
                    // MoveTimelapseEnd below acts only while it is set.
                    if (lapseMillis <= 0 || elapsedMillis <= 0) {
                        return;
                    }

                    this.eventBus.collecting = true;
                    cameraUi.getClass();
                    this.scheduleTimeLapse(this.elapsedMillis, this.lapseMillis, false);
                } else if (event.action.equals(ActionType.MoveTimelapseEnd)) {
                    if (!this.eventBus.collecting) {
                        return;
                    }

                    this.onShutterPressed2();
                } else if (!event.action.equals(ActionType.MoveTimelapseError)) {
                    if (!event.action.equals(ActionType.WriteConfigSucceed)) {
                        if (event.action.equals(ActionType.McuToBleData)) {
                        }
                    }
                }
            } else {
                this.bleController.cleanUp(false);
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onPoseQueriesEvent(TimestampedHolder event) {
        PoseData data = event.payload;
        this.eventBus.onPointSample(data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // In a Chinese locale, the policy dialog shows until the policy is accepted, and the
        // return leaves the rest to onResult(). After acceptance, the stored permission flag
        // decides between the permission dialog and camera setup. Other locales mark the policy
        // accepted and start setup directly on each resume.
        if (ScreenUtils2.isChineseLocale(this.getApplicationContext())) {
            if (!AppPreferences.isProtocolPolicyAccepted(this.getApplicationContext())) {
                PrivacyPolicyDialog.getInstance().showPolicy(this, "用户协议和隐私政策概要", AppIdProvider.getAppName(this.getApplicationContext()), this);
                return;
            } else {
                SharedPreferences sp = activity.getSharedPreferences("why", Context.MODE_PRIVATE);
                if (!sp.getBoolean("hasShowPremissionDialog", false)) {
                    permissionDialog.show();
                } else {
                    startCameraSetup();
                }
            }
        } else {
            AppPreferences.setProtocolPolicyAccepted(this.getApplicationContext());
            startCameraSetup();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent() makes later getIntent() calls see this intent; setupOverlayButton() keeps
        // the existing PanoramaCapture but reconfigures ioTaskRunner.
        super.onNewIntent(intent);
        this.setIntent(intent);
        setupOverlayButton();
    }
}
