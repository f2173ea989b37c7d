/*
 * Camera screen that turns device messages from an event bus into camera actions: capture, zoom,
 * focus, menu navigation, tracking, panorama and moving time-lapse. Before calling super.onCreate,
 * onCreate writes a fixed set of preferences and picks a layout from the connected device type; it
 * then builds cameraUi and attaches its listeners. While scanFlag is set, startPreviewTimer runs
 * an ActivityRefreshTask every 500 ms. onCameraIdle, which is also the callback given to
 * callbackHolder, cancels that timer and task. Pose events are passed to callbackHolder and to
 * eventBus.
 */
package com.aldetro.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import cap.playback.CAPPlaybackMainActivity;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.ActivityRefreshTask;
import app.media.AppConfig;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.BlurCircleRenderer;
import app.media.CallbackDispatcher;
import app.media.CallbackHolder;
import app.media.CameraActivityListener2;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.CameraUiController;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.GimbalModelRegistry;
import app.media.GuideCallbacks;
import app.media.HighlightGuide;
import app.media.ImageUtils2;
import app.media.MovingTimelapseSender;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.PoseData;
import app.media.PrefsHelper;
import app.media.RectPointMapper;
import app.media.TimestampedHolder;
import app.media.ViewCallbackAdapter;
import app.media.CameraControlCallbacks;
import app.media.CropRectLayout;
import app.media.ZoomRunnable;

/**
 * Fields used here but not declared, such as cameraController, bleController, bluetoothHelper,
 * cameraUi, uiHandler and activity, come from CameraActivity.
 */
public class CameraACPlayActivity extends CameraActivity {
    public static final int INITIAL_ZOOM_INDEX = 0;
    /**
     * Created lazily by startPreviewTimer and cancelled and nulled by onCameraIdle.
     */
    public Timer previewTimer;
    /**
     * Holds onCameraIdle as its callback; startPreviewTimer starts it and onPoseQueriesEvent feeds
     * it each pose.
     */
    public final CallbackHolder callbackHolder = new CallbackHolder(CameraACPlayActivity.this::onCameraIdle);
    /**
     * Paired with previewTimer: a task is rebuilt whenever it is null, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    public ActivityRefreshTask previewTimerTask;
    /**
     * Built with a dispatcher on this activity; setupOverlayButton gives it the current
     * cameraCallback and uiHandler on each call.
     */
    public final MovingTimelapseSender delayedAction = new MovingTimelapseSender(new CallbackDispatcher(this, 1));

    @Override
    public final void onPreviewSizeChanged(int x, int y) {
        // isPro is true only when a device is connected and reports pro type 2.
        boolean isPro = cameraCallback != null && cameraCallback.getProType() == 2;
        if (y < x) {
            System.currentTimeMillis();
            // When y is smaller than x, zooming is deferred by 80 ms on the UI handler with the
            // pro flag and y. Otherwise the PTZ is reset and stitching is started.
            uiHandler.postDelayed(new ZoomRunnable(this, isPro, y), 80);
        } else {
            bluetoothHelper.resetPtz();
            bleController.startStitch();
        }
    }


    /**
     * 角度切换处理
     */
    @Override
    public final void onStateChanged(PanoramaMode angleMode) {
        // Panorama modes are refused while the session orientation is 90 or 270, with a tip asking
        // for horizontal use.
        if (cameraController.session.orientation == 90 || cameraController.session.orientation == 270) {
            showTip(R.string.use_horizontal);
            return;
        }
        // A panorama mode needs scanFlag and a connected device; otherwise the user is told to
        // connect.
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null) {
            showTip(R.string.toast_please_link);
            return;
        }
        bleController.angleMode = angleMode;
        // Angle180 and Person share one list. Each other mode picks its own list.
        bluetoothHelper.currentPresets = (angleMode.equals(PanoramaMode.Angle180) || angleMode.equals(PanoramaMode.Person)) ? bluetoothHelper.panAngles : angleMode.equals(PanoramaMode.Angle330) ? bluetoothHelper.panSpeeds : angleMode.equals(PanoramaMode.Angle3X3) ? bluetoothHelper.tiltAngles : angleMode.equals(PanoramaMode.Angle3X5) ? bluetoothHelper.tiltSpeeds : angleMode.equals(PanoramaMode.Angle3X9) ? bluetoothHelper.zoomSpeeds : null;
        // angleMode must be one of the five modes listed above. Any other mode leaves
        // currentPresets null, and size() then throws. The sequence index starts at the list
        // length.
        bleController.sequenceIndex = bluetoothHelper.currentPresets.size();
        // Sensor state is refreshed before the capture controller resets, so the reset sees the
        // new mode and presets.
        refreshSensorState();
        bleController.resetState();
    }

    @Override
    public final void onCameraReady() {
        // No guide is built when no device is connected or the device is SmartS1.
        if (cameraCallback == null || cameraCallback == DeviceType.SmartS1)
            return;
        // Both callbacks below use cameraConfig rather than tutorialHelper, so they depend on the
        // assignment at the end of this method happening before either fires.
        HighlightGuide tutorialHelper = new HighlightGuide(this);
        tutorialHelper.nextEnabled = false;
        tutorialHelper.setDismissCallback(new GuideCallbacks.GuideShowCallback() {
            @Override
            public void onShow() {
                HighlightGuide helper = cameraConfig;
                // Tips on left-side layouts use RectPointMapper and those on right-side layouts
                // use CropRectLayout. The shutter tip gets a blur radius of 80 and every other tip
                // 50.
                helper.addTipForResId(R.id.iv_setting_new, R.layout.tip_info_left, R.string.GuideTextSettings, new RectPointMapper(), new BlurCircleRenderer(50f));
                // The filter button's tip joins the beauty and filter titles with "、" rather than
                // using a single string resource.
                helper.addTipForView(((ViewGroup) helper.contentView).findViewById(R.id.iv_filter), R.layout.tip_info_left, getString(R.string.dialog_title_beauty) + "、" +
                        getString(R.string.dialog_title_filter), new RectPointMapper(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.iv_camera_resolution, R.layout.tip_info_left, R.string.video_quality, new RectPointMapper(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.iv_home, R.layout.tip_info_left, R.string.exit, new RectPointMapper(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.ll_switch, R.layout.tip_info_right, R.string.GuideTextCameraSwitch, new CropRectLayout(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.ll_follow, R.layout.tip_info_right, R.string.GuideTextTrackingMode, new CropRectLayout(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.ll_take, R.layout.tip_info_right, R.string.GuideTextShooting, new CropRectLayout(), new BlurCircleRenderer(80f));
                helper.addTipForResId(R.id.ll_change_photo_video, R.layout.tip_info_right, R.string.video_gestures_control, new CropRectLayout(), new BlurCircleRenderer(50f));
                helper.addTipForResId(R.id.ll_gallery, R.layout.tip_info_right, R.string.GuideTextAlbum, new CropRectLayout(), new BlurCircleRenderer(50f));
                cameraConfig.show();
            }
        });
        tutorialHelper.setShowCallback(new GuideCallbacks.GuideClickCallback() {
            @Override
            public void onClick() {
                // The guide is marked as shown for this app version only while the session is open.
                // Otherwise the highlight stays up and the flag is not saved.
                if (cameraController.session != null && !cameraController.session.isCameraClosed()) {
                    Context applicationContext = getApplicationContext();
                    // The guide-shown flag is keyed by the app's current version code.
                    AppPreferences.setGuideShown(AppIdProvider.getVersionCode(getApplicationContext()), applicationContext);
                    cameraConfig.removeHighLightView();
                }
            }
        });
        cameraConfig = tutorialHelper;
    }

    @Override
    public final void onCameraIdle() {
        // The task and timer are both cancelled and nulled, so the next startPreviewTimer builds
        // new ones; a cancelled java.util.Timer or TimerTask cannot be scheduled again.
        ActivityRefreshTask task = this.previewTimerTask;
        if (task != null) {
            task.cancel();
            this.previewTimerTask = null;
        }
        Timer timer = this.previewTimer;
        if (timer != null) {
            timer.cancel();
            this.previewTimer = null;
        }
    }

    /** The object tracker's target: a rect to follow; null clears the shown target box (before the Hitchcock popup). */
    public void updateTarget(android.graphics.RectF target) {
        // A null target resets the tracking state instead of passing null as a rect.
        if (target == null) {
            trackingController.resetTrackingState();
        } else {
            trackingController.setTargetRect(target);
        }
    }

    /**
     * Does nothing unless scanFlag is set.
     */
    public static void startPreviewTimer(CameraACPlayActivity activity) {
        if (AppConfig.getInstance().scanFlag) {
            // Calls onCameraIdle first so an earlier timer is stopped. The null checks below then
            // always create a fresh Timer and task, so the same task is never scheduled twice.
            activity.onCameraIdle();
            if (activity.previewTimer == null) {
                activity.previewTimer = new Timer();
            }
            if (activity.previewTimerTask == null) {
                activity.previewTimerTask = new ActivityRefreshTask(activity);
            }
            // The mode request is sent before polling begins.
            activity.bluetoothHelper.sendModeRequest();
            // First run is immediate, then every 500 ms, until onCameraIdle cancels it.
            activity.previewTimer.schedule(activity.previewTimerTask, 0L, 500L);
            // callbackHolder is started from 0 together with the timer.
            activity.callbackHolder.start(0);
        }
    }


    @Override
    public final void setupOverlayButton() {
        // Super's setup runs first. The PanoramaCapture below is built only on the first call, and
        // later calls such as from onNewIntent keep the existing one.
        super.setupOverlayButton();
        if (bleController == null) {
            getPreviewState();
            Handler handler = getBackgroundHandler();
            // Capture work goes to the background handler, and results go to panoramaListener.
            bleController = new PanoramaCapture(cameraController, handler);
            bleController.listener = panoramaListener;
        }

        // Runs on every call, so delayedAction always has the cameraCallback current at that
        // moment.
        delayedAction.configure(cameraCallback, uiHandler);

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences are written before setContentView and super.onCreate, so everything the
        // superclass reads during creation already sees these values.
        initCameraPreferences(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preference_quality", "100");
        editor.putBoolean("preference_show_take_photo", false);
        // The block below runs only when "done_first_time" is absent. Settings written there are
        // defaults that a later launch does not overwrite.
        boolean isFirstTime = preferences.contains("done_first_time");
        editor.putBoolean("is_video", true);
        if (!isFirstTime) {
            // The zoom speed time is 72 (80 − 8) when the camera2 preference is on and 20 (80 −
            // 60) otherwise.
            editor.putInt("preference_zoom_speed_time3", preferences.getBoolean("preference_use_camera2", false) ? 80 - 8 : 80 - 60);
            editor.putString("preference_save_location", ImageUtils2.getSanitizedAppName(getApplicationContext()));
            editor.putBoolean("preference_SuperFaceTrack", true);
            editor.putBoolean("preference_max_brightness", false);
            AppPreferences.setFacePhotoTime(3, activity);
        }
        // Keys from here on are written on every launch and overwrite any user change.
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
        // commit writes synchronously, so the values are stored before super.onCreate reads them.
        editor.commit();
        // Face tracking is on by default. Only a SmartS1 device turns it off, and the flag picks
        // the layout and sets AppConfig.proMode.
        isFaceTracking = true;
        if (MyApplication.instance.dataStore != null) {
            if (MyApplication.instance.dataStore == DeviceType.SmartS1) {
                isFaceTracking = false;
            }
        }
        setContentView(isFaceTracking ? R.layout.activity_camera_new : R.layout.activity_camera);
        super.onCreate(savedInstanceState);
        cameraUi = new CameraViewController(this);
        AppConfig.proMode = isFaceTracking;

        // Must follow super.onCreate and the cameraUi assignment. Listeners are attached before
        // setupViews.
        setupOverlayButton();
        // resetListener, cameraCallback and shootListener are all set before setupViews.
        cameraUi.resetListener = new ViewCallbackAdapter(this, 1);
        cameraUi.cameraCallback = new CameraControlCallbacks(this);
        cameraUi.shootListener = new CameraActivityListener2(this);
        cameraUi.setupViews();
        setupLiveViewListener();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Scanning is stopped after the superclass teardown.
        AppConfig.getInstance().checkAndStopScan();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        // Events are ignored when they have no action, when scanFlag is off or no device is
        // connected, and when they are ActionConfirm.
        if (event.action == null)
            return;
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null)
            return;
        if (event.action == ActionType.ActionConfirm)
            return;

        // QuitPanorama only resets the PTZ.
        if (event.action == ActionType.QuitPanorama) {
            bluetoothHelper.resetPtz();
            return;
        }
        if (event.action.equals(ActionType.TakePicture)) {
            // With the settings menu open, the shutter key confirms the menu. Otherwise it
            // captures, unless a time-lapse panel is showing.
            if (!cameraUi.isSettingShowing()) {
                if (!cameraUi.isTimeLapseAnyShowing() && !cameraUi.isTimeLapseShowing()) {
                    onCaptureClick();
                }
            } else cameraUi.confirmMenu();
            return;
        }

        if (event.action.equals(ActionType.TakeVideo)) {
            // Video requests are ignored during a panorama run and when capture mode is inactive.
            if (bleController.isRecording)
                return;
            if (!isCaptureModeActive()) {
                return;
            }
            requestStateUpdate();
            return;
        }

        if (event.action.equals(ActionType.TakePictureOrTakeVideo)) {
            // Presses within 1000 ms of MyApplication.startTime are dropped: one 400 ms after
            // start is ignored, and one at 1200 ms passes.
            if (AppConfig.getInstance().scanFlag && System.currentTimeMillis() - MyApplication.startTime < 1000)
                return;
            if (bleController.isRecording)
                return;
            handleShutter(true);
            return;
        }

        if (event.action.equals(ActionType.ToggleMode)) {
            // Mode toggling is blocked during a panorama run or in VLOG mode.
            if (bleController.isRecording || captureMode == CaptureMode.VLOG)
                return;
            // With capture inactive, an open time-lapse panel takes the key: one panel type
            // swallows it, and the other is reset unless it is on its next screen. Only with no
            // panel open does capture start.
            if (!isCaptureModeActive()) {
                if (cameraUi.isTimeLapseShowing())
                    return;
                if (cameraUi.isTimeLapseAnyShowing()) {
                    if (!cameraUi.timeLapseMoveView.isNextUI())
                        cameraUi.resetSettingsState();
                    return;
                }
                startCapture();
                return;
            }
            requestStateUpdate();
            return;
        }


        // Outside the settings menu, the first value is the zoom amount, with 0 when no values
        // come. Inside the menu, the same key moves to the next tab.
        if (event.action.equals(ActionType.ZoomIn2)) {
            if (bleController.isRecording)
                return;
            if (!cameraUi.isSettingShowing()) {
                applyZoom(event.values == null ? 0 : event.values[0], true, false);
                return;
            }
            cameraUi.navigateNextTab();

            return;
        }


        // Mirrors ZoomIn2 with direction false, and the previous tab in the menu.
        if (event.action.equals(ActionType.ZoomOut2)) {
            if (bleController.isRecording)
                return;
            if (!cameraUi.isSettingShowing()) {
                applyZoom(event.values == null ? 0 : event.values[0], false, false);
                return;
            }
            cameraUi.navigatePrevTab();
            return;
        }



        if (event.action.equals(ActionType.StopZoom)) {
            // Stopping uses amount 0 with the third flag set, unlike the zoom-in and zoom-out
            // calls.
            applyZoom(0, true, true);
            return;
        }


        if (event.action.equals(ActionType.FocusIn)) {
            // FocusIn and FocusOut differ only in the third argument; both use 300.
            triggerFocus(300, false, false, false);
            return;
        }

        if (event.action.equals(ActionType.FocusOut)) {
            triggerFocus(300, false, true, false);
            return;
        }


        if (event.action.equals(ActionType.FaceTraceToggle)) {
            cameraUi.toggleFaceTracking();

            return;
        }

        // A camera switch waits until the session is not busy and no panorama is running.
        if (event.action.equals(ActionType.SwitchCamera)) {
            if (cameraController.session.isBusy()) {
                return;
            }
            if (bleController.isRecording) {
                return;
            }
            cameraUi.switchCameraAndReconnect();

            return;
        }


        // This branch cycles the self-timer delay and shows its label.
        if (event.action.equals(ActionType.SwitchISO)) {

            if (bleController.isRecording) {
                return;
            }
            String[] timerDelays = activity.getResources().getStringArray(R.array.preference_timer_values);
            String[] timerLabels = activity.getResources().getStringArray(R.array.preference_timer_entries);

            // The stored delay in milliseconds is turned into seconds as a string and then looked
            // up among the values.
            String timerDelay = Long.toString(AppPreferences.getTimerDelayMs(activity) / 1000);
            int currentIndex = Arrays.asList(timerDelays).indexOf(timerDelay);
            // The index wraps. With four values, index 3 goes to 0, and a delay not found (−1)
            // also goes to 0.
            int nextIndex = (currentIndex + 1 >= timerDelays.length) ? 0 : (currentIndex + 1);
            // Timer values must parse as integers. The label at the same index is shown, so both
            // arrays must have the same length and order.
            int timerDuration = Integer.parseInt(timerDelays[nextIndex]);
            PrefsHelper.getInstance(this.activity);
            PrefsHelper.putInt(timerDuration, "preference_timer2");
            showStampText(getString(R.string.dialog_title_time_picture) + (timerLabels[nextIndex]));
            updateCameraSettings();
            return;
        }


        // The flashlight toggles only when the session is idle and no panorama is running.
        if (event.action.equals(ActionType.SwitchFlashLight)) {
            if (cameraController.session.isBusy()) {
                return;
            }
            if (bleController.isRecording) {
                return;
            }
            toggleFlashLight();

            return;
        }


        // Same idle and not-recording guards as SwitchCamera.
        if (event.action.equals(ActionType.SwitchZoom)) {
            if (cameraController.session.isBusy()) {
                return;
            }
            if (bleController.isRecording) {
                return;
            }

            // Toggle the slider between zoom and focus distance where supported.
            CameraViewController controller = cameraUi;
            // The controller's activity reference is read again for each call below.
            Reference reference = controller.activityRef;
            boolean supportsFocusDistance = ((CameraActivity) reference.get()).supportsFocusDistance();
            if (supportsFocusDistance) {
                // The ^= flips exposureMode first and then tests the new value. True shows
                // the focus-distance control, false the zoom control.
                if (controller.exposureMode ^= true) {
                    ((CameraActivity) reference.get()).showFocusDistanceControl(true);
                } else {
                    ((CameraActivity) reference.get()).showZoomControl();
                }
                ((CameraActivity) reference.get())
                        .showTip(controller.exposureMode ? R.string.focus_distance : R.string.zoom);
            } else {
                // Without focus-distance support, the flag is forced to false so the slider stays
                // on zoom.
                controller.exposureMode = false;
                ((CameraActivity) reference.get()).showTip(R.string.zoom);
            }
            ((CameraActivity) reference.get()).updateCameraSettings();
            return;
        }

        if (event.action.equals(ActionType.FollowModeChange)) {
            switchFollowMode();
            return;
        }


        if (event.action.equals(ActionType.HandModelChange)) {
            // In manual mode the key moves the scale panel on to the next scale: EV, shutter,
            // ISO, WB, MF, WT and back to EV (the controller's messages 51 to 56 show them).
            CameraViewController controller = cameraUi;
            // Scale cycling happens only while mirrorEnabled is set, which the DISP branch also
            // uses for manual mode.
            if (CameraParams.mirrorEnabled) {
                int code;
                // If no scale is visible, nothing is sent.
                if (controller.evScaleView.getVisibility() == View.VISIBLE) {
                    code = 52;
                } else if (controller.shutterScaleView.getVisibility() == View.VISIBLE) {
                    code = 53;
                } else if (controller.isoScaleView.getVisibility() == View.VISIBLE) {
                    code = 54;
                } else if (controller.wbScaleView.getVisibility() == View.VISIBLE) {
                    code = 55;
                } else if (controller.mfScaleView.getVisibility() == View.VISIBLE) {
                    code = 56;
                } else {
                    if (controller.wtScaleView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    code = 51;
                }
                // The code picks the scale to show after the visible one, with an empty payload.
                controller.postMessage(code, "");
            }
            return;
        }

        if (event.action.equals(ActionType.OpenAlbum)) {
            // In debug mode, the album key does nothing.
            if (!MyApplication.debugMode) {
                Intent intent = new Intent(activity, CAPPlaybackMainActivity.class);
                activity.startActivity(intent);
            }


            return;
        }


        if (event.action.equals(ActionType.DISP)) {
            // The key toggles manual mode, as the setting row does: on, focusView is first sized
            // from the current frame, rotation, texture and screen sizes.
            if (CameraParams.mirrorEnabled) {
                cameraUi.hideManualControls();
            } else {
                CameraSession cameraSession = cameraController.session;
                // Texture and screen sizes come from the session's texture view at the moment
                // manual mode turns on.
                Size size = cameraSession.textureView.getTextureviewSize();
                Size screenSize = cameraSession.textureView.getScreenSize();
                focusView.initData(cameraSession.previewWidth, cameraSession.previewHeight, cameraSession.getDisplayOrientation(), size, screenSize);
                cameraUi.showManualControls();
            }
            return;
        }


        if (event.action.equals(ActionType.OpenMenu)) {
            cameraUi.cycleMenuState();
            return;
        }

        // If the settings menu is open, menuStep is set to −1 and all popups close. Otherwise
        // menuStep is reset to 0 before cycling, so the menu opens from its first step.
        if (event.action.equals(ActionType.CloseMenu)) {
            if (cameraUi.isSettingShowing()) {
                cameraUi.menuStep = -1;
                cameraUi.hideAllPopups();
                return;
            }
            cameraUi.menuStep = 0;
            cameraUi.cycleMenuState();
            return;
        }

        if (event.action.equals(ActionType.PrevMenu)) {
            cameraUi.navigatePrevTab();
            return;
        }

        if (event.action.equals(ActionType.NextMenu)) {
            cameraUi.navigateNextTab();
            return;
        }


        // The path depends on trackingMode and poseMode. With neither set, the track state is
        // cleared and a state update is requested. With tracking only, the track state is cleared
        // and shown again. With pose only, popups close and the follow mode switches. With both
        // set, only the settings refresh runs.
        if (event.action.equals(ActionType.SelectTrack)) {
            if (!trackingController.trackingMode && !trackingController.poseMode) {
                cameraUi.clearTrackState();
                requestStateUpdate();
            } else if (trackingController.trackingMode && !trackingController.poseMode) {
                cameraUi.clearTrackState();
                cameraUi.showTrackState();
            } else if (!trackingController.trackingMode && trackingController.poseMode) {
                cameraUi.hideAllPopups();
                switchFollowMode();
            }
            updateCameraSettings();
            return;
        }

        if (event.action.equals(ActionType.CancelTrack)) {
            switchFollowMode();
            return;
        }


        // A panorama starts only when none is running and the session is idle.
        if (event.action.equals(ActionType.PanoramaStart)) {
            if (bleController.isRecording)
                return;
            if (cameraController.session.isBusy())
                return;
            bleController.startCapture();
            return;
        }


        // A panorama shot is taken only while a run is active and the session is idle.
        if (event.action.equals(ActionType.PanoramaTakePicture)) {
            if (cameraController.session.isBusy()) {
                return;
            }
            if (!bleController.isRecording)
                return;
            takePanoramaPicture();
            return;
        }

        if (event.action.equals(ActionType.PanoramaError)) {
            // A panorama error cancels the capture, and a finish message starts stitching.
            bleController.cancelCapture();
            return;
        }


        if (event.action.equals(ActionType.PanoramaFinish)) {
            bleController.startStitch();
            return;
        }


        if (event.action.equals(ActionType.MoveTimelapseStart)) {
            // Both lapseMillis and elapsedMillis must be positive; with either at 0 nothing
            // starts.
            if (lapseMillis <= 0 || elapsedMillis <= 0)
                return;
            // collecting is set before scheduling, and MoveTimelapseEnd checks it, so an end
            // without a matching start is ignored.
            this.eventBus.collecting = true;
            scheduleTimeLapse(elapsedMillis, lapseMillis, false);
            return;
        }

        if (event.action.equals(ActionType.MoveTimelapseEnd)) {
            if (!this.eventBus.collecting)
                return;
            stopMoveTimelapse();
        }

    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onPoseQueriesEvent(TimestampedHolder event) {
        // The same payload goes to callbackHolder and, as a point sample, to eventBus.
        PoseData pose = event.payload;
        callbackHolder.onPose(pose);
        this.eventBus.onPointSample(event.payload);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // bleDevices becomes a one-element array holding the current dataStore device, replaced on
        // each resume before camera setup starts.
        GimbalModelRegistry.bleDevices = new DeviceType[]{MyApplication.instance.dataStore};
        startCameraSetup();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. setupOverlayButton then
        // reconfigures delayedAction and keeps the existing bleController.
        setIntent(intent);
        setupOverlayButton();
    }
}
