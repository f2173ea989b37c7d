/*
 * Binds the camera screen's buttons, panels and labels from the activity layout, attaches click
 * listeners to them, and changes their visibility, tint and icons as recording, capture mode,
 * device connection, tracking and orientation change. The constructor casts the instance to
 * CameraViewController, and every listener, the message handler and the retry task receive that
 * same object. State is shared through the public view fields, the scale index fields and static
 * CameraParams values such as previewRunning, zoomStep, jpegQuality and sceneMode.
 * showContentScale inflates the manual-scale panel and binds its views. Scale helpers that touch
 * those views depend on it having run, and hideScaleView removes the panel again and restores
 * automatic camera settings.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cap.playback.CAPPlaybackMainActivity;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.AudioSettingView;
import com.aldetro.photo.view.CAPLPCameraModuleSwitcher;
import com.aldetro.photo.view.CameraFaceView;
import com.aldetro.photo.view.CameraFilterView;
import com.aldetro.photo.view.CameraFunctionView;
import com.aldetro.photo.view.CameraResolutionView;
import com.aldetro.photo.view.CameraSetting2View;
import com.aldetro.photo.view.CameraSettingView;
import com.aldetro.photo.view.CameraTimeLapseMoveView;
import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.CameraVideoView;
import com.aldetro.photo.view.FilterBeautyView;
import com.aldetro.photo.view.FilterEffectView;
import com.aldetro.photo.view.FilterFunctionView;
import com.aldetro.photo.view.HandGestureHintView;
import com.aldetro.photo.view.VelronorCameraParameterView;
import com.aldetro.photo.view.LiveView;
import com.aldetro.photo.view.MicView;
import com.aldetro.photo.view.OtherSettingView;
import com.aldetro.photo.view.PanoView;
import com.aldetro.photo.view.SettingView;
import com.aldetro.photo.view.SmartShootPreviewView;
import com.aldetro.photo.view.SmartShootView;
import com.aldetro.photo.view.VerticalSeekBar;
import com.aldetro.photo.view.VoiceSizeView;
import com.aldetro.photo.view.ZoomFocusLayout;
import com.aldetro.photo.view.story.CameraStoryLeftMenuView;
import com.aldetro.photo.view.story.CameraStoryView;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewEV;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewIsoTwo;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewMf;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewShutter;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewWT;
import com.aldetro.photo.widget.scale.HorizontalScaleScrollViewWbTwo;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;
import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateNavigator;

/**
 * Every lookup goes through activityRef.get(), and most methods dereference the result without a
 * null check, so they assume the activity is still alive. cycleFlashMode and updateFlashIcon are
 * the only methods that test for a cleared reference first.
 */
public class CameraControls {

    /**
     * Events the controls report to their owner. The cameraCallback field may be null, and most
     * callers here test for that before calling.
     */
    public interface CameraCallback {
        void onPreviewRefresh();

        void onBluetoothOff();

        void onCameraAction();

        /**
         * Sent by releaseCallbackIdle.
         */
        void onBleInactive();

        void onConnect();

        /**
         * Sent by handleTracking once the other tracking modes are switched off, and by
         * onPreviewLongClick.
         */
        void onObjectStart();

        void onShutter();

        void onBeautyFilterOff();

        void onLiveSettingsClicked();

        /**
         * Sent by applyFollowState and handleTracking when trackingController.trackingMode is set.
         */
        void onTrackingStopped();

        /**
         * applyFollowState passes true when trackingController.trackOnly was false.
         */
        void onGestureChanged(boolean active);

        void onSwitchChanged(boolean enabled);

        /**
         * Sent only from setPersonTracking, and only when trackerPersonIcon exists.
         */
        void onBodyTrackingChanged(boolean enabled);

        void onProjectionAudioChanged(boolean enabled);

        void onOptionToggled(boolean enabled);

        /**
         * The second argument receives setFollowActive's showToast flag, whatever the parameter is
         * called here.
         */
        void onFaceTrackingChanged(boolean enabled, boolean fixedMode);

        void onBeautyFilterSelected(int level);

        void onFilterSelected(String name, ExposureUi.CameraSizeInfo filter);

        /**
         * showFilterIfSupported sends a localized warning through this method, so the callback
         * must be set whenever a filter can be refused.
         */
        void onStampText(String text);

        void onBeautifyRatiosChanged(int whitening, int smoothness, int skinTone);
    }

    /**
     * The activity is held weakly. Code that runs after the activity is gone would get null here.
     */
    public final WeakReference<CameraActivity> activityRef;
    public final Context appContext;
    public final RelativeLayout scaleLayout;
    /**
     * Holds the panel inflated by showContentScale. Each new inflation first removes the previous
     * copy, and hideScaleView detaches it, so at most one copy is attached to scaleLayout.
     */
    public View scaleContentView;
    /**
     * Full display size from getRealMetrics, which includes areas taken by system bars. The
     * centering margins for the 345dp scale box are computed from these values.
     */
    public final int screenWidth;
    public final int screenHeight;
    /**
     * These fields are not final because the constructor assigns them only inside the null check
     * on recordLayout or realtimeContainer. They stay null if that container is missing.
     */
    public LinearLayout voiceAmpLayout;
    public LinearLayout bottomLayout;
    public final LinearLayout leftPreviewLayout;
    public final LinearLayout rightPreviewLayout;
    public final LinearLayout leftSettingLayout;
    public final ImageView switchIcon;
    public final RelativeLayout scanBleLayout;
    public final ImageView scanBleIcon;
    public final ImageView effectIcon;
    public final ImageView takeIcon;
    public final ImageView photoVideoIcon;
    public final LinearLayout followList;
    public final ImageView followIcon;
    public final LinearLayout scanFaceLayout;
    public final ImageView followToggleIcon;
    public final ImageView trackerFaceIcon;
    public final ImageView trackerObjIcon;
    public final ImageView trackerPersonIcon;
    public final ImageView flashIcon;
    public final ImageView functionIcon;
    public final ImageView settingIcon;
    public final ImageView otherSettingIcon;
    public final ImageView homeIcon;
    public final ImageView settingsIcon;
    /** Velronor: opens and closes cameraParameterView, which tints it while shown. */
    public final ImageView parameterButton;
    public final TextView deviceModel1Text;
    public final TextView deviceModel2Text;
    public final TextView workModeText;
    public final TextView appliedModeText;
    public final RotateLayout batteryLayout;
    public final LinearLayout battery1Layout;
    public final LinearLayout battery2Layout;
    public final LinearLayout phoneBattery1Layout;
    public final LinearLayout deviceBattery1Layout;
    public final TextView phoneBatteryText;
    public final TextView deviceBatteryText;
    public final LinearLayout phoneBattery2Layout;
    public final LinearLayout deviceBattery2Layout;
    public final ImageView phoneBatteryIcon;
    public final ImageView deviceBatteryIcon;
    public final RelativeLayout panoramaTipLayout;
    public final LinearLayout panoramaTipRotate;
    public final AVLoadingIndicatorView panoramaLoading;
    public final ImageView panoramaWarningIcon;
    public final TextView panoramaTipText;
    public final Button panoramaOkButton;
    public final LinearLayout switchLayout;
    public final LinearLayout albumLayout;
    public final LinearLayout followLayout;
    public final ImageView albumIcon;
    public final RelativeLayout frameLayout;
    public final FrameLayout settingFrame;
    public final AppCompatImageView galleryIcon;
    public final ImageButton takePhotoButton;
    public final ImageButton pauseVideoButton;
    public final ImageView liveStateIcon;
    public final CAPLPCameraModuleSwitcher cameraModuleSwitcher;
    public final View maskRightView;
    public final View maskLeftView;
    /** Kept square by CallbackDispatcher's layout callback. */
    public View squareView;
    /**
     * Explicitly starts as null and is reassigned in the constructor, so dismissPopups still tests
     * it for null.
     */
    public CameraSettingView cameraSettingView = null;
    public final CameraSetting2View cameraSetting2View;
    public final OtherSettingView otherSettingView;
    public final CameraFunctionView cameraFunctionView;
    public final CameraFilterView cameraFilterView;
    public final RelativeLayout closeCameraLayout;
    public final TextView closeCameraTipText;
    public final RelativeLayout permissionTipLayout;
    public final ImageView exitPanoIcon;
    public final ImageView gestureIcon;
    public final ImageView beautyIcon;
    public final ImageView effectNewIcon;
    public final ImageView filterIcon;
    public final FilterFunctionView filterFunctionView;
    public final FilterBeautyView filterBeautyView;
    public final FilterEffectView filterEffectView;
    public final SmartShootView smartShootView;
    public final SmartShootPreviewView smartShootPreviewView;
    public final ImageView resolutionIcon;
    public final CameraResolutionView resolutionView;
    public final ImageView panoIcon;
    public final PanoView panoView;
    public final ImageView settingNewIcon;
    public final ImageView settingNew2Icon;
    public final SettingView settingView;
    public final LinearLayout filterLayout;
    public final LinearLayout resolutionLayout;
    public final LinearLayout panoLayout;
    public final LinearLayout homeLayout;
    public final CameraTimeLapseMoveView timeLapseMoveView;
    public final CameraTimeLapseView timeLapseView;
    public final CameraTimeLapseNewView timeLapseNewView;
    public final LinearLayout audioLayout;
    public final ImageView audioIcon;
    public final AudioSettingView audioSettingView;
    public final CameraStoryView storyView;
    public final CameraStoryLeftMenuView storyLeftMenuView;
    public final HandGestureHintView handGestureHintView;
    public final RotateLayout mainRotateLayout;
    public final RotateLayout realtimeLayout;
    public final RotateLayout recordLayout;
    public final LinearLayout realtimeContainer;
    public TextView shutterTextView;
    public TextView isoTextView;
    public TextView evTextView;
    public TextView focalTextView;
    public LinearLayout focalLayout;
    public TextView freeMemoryText;
    public TextView recordTimeText;
    public VoiceSizeView voiceAmpView;
    public LinearLayout timelapseTimeLayout;
    public TextView timelapseTimeText;
    public final RotateLayout debugInfoLayout;
    public final MagicIndicator magicIndicator;
    public final RotateNavigator rotateNavigator;
    /**
     * Read by updateRotatedLayouts, whose cases are 0, 90, 180 and 270. The starting value 1
     * matches none of them, so until it is changed the battery panel gets bare 150×130dp params
     * and the realtime and record layouts get rotation 0.
     */
    public int layoutOrientation = 1;
    /**
     * Both are created by showHitchCockPopup and stay null until it first runs.
     * isHitchCockPopupShowing tolerates the null window.
     */
    public HitchCockSettingPanel hitchCockPopup;
    public PopupWindow hitchCockWindow;
    public VelronorCameraParameterView cameraParameterView;
    public CameraFaceView faceView;
    public CameraVideoView videoView;
    public ZoomFocusLayout zoomFocusLayout;
    public LiveView liveView;
    public MicView micView;
    /**
     * Posted to uiHandler elsewhere. resetCaptureButton removes any pending run of it together
     * with resetting longPressCounter.
     */
    public final RetryCounterTask retryTask;
    /**
     * Set from outside after construction. Until it is set, the tracking methods and the face and
     * person helpers skip their callback step.
     */
    public CameraCallback cameraCallback;
    public int selectedScale;
    public int lastStep;
    public int lastScale;
    public final ArrayList<VideoSizeModel> videoSizeList = new ArrayList<>();
    public final ArrayList<VideoSizeModel> previewSizeList = new ArrayList<>();
    public final ArrayList rawList = new ArrayList<>();
    /**
     * postMessage sends every message here; the handler receives the panel at construction.
     */
    public final CameraMessageHandler messageHandler;
    public int lastOrientation;
    /**
     * Scale-panel cursor state. showContentScale resets all of it each time the panel opens:
     * wbStep to 40 and every other value to 0.
     */
    public int wbIndex;
    public int evStep;
    public int evIndex;
    public int isoIndex;
    public int wbStep;
    public int mfIndex;
    public int wtIndex;
    public int shutterIndex;
    public int shutterStep;
    public int isoStep;
    public int wbOffset;
    public HorizontalScaleScrollViewShutter shutterScaleView;
    public HorizontalScaleScrollViewIsoTwo isoScaleView;
    public HorizontalScaleScrollViewWbTwo wbScaleView;
    public HorizontalScaleScrollViewMf mfScaleView;
    public HorizontalScaleScrollViewWT wtScaleView;
    public HorizontalScaleScrollViewEV evScaleView;
    public ImageView scaleImageLeft;
    public ImageView scaleImageRight;
    /**
     * Reset to false by showContentScale for each new panel.
     */
    public boolean wbScrolled = false;
    public boolean isoScrolled = false;
    public boolean mfScrolled = false;
    public boolean shutterScrolled = false;
    public boolean evScrolled = false;
    public boolean wtScrolled = false;
    public LinearLayout scaleTopPlace;
    public LinearLayout scaleBottomPlace;
    public VerticalSeekBar verticalSeekBar;
    public VerticalSeekBar verticalSeekBarSecond;
    public TextView mfTitleText;
    public TextView mfValueText;
    public TextView evTitleText;
    public TextView evValueText;
    public TextView shutterTitleText;
    public TextView wtTitleText;
    public TextView wtValueText;
    public TextView shutterValueText;
    public TextView wbTitleText;
    public TextView wbValueText;
    public TextView isoValueText;
    public TextView isoTitleText;
    /**
     * The last values passed to applyViewRotation.
     */
    public float touchX;
    public float touchY;
    public boolean pendingRefresh = false;
    /**
     * Reset to 0 together with the removal of retryTask in resetCaptureButton.
     */
    public int longPressCounter = 0;
    /**
     * Bound to the looper of the thread that builds this object, normally the UI thread, so
     * runnables posted here run on it.
     */
    public final Handler uiHandler = new Handler();

    /**
     * Binds every view by id from the activity's current layout, so the activity must have set its
     * content view first. Fields whose id is missing end up null. Most later code guards for that,
     * but a few views are used without a check.
     */
    public CameraControls(CameraActivity activity) {
        // The cast succeeds only when this object is a CameraViewController. The listeners and handler
        // created here all receive that panel.
        CameraViewController panel = (CameraViewController) this;
        // This cast is valid only when the object is a CameraViewController, so direct
        // construction of the base type throws ClassCastException.
        retryTask = new RetryCounterTask(panel);
        messageHandler = new CameraMessageHandler(panel);
        activityRef = new WeakReference<>(activity);
        // The application context outlives the activity and is used for dp conversion, colours and
        // inflation.
        appContext = activityRef.get().getApplicationContext();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics fills in the whole physical display size, not the app-usable area.
        activityRef.get().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        boolean flip = CameraParams.flipEnabled;
        RelativeLayout paramsPanel = activityRef.get().findViewById(R.id.content_layout_parameter_display);
        scaleLayout = activityRef.get().findViewById(R.id.content_layout_scale);
        leftPreviewLayout = activityRef.get().findViewById(R.id.ll_preview_left);
        rightPreviewLayout = activityRef.get().findViewById(R.id.ll_preview_right);
        leftSettingLayout = activityRef.get().findViewById(R.id.ll_preview_left_setting);
        switchIcon = activityRef.get().findViewById(R.id.iv_switch);
        scanBleLayout = activityRef.get().findViewById(R.id.rl_scan_ble);
        scanBleIcon = activityRef.get().findViewById(R.id.iv_scan_ble);
        effectIcon = activityRef.get().findViewById(R.id.iv_effect);
        bottomLayout = activityRef.get().findViewById(R.id.ll_take);
        takeIcon = activityRef.get().findViewById(R.id.iv_take);
        photoVideoIcon = activityRef.get().findViewById(R.id.iv_change_photo_video);
        followList = activityRef.get().findViewById(R.id.ll_follow_list);
        followIcon = activityRef.get().findViewById(R.id.iv_follow);
        // Called as soon as followIcon is bound, before the later fields are assigned. It reads
        // only followIcon and MyApplication.
        updateFollowColor();
        scanFaceLayout = activityRef.get().findViewById(R.id.ll_scan_face);
        followToggleIcon = activityRef.get().findViewById(R.id.iv_follow_toggle);
        trackerFaceIcon = activityRef.get().findViewById(R.id.iv_tracker_face);
        trackerObjIcon = activityRef.get().findViewById(R.id.iv_tracker_obj);
        trackerPersonIcon = activityRef.get().findViewById(R.id.iv_tracker_person);
        flashIcon = activityRef.get().findViewById(R.id.iv_flash_camera);
        functionIcon = activityRef.get().findViewById(R.id.iv_camera_function);
        settingIcon = activityRef.get().findViewById(R.id.iv_camera_setting);
        otherSettingIcon = activityRef.get().findViewById(R.id.iv_other_setting);
        homeIcon = activityRef.get().findViewById(R.id.iv_home);
        settingsIcon = activityRef.get().findViewById(R.id.iv_setting);
        parameterButton = activityRef.get().findViewById(R.id.iv_camera_parameter);
        deviceModel1Text = activityRef.get().findViewById(R.id.tv_device_model1);
        deviceModel2Text = activityRef.get().findViewById(R.id.tv_device_model2);
        workModeText = activityRef.get().findViewById(R.id.tv_device_workMode);
        appliedModeText = activityRef.get().findViewById(R.id.tv_device_appliedMode);
        batteryLayout = activityRef.get().findViewById(R.id.ll_battery);
        battery1Layout = activityRef.get().findViewById(R.id.ll_battery1);
        battery2Layout = activityRef.get().findViewById(R.id.ll_battery2);
        phoneBattery1Layout = activityRef.get().findViewById(R.id.ll_phone_battery1);
        deviceBattery1Layout = activityRef.get().findViewById(R.id.ll_device_battery1);
        phoneBatteryText = activityRef.get().findViewById(R.id.tv_phone_battery);
        deviceBatteryText = activityRef.get().findViewById(R.id.tv_device_battery);
        phoneBattery2Layout = activityRef.get().findViewById(R.id.ll_phone_battery2);
        deviceBattery2Layout = activityRef.get().findViewById(R.id.ll_device_battery2);
        phoneBatteryIcon = activityRef.get().findViewById(R.id.iv_phone_battery);
        deviceBatteryIcon = activityRef.get().findViewById(R.id.iv_device_battery);
        panoramaTipLayout = activityRef.get().findViewById(R.id.rl_panorama_tip);
        panoramaTipRotate = activityRef.get().findViewById(R.id.ll_panorama_tip_rotate);
        panoramaLoading = activityRef.get().findViewById(R.id.av_panorama_tip);
        panoramaWarningIcon = activityRef.get().findViewById(R.id.iv_panorama_warning);
        panoramaTipText = activityRef.get().findViewById(R.id.tv_panorama_tip);
        panoramaOkButton = activityRef.get().findViewById(R.id.btn_panorama_ok);
        switchLayout = activityRef.get().findViewById(R.id.ll_switch);
        albumLayout = activityRef.get().findViewById(R.id.ll_album);
        followLayout = activityRef.get().findViewById(R.id.ll_follow);
        albumIcon = activityRef.get().findViewById(R.id.iv_album);
        frameLayout = activityRef.get().findViewById(R.id.rl_frame);
        settingFrame = activityRef.get().findViewById(R.id.fl_setting);
        galleryIcon = activityRef.get().findViewById(R.id.gallery);
        takePhotoButton = activityRef.get().findViewById(R.id.take_photo_when_video_recording);
        pauseVideoButton = activityRef.get().findViewById(R.id.pause_video);
        liveStateIcon = activityRef.get().findViewById(R.id.iv_live_state);
        cameraModuleSwitcher = activityRef.get().findViewById(R.id.camera_switch_module);
        maskRightView = activityRef.get().findViewById(R.id.lp_menu_bg_mask_right);
        maskLeftView = activityRef.get().findViewById(R.id.lp_menu_bg_mask_left);
        squareView = activityRef.get().findViewById(R.id.view_square);
        cameraSettingView = activityRef.get().findViewById(R.id.camera_setting_layout);
        cameraSetting2View = activityRef.get().findViewById(R.id.camera_setting2_layout);
        otherSettingView = activityRef.get().findViewById(R.id.camera_other_setting_layout);
        cameraFunctionView = activityRef.get().findViewById(R.id.camera_function_layout);
        cameraFilterView = activityRef.get().findViewById(R.id.filter_layout);
        closeCameraLayout = activityRef.get().findViewById(R.id.rl_close_camera);
        closeCameraTipText = activityRef.get().findViewById(R.id.tv_close_camera_tip);
        permissionTipLayout = activityRef.get().findViewById(R.id.rl_permission_tip);
        exitPanoIcon = activityRef.get().findViewById(R.id.iv_exit_pano);
        gestureIcon = activityRef.get().findViewById(R.id.iv_gesture);
        beautyIcon = activityRef.get().findViewById(R.id.iv_beautiful);
        effectNewIcon = activityRef.get().findViewById(R.id.iv_effect_new);
        filterIcon = activityRef.get().findViewById(R.id.iv_filter);
        filterFunctionView = activityRef.get().findViewById(R.id.filterFunctionView);
        filterBeautyView = activityRef.get().findViewById(R.id.filterBeautyView);
        filterEffectView = activityRef.get().findViewById(R.id.filterEffectView);
        smartShootView = activityRef.get().findViewById(R.id.smartshootView);
        smartShootPreviewView = activityRef.get().findViewById(R.id.smartShootPreviewView);
        resolutionIcon = activityRef.get().findViewById(R.id.iv_camera_resolution);
        resolutionView = activityRef.get().findViewById(R.id.resolutionView);
        panoIcon = activityRef.get().findViewById(R.id.iv_pano);
        panoView = activityRef.get().findViewById(R.id.panoView);
        settingNewIcon = activityRef.get().findViewById(R.id.iv_setting_new);
        settingNew2Icon = activityRef.get().findViewById(R.id.iv_setting_new2);
        settingView = activityRef.get().findViewById(R.id.settingView);
        LinearLayout groupNew = activityRef.get().findViewById(R.id.ll_setting_new);
        filterLayout = activityRef.get().findViewById(R.id.ll_filter);
        resolutionLayout = activityRef.get().findViewById(R.id.ll_camera_resolution);
        panoLayout = activityRef.get().findViewById(R.id.ll_pano);
        homeLayout = activityRef.get().findViewById(R.id.ll_home);
        timeLapseMoveView = activityRef.get().findViewById(R.id.timelapseMoveView);
        timeLapseView = activityRef.get().findViewById(R.id.timelapseView);
        timeLapseNewView = activityRef.get().findViewById(R.id.timelapseNewView);
        audioLayout = activityRef.get().findViewById(R.id.ll_audio);
        audioIcon = activityRef.get().findViewById(R.id.iv_audio);
        audioSettingView = activityRef.get().findViewById(R.id.audio_setting_layout);
        storyView = activityRef.get().findViewById(R.id.cameraMommentView);
        storyLeftMenuView = activityRef.get().findViewById(R.id.cameraStoryLeftMenuView);
        handGestureHintView = activityRef.get().findViewById(R.id.handGestureHintView);
        mainRotateLayout = activityRef.get().findViewById(R.id.rotatelayout);
        realtimeLayout = activityRef.get().findViewById(R.id.rl_camera_realtime);
        recordLayout = activityRef.get().findViewById(R.id.rl_camera_record);
        realtimeContainer = activityRef.get().findViewById(R.id.camera_realtime_layout);
        magicIndicator = activityRef.get().findViewById(R.id.magic_indicator1);
        // The indicator is optional in the layout. When it is present, its background is made
        // transparent.
        if (magicIndicator != null) {
            magicIndicator.setBackgroundResource(R.color.transparent);
        }
        rotateNavigator = new RotateNavigator(appContext);
        // Reads the orientation requested in the manifest or by code, not the current sensor
        // angle. Only SCREEN_ORIENTATION_LANDSCAPE turns the main RotateLayout to 90.
        int orientation = activityRef.get().getRequestedOrientation();
        if (mainRotateLayout != null && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mainRotateLayout.setOrientation(90, false);
        }
        // These children are looked up inside the container rather than the whole activity. If the
        // container is absent, the five fields stay null.
        if (realtimeContainer != null) {
            shutterTextView = realtimeContainer.findViewById(R.id.tv_shutter);
            isoTextView = realtimeContainer.findViewById(R.id.tv_iso);
            evTextView = realtimeContainer.findViewById(R.id.tv_ev);
            focalTextView = realtimeContainer.findViewById(R.id.tv_focal);
            focalLayout = realtimeContainer.findViewById(R.id.ll_focal);
        }
        // Recording overlay children. The voice amplitude and timelapse rows are toggled later by
        // updateCaptureButtons.
        if (recordLayout != null) {
            freeMemoryText = recordLayout.findViewById(R.id.tv_free_memory);
            recordTimeText = recordLayout.findViewById(R.id.tv_time);
            voiceAmpLayout = recordLayout.findViewById(R.id.ll_voice_amp);
            voiceAmpView = recordLayout.findViewById(R.id.voice_amp);
            timelapseTimeLayout = recordLayout.findViewById(R.id.ll_timelapse_time);
            timelapseTimeText = recordLayout.findViewById(R.id.tv_timelapse_time);
        }
        debugInfoLayout = activityRef.get().findViewById(R.id.rl_debug_info);
        TextView debugInfoText = activityRef.get().findViewById(R.id.debug_info);
        panoramaTipLayout.setOnTouchListener(new ConsumeTouchListener());
        if (homeIcon != null) {
            // Buttons share listener classes and differ by the integer. ControlClickListener: 0
            // home, 1 beauty, 2 gallery, 3 switch, 4 follow toggle, 5 frame, 6 live state.
            // ModeClickListener: 0 gesture, 1 new effect, 2 photo-while-recording, 3 take, 4 BLE
            // scan, 5 exit pano. ShutterClickListener: 0 album, 1 resolution, 2 module switcher, 3
            // pause video, 4 object tracker, 5 panorama OK. CameraClickListener2: 0 filter, 1
            // pano, 2 face tracker, 3 follow layout, 4 person tracker, 5 flash.
            homeIcon.setOnClickListener(new ControlClickListener(panel, 0));
        }
        if (albumIcon != null) {
            albumIcon.setOnClickListener(new ShutterClickListener(panel, 0));
        }
        if (galleryIcon != null) {
            galleryIcon.setOnClickListener(new ControlClickListener(panel, 2));
        }
        if (takePhotoButton != null) {
            takePhotoButton.setOnClickListener(new ModeClickListener(panel, 2));
        }
        if (cameraModuleSwitcher != null) {
            cameraModuleSwitcher.setOnClickListener(new ShutterClickListener(panel, 2));
        }
        if (parameterButton != null) {
            // cameraParameterView is not assigned in this constructor, so it must be set before
            // the first tap or the click throws a NullPointerException.
            parameterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cameraParameterView.isShowing()) {
                        cameraParameterView.dismiss();
                    } else {
                        cameraParameterView.show();
                    }
                }
            });
        }
        // These three views are used without null checks, so the layout must contain them or
        // construction fails.
        switchIcon.setOnClickListener(new ControlClickListener(panel, 3));
        takeIcon.setOnClickListener(new ModeClickListener(panel, 3));
        pauseVideoButton.setOnClickListener(new ShutterClickListener(panel, 3));
        if (followLayout != null) {
            followLayout.setOnClickListener(new CameraClickListener2(panel, 3));
        }
        if (followList != null) {
            // Setting any click listener makes the list clickable, so taps on it are consumed by
            // the list and do not reach the views behind it.
            followList.setOnClickListener(new NoOpClickListener());
        }
        if (followToggleIcon != null) {
            followToggleIcon.setOnClickListener(new ControlClickListener(panel, 4));
        }
        if (trackerFaceIcon != null) {
            trackerFaceIcon.setOnClickListener(new CameraClickListener2(panel, 2));
        }
        if (trackerObjIcon != null) {
            trackerObjIcon.setOnClickListener(new ShutterClickListener(panel, 4));
            trackerObjIcon.setOnLongClickListener(new LongClickHandler(panel));
        }
        if (trackerPersonIcon != null) {
            trackerPersonIcon.setOnClickListener(new CameraClickListener2(panel, 4));
        }
        // frameLayout, scanBleLayout, panoramaOkButton, closeCameraLayout and exitPanoIcon must
        // also exist in the layout, since they are used without checks.
        frameLayout.setOnClickListener(new ControlClickListener(panel, 5));
        scanBleLayout.setOnClickListener(new ModeClickListener(panel, 4));
        panoramaOkButton.setOnClickListener(new ShutterClickListener(panel, 5));
        if (flashIcon != null) {
            flashIcon.setOnClickListener(new CameraClickListener2(panel, 5));
        }
        if (liveStateIcon != null) {
            liveStateIcon.setOnClickListener(new ControlClickListener(panel, 6));
        }
        if (cameraModuleSwitcher != null) {
            // Besides its click listener, the module switcher reports its own switch events
            // through this delegate.
            cameraModuleSwitcher.setSwitchCallback(new SwitcherDelegate(panel));
        }
        closeCameraLayout.setOnTouchListener(new DismissTouchListener(panel));
        exitPanoIcon.setOnClickListener(new ModeClickListener(panel, 5));
        if (gestureIcon != null) {
            gestureIcon.setOnClickListener(new ModeClickListener(panel, 0));
        }
        if (filterIcon != null) {
            filterIcon.setOnClickListener(new CameraClickListener2(panel, 0));
        }
        if (beautyIcon != null) {
            beautyIcon.setOnClickListener(new ControlClickListener(panel, 1));
        }
        if (effectNewIcon != null) {
            effectNewIcon.setOnClickListener(new ModeClickListener(panel, 1));
        }
        if (resolutionIcon != null) {
            resolutionIcon.setOnClickListener(new ShutterClickListener(panel, 1));
        }
        if (panoIcon != null) {
            panoIcon.setOnClickListener(new CameraClickListener2(panel, 1));
        }
    }

    /**
     * setColorFilter with 0 applies a fully transparent colour, which leaves the icon's own
     * colours. With -1 (opaque white), the icon is drawn solid white. A custom icon theme
     * therefore keeps the artwork, and the default theme shows a white follow icon.
     */
    public final void updateFollowColor() {
        if (followIcon != null) {
            if (MyApplication.instance.hasCustomIconTheme()) {
                followIcon.setColorFilter(0);
            } else {
                followIcon.setColorFilter(-1);
            }
        }
    }

    /**
     * Shows both scroll arrows, then hides one near either end of the scale. For example, with
     * scrollX 100: index 10 hides the left arrow, index 90 hides the right, and index 50 keeps
     * both. The arrow views come from showContentScale, which must have run.
     */
    public static void updateScrollArrows(CameraControls controls, int index, int scrollX) {
        controls.scaleImageLeft.setVisibility(View.VISIBLE);
        controls.scaleImageRight.setVisibility(View.VISIBLE);
        // When scrollX is below 42, both conditions can hold. The first branch wins, so the left
        // arrow is the one hidden.
        if (index < 21) {
            controls.scaleImageLeft.setVisibility(View.GONE);
            controls.scaleImageRight.setVisibility(View.VISIBLE);
        } else if (index > scrollX - 21) {
            controls.scaleImageLeft.setVisibility(View.VISIBLE);
            controls.scaleImageRight.setVisibility(View.GONE);
        }
    }

    /**
     * Paints all twelve scale labels white, then paints the given pair in the app accent colour,
     * so only one label pair is highlighted at a time. The labels are bound in showContentScale.
     */
    public static void setScaleTextColors(CameraViewController panel, TextView leftText, TextView rightText) {
        panel.shutterValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.shutterTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.isoValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.isoTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.wbValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.wbTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.mfValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.mfTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.evValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.evTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.wtValueText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        panel.wtTitleText.setTextColor(panel.getResources().getColor(com.just.agentweb.R.color.white));
        leftText.setTextColor(panel.getResources().getColor(R.color.app_basis));
        rightText.setTextColor(panel.getResources().getColor(R.color.app_basis));
    }

    /**
     * Moves the step one unit toward zero whenever its magnitude exceeds 1. For example, 3 becomes
     * 2, -3 becomes -2, and 1, 0 and -1 come back unchanged.
     */
    public static int clampStep(int step) {
        boolean flip = CameraParams.flipEnabled;
        if (step > 1) {
            return step - 1;
        }
        return step < -1 ? step + 1 : step;
    }

    /**
     * A null target is skipped, so callers can pass optional views directly.
     */
    public static void applyRotation(float x, float y, View target) {
        if (target != null) {
            RotationAnimationUtil.animateRotation(x, y, target);
        }
    }

    /**
     * recording hides most controls with INVISIBLE, which keeps their layout space, and disables
     * the gallery. panoramaOrDisabled leaves the beauty, effect and filter icons untouched.
     * liveWithGesture only affects whether the gesture icon shows in Live mode.
     */
    public void updateCaptureButtons(boolean recording, boolean panoramaOrDisabled, boolean liveWithGesture) {
        CameraActivity activity = activityRef.get();
        CaptureMode mode = activity.captureMode;
        // In SamrtShoot mode the home, photo/video and new-setting icons are left as they are,
        // because updateModeUi controls them there.
        if (homeIcon != null && mode != CaptureMode.SamrtShoot) {
            homeIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (!panoramaOrDisabled) {
            if (beautyIcon != null) {
                beautyIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
            }
            if (effectNewIcon != null) {
                effectNewIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
            }
            if (filterIcon != null) {
                filterIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (photoVideoIcon != null && mode != CaptureMode.SamrtShoot) {
            photoVideoIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (settingIcon != null) {
            settingIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (functionIcon != null) {
            functionIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (settingsIcon != null) {
            settingsIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (settingNewIcon != null && mode != CaptureMode.SamrtShoot) {
            settingNewIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (resolutionIcon != null) {
            resolutionIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        // This checks the session's own recording flag, not the recording argument. If the session
        // is not recording, the effect icon keeps its current visibility.
        if (activity.cameraController.session.isRecording() && !panoramaOrDisabled && effectIcon != null) {
            effectIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (galleryIcon != null) {
            galleryIcon.setEnabled(!recording);
        }
        if (cameraModuleSwitcher != null) {
            cameraModuleSwitcher.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (switchIcon != null) {
            switchIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (albumLayout != null) {
            albumLayout.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        // The photo-while-recording button changes only when the session is recording, pausing is
        // supported and no custom icon theme is active. In every other case it keeps its current
        // state.
        if (activity.cameraController.session.isRecording()
                && activity.cameraController.settings.supportsPauseRecording()
                && !MyApplication.instance.hasCustomIconTheme()) {
            if (takePhotoButton != null) {
                takePhotoButton.setVisibility(recording ? View.VISIBLE : View.GONE);
            }
        }
        // Not recording: the voice amplitude row comes back, the timelapse time row is removed,
        // and the take icon is reset.
        if (!recording) {
            if (voiceAmpLayout != null) {
                voiceAmpLayout.setVisibility(View.VISIBLE);
            }
            if (timelapseTimeLayout != null) {
                timelapseTimeLayout.setVisibility(View.GONE);
            }
            if (takeIcon != null) {
                takeIcon.setImageResource(R.mipmap.ic_camera_take_video_normal);
            }
            // The video icon set just before is overwritten here by the icon that matches
            // videoMode, so the take icon reflects photo or video mode.
            resetCaptureButton();
            // In TimeLapse mode the timelapse panel reopens after recording, unless the settings
            // panel is on screen.
            if (mode == CaptureMode.TimeLapse && timeLapseNewView != null) {
                if (settingView == null || !settingView.isShowing()) {
                    timeLapseNewView.show();
                }
            }
        } else {
            if (takeIcon != null) {
                takeIcon.setImageResource(R.mipmap.ic_camera_record_stop);
            }
            if (timeLapseNewView != null) {
                timeLapseNewView.dismiss();
            }
        }
        if (gestureIcon != null) {
            // While recording, the gesture icon is hidden. Otherwise it is shown only for the
            // listed modes. Other modes keep whatever visibility they had.
            if (recording) {
                gestureIcon.setVisibility(View.INVISIBLE);
            } else if (mode == CaptureMode.RecordVideo
                    || mode == CaptureMode.TakePicture
                    || mode == CaptureMode.SlowMotion
                    || mode == CaptureMode.VLOG
                    || (mode == CaptureMode.Live && liveWithGesture)
                    || (mode == CaptureMode.TimeLapse && MyApplication.instance.supportsTimeLapseGesture())) {
                gestureIcon.setVisibility(View.VISIBLE);
            }
        }
        // The follow icon is changed here only in the two move modes.
        if (followIcon != null
                && (mode.equals(CaptureMode.RecordVideoMove) || mode.equals(CaptureMode.TimeLapseMove))) {
            if (recording) {
                followIcon.setVisibility(View.INVISIBLE);
            } else {
                followIcon.setVisibility(View.VISIBLE);
            }
        }
        // Starting a recording closes every open panel. hideAllPopups passes false, so the live
        // panel stays open.
        if (recording) {
            hideAllPopups();
        }
    }

    /**
     * Runs the general update with panoramaOrDisabled true, then overrides panorama-specific
     * controls. The follow icon is always hidden, and the album row is collapsed with GONE instead
     * of INVISIBLE. deviceType is not read.
     */
    public void updatePanoramaCaptureButtons(DeviceType deviceType, boolean recording) {
        updateCaptureButtons(recording, true, false);
        if (effectIcon != null) {
            effectIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
        if (followIcon != null) {
            followIcon.setVisibility(View.INVISIBLE);
        }
        galleryIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        if (albumLayout != null) {
            albumLayout.setVisibility(recording ? View.GONE : View.VISIBLE);
        }
        if (photoVideoIcon != null) {
            photoVideoIcon.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * CameraParams.jpegQuality is switched on as an angle of 0, 90, 180 or 270; any other value
     * changes nothing. Each case re-centres the 345dp scale box and rotates its inner row to
     * match. With no inflated panel, nothing happens.
     */
    public final void updateScaleLayoutRotation() {
        switch (CameraParams.jpegQuality) {
            case 0:
                if (scaleContentView == null) {
                    break;
                }
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
                // Centring example: a 1080 px wide screen with 345dp = 1035 px gives a left margin
                // of (1080 − 1035) / 2 = 22 px.
                params0.setMargins((screenWidth - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2, (screenHeight - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2, 0, 0);
                scaleLayout.setLayoutParams(params0);
                LinearLayout inner0 = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear);
                inner0.setRotation(0.0f);
                scaleTopPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_top);
                scaleBottomPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_buttom);
                scaleTopPlace.setVisibility(View.VISIBLE);
                scaleBottomPlace.setVisibility(View.GONE);
                break;
            // For the sideways angles, the left margin gets an extra 140 raw pixels. With the
            // example above it becomes 22 + 140 = 162 px. Only this case shows the bottom
            // placeholder instead of the top one; 270 rotates the row by −90.
            case 90:
                if (scaleContentView == null) {
                    break;
                }
                int marginV = (screenHeight - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2;
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
                params2.setMargins((screenWidth - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2 + 140, marginV, 0, 0);
                scaleLayout.setLayoutParams(params2);
                LinearLayout inner2 = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear);
                inner2.setRotation(90.0f);
                scaleTopPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_top);
                scaleBottomPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_buttom);
                scaleTopPlace.setVisibility(View.GONE);
                scaleBottomPlace.setVisibility(View.VISIBLE);
                break;
            case 180:
                if (scaleContentView == null) {
                    break;
                }
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
                params1.setMargins((screenWidth - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2, (screenHeight - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2, 0, 0);
                scaleLayout.setLayoutParams(params1);
                LinearLayout inner1 = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear);
                inner1.setRotation(180.0f);
                scaleTopPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_top);
                scaleBottomPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_buttom);
                scaleTopPlace.setVisibility(View.VISIBLE);
                scaleBottomPlace.setVisibility(View.GONE);
                break;
            case 270:
                if (scaleContentView == null) {
                    break;
                }
                int marginV1 = (screenHeight - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2;
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
                params3.setMargins((screenWidth - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2 + 140, marginV1, 0, 0);
                scaleLayout.setLayoutParams(params3);
                LinearLayout inner3 = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear);
                inner3.setRotation(-90.0f);
                scaleTopPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_top);
                scaleBottomPlace = (LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear_place_buttom);
                scaleTopPlace.setVisibility(View.VISIBLE);
                scaleBottomPlace.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the layout params for the battery, BLE scan, realtime, record and debug panels from
     * layoutOrientation. Params are created fresh on each call, so rules from an earlier
     * orientation never carry over.
     */
    public void updateRotatedLayouts() {
        RelativeLayout.LayoutParams batteryParams = new RelativeLayout.LayoutParams(
                ScreenUtils2.dpToPx(appContext, 150.0f),
                ScreenUtils2.dpToPx(appContext, 130.0f));
        RelativeLayout.LayoutParams scanBleParams = new RelativeLayout.LayoutParams(
                ScreenUtils2.dpToPx(appContext, 35.0f),
                ScreenUtils2.dpToPx(appContext, 35.0f));
        // 180 is the starting value, so the 180 case of the second switch keeps that rotation
        // without assigning it.
        int rotation = 180;
        // The battery panel is turned opposite to the layout angle in the sideways cases: 90
        // rotates it to 270 and 270 rotates it to 90. 0 and 180 pass layoutOrientation through.
        switch (layoutOrientation) {
            case 0:
                batteryParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                batteryParams.setMargins(ScreenUtils2.dpToPx(appContext, 10.0f), ScreenUtils2.dpToPx(appContext, 26.0f), 0, 0);
                batteryLayout.setOrientation(layoutOrientation, true);
                // The BLE scan button is moved only for 0 and 270, and never in compact mode. For
                // 90 and 180 it keeps its previous params.
                if (scanBleLayout != null && !MyApplication.isCompactMode()) {
                    scanBleParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                    scanBleParams.setMargins(ScreenUtils2.dpToPx(appContext, 10.0f), 0, 0, ScreenUtils2.dpToPx(appContext, 20.0f));
                    scanBleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    scanBleLayout.setLayoutParams(scanBleParams);
                }
                break;
            case 90:
                batteryParams.addRule(RelativeLayout.LEFT_OF, rightPreviewLayout.getId());
                batteryParams.setMargins(0, ScreenUtils2.dpToPx(appContext, 20.0f), ScreenUtils2.dpToPx(appContext, 20.0f), 0);
                batteryLayout.setOrientation(270, true);
                break;
            case 180:
                batteryParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                batteryParams.setMargins(0, 0, ScreenUtils2.dpToPx(appContext, 80.0f), ScreenUtils2.dpToPx(appContext, 20.0f));
                batteryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                batteryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                batteryLayout.setOrientation(layoutOrientation, true);
                break;
            case 270:
                batteryParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                batteryParams.setMargins(ScreenUtils2.dpToPx(appContext, 15.0f), 0, 0, ScreenUtils2.dpToPx(appContext, 20.0f));
                batteryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                batteryLayout.setOrientation(90, true);
                if (scanBleLayout != null && !MyApplication.isCompactMode()) {
                    scanBleParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                    scanBleParams.setMargins(ScreenUtils2.dpToPx(appContext, 10.0f), ScreenUtils2.dpToPx(appContext, 20.0f), 0, 0);
                    scanBleLayout.setLayoutParams(scanBleParams);
                }
                break;
        }
        // Applied after the switch, so an unmatched orientation still replaces the battery params
        // with the bare 150×130dp size.
        batteryLayout.setLayoutParams(batteryParams);
        // The debug overlay wraps its content and sits at the bottom. It is at the right edge
        // except in orientation 0, where it sits at the left with a 90dp margin. removeRule on
        // fresh params has no effect.
        RelativeLayout.LayoutParams debugParams = new RelativeLayout.LayoutParams(-2, -2);
        debugParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (layoutOrientation == 0) {
            debugParams.setMargins(ScreenUtils2.dpToPx(appContext, 90.0f), 0, 0, 0);
            debugParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            debugParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        RelativeLayout.LayoutParams realtimeLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The realtime and record panels go to opposite edges. The rotations are: 0 gives 0, 270
        // gives 90, 180 gives 180 and 90 gives 270.
        switch (layoutOrientation) {
            case 0:
                realtimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                realtimeLayoutParams.setMargins(0, 0, 0, ScreenUtils2.dpToPx(appContext, 25.0f));
                recordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                recordLayoutParams.setMargins(0, ScreenUtils2.dpToPx(appContext, 20.0f), 0, 0);
                rotation = 0;
                break;
            case 270:
                realtimeLayoutParams.addRule(RelativeLayout.LEFT_OF, rightPreviewLayout.getId());
                realtimeLayoutParams.setMargins(0, 0, ScreenUtils2.dpToPx(appContext, 25.0f), 0);
                recordLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                recordLayoutParams.setMargins(ScreenUtils2.dpToPx(appContext, 20.0f), 0, 0, 0);
                rotation = 90;
                break;
            case 180:
                realtimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                realtimeLayoutParams.setMargins(0, ScreenUtils2.dpToPx(appContext, 20.0f), 0, 0);
                recordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                recordLayoutParams.setMargins(0, 0, 0, ScreenUtils2.dpToPx(appContext, 20.0f));
                break;
            case 90:
                realtimeLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftPreviewLayout.getId());
                realtimeLayoutParams.setMargins(ScreenUtils2.dpToPx(appContext, 20.0f), 0, 0, 0);
                recordLayoutParams.addRule(RelativeLayout.LEFT_OF, rightPreviewLayout.getId());
                rotation = 270;
                break;
            // Any other value, including the starting value 1, falls through to here with rotation
            // 0 and no placement rules.
            default:
                rotation = 0;
                break;
        }
        if (realtimeLayout != null) {
            realtimeLayout.setOrientation(rotation, true);
            realtimeLayout.setLayoutParams(realtimeLayoutParams);
        }
        if (recordLayout != null) {
            recordLayout.setOrientation(rotation, true);
            recordLayout.setLayoutParams(recordLayoutParams);
        }
        if (debugInfoLayout != null) {
            debugInfoLayout.setOrientation(rotation, true);
            debugInfoLayout.setLayoutParams(debugParams);
        }
    }

    /**
     * Closes every panel and menu, then restores the left preview column and, where allowed, the
     * realtime panel. isClosePanel matters only for the live panel, which is closed only outside
     * Live mode and only when the flag is true.
     */
    public void dismissPopups(boolean isClosePanel) {
        hideLeftMask();
        if (maskRightView.getVisibility() == View.VISIBLE) {
            maskRightView.setVisibility(View.GONE);
        }
        hideFollowList();
        if (cameraFilterView.isShowing()) {
            cameraFilterView.dismiss();
        }
        if (cameraFunctionView.isShowing()) {
            cameraFunctionView.dismiss();
        }
        if (cameraSettingView != null && cameraSettingView.isShowing()) {
            cameraSettingView.dismiss();
        }
        if (cameraSetting2View != null && cameraSetting2View.isShowing()) {
            cameraSetting2View.dismiss();
        }
        if (otherSettingView != null && otherSettingView.isShowing()) {
            otherSettingView.dismiss();
        }
        if (settingIcon != null) {
            settingIcon.setColorFilter(0);
        }
        if (filterFunctionView != null && filterFunctionView.isShowing()) {
            filterFunctionView.dismiss();
        }
        if (filterBeautyView != null && filterBeautyView.isShowing()) {
            filterBeautyView.dismiss();
        }
        if (filterEffectView != null && filterEffectView.isShowing()) {
            filterEffectView.dismiss();
        }
        if (resolutionView != null && resolutionView.isShowing()) {
            resolutionView.dismiss();
        }
        if (panoView != null && panoView.isShowing()) {
            panoView.dismiss();
        }
        if (settingView != null && settingView.isShowing()) {
            settingView.dismiss();
        }
        if (timeLapseView != null && timeLapseView.isShowing()) {
            timeLapseView.dismiss();
        }
        if (timeLapseMoveView != null && timeLapseMoveView.isShowing()) {
            timeLapseMoveView.dismiss();
        }
        // The live panel stays open in Live mode.
        if (liveView != null && activityRef.get().captureMode != CaptureMode.Live && isClosePanel) {
            liveView.dismiss();
        }
        // The hitchcock window stays open while the capture mode is HitchCock.
        if (activityRef.get().captureMode != CaptureMode.HitchCock && isHitchCockPopupShowing()) {
            hitchCockWindow.dismiss();
        }
        // The audio panel is dismissed without checking whether it is showing.
        if (audioSettingView != null) {
            audioSettingView.dismiss();
        }
        // While smart shoot is showing, neither the timelapse panel nor the realtime panel is
        // touched. Otherwise the timelapse panel closes unless the mode is TimeLapse, and realtime
        // comes back unless the story menu is open.
        if (smartShootView == null || !smartShootView.isShowing()) {
            if (timeLapseNewView != null && timeLapseNewView.isShowing()
                    && activityRef.get().captureMode != CaptureMode.TimeLapse) {
                timeLapseNewView.dismiss();
            }
            if (storyLeftMenuView == null || !storyLeftMenuView.isShowing()) {
                setRealtimeVisible(true);
            }
        }
        // If the left settings column is open, it is swapped back for the preview column.
        if (leftSettingLayout != null && leftSettingLayout.getVisibility() == View.VISIBLE) {
            leftSettingLayout.setVisibility(View.GONE);
            leftPreviewLayout.setVisibility(View.VISIBLE);
        }
        // Also shows the left preview column when the story menu exists but is closed.
        if (storyLeftMenuView != null && !storyLeftMenuView.isShowing()) {
            leftPreviewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes false, so the live panel is never closed from here.
     */
    public void hideAllPopups() {
        dismissPopups(false);
    }

    /**
     * The left mask and the battery panel take turns. Hiding the mask brings the battery back and
     * re-runs updateRotatedLayouts, which gives it params for the current orientation. If the mask
     * is already hidden, nothing happens.
     */
    public final void hideLeftMask() {
        if (maskLeftView.getVisibility() == View.VISIBLE) {
            maskLeftView.setVisibility(View.GONE);
            if (batteryLayout != null && (batteryLayout.getVisibility() == View.GONE
                    || batteryLayout.getVisibility() == View.INVISIBLE)) {
                batteryLayout.setVisibility(View.VISIBLE);
                updateRotatedLayouts();
            }
        }
    }

    /**
     * Showing the mask removes the battery panel with GONE. hideLeftMask later restores it.
     */
    public final void showLeftMask() {
        if (maskLeftView.getVisibility() == View.GONE) {
            maskLeftView.setVisibility(View.VISIBLE);
            if (batteryLayout != null) {
                batteryLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the manual scale panel and returns the camera to automatic settings. It proceeds when
     * the panel is visible or previewRunning is still set, and returns only when both are off.
     */
    public final void hideScaleView() {
        if (scaleLayout.getVisibility() != View.VISIBLE && !CameraParams.previewRunning) {
            return;
        }
        CameraParams.previewRunning = false;
        scaleLayout.setVisibility(View.GONE);
        // If the panel was never inflated, the method stops after hiding the layout. In that case
        // the camera-setting reset below is skipped.
        if (shutterScaleView == null) {
            return;
        }
        shutterScaleView.setVisibility(View.GONE);
        isoScaleView.setVisibility(View.GONE);
        wbScaleView.setVisibility(View.GONE);
        mfScaleView.setVisibility(View.GONE);
        wtScaleView.setVisibility(View.GONE);
        // Leaves the EV scale as the visible one, matching the default state of a fresh panel.
        evScaleView.setVisibility(View.VISIBLE);
        LinearLayout scaleContent = scaleContentView.findViewById(R.id.frag_content_scale_linear);
        scaleContent.setVisibility(View.GONE);
        scaleLayout.removeView(scaleContentView);
        // ISO goes back to "auto", the option list and manual focus are switched off, and exposure
        // is set to 0, or to 1 when night mode is on.
        activityRef.get().setIsoValue("auto");
        activityRef.get().applyOptionList(false);
        activityRef.get().setManualFocusMode(false);
        if (!CameraParams.nightModeEnabled) {
            activityRef.get().setExposure(0.0f);
        } else {
            activityRef.get().setExposure(1.0f);
        }
        // previewRunning is already false here, so updateScaleMode sets zoomStep to 1.
        updateScaleMode();
        setRealtimeVisible(true);
        // With previewRunning false, updateScaleGimbal ends with value 30 and sends it.
        updateScaleGimbal();
    }

    /**
     * Hides the home button and its row, then pins the resolution icon to the bottom with a 20dp
     * margin. When resolutionLayout exists, resolutionIcon must exist too.
     */
    public final void hideHomeAndPano() {
        if (homeIcon != null) {
            homeIcon.setVisibility(View.GONE);
        }
        if (homeLayout != null) {
            homeLayout.setVisibility(View.GONE);
        }
        if (resolutionLayout != null) {
            resolutionLayout.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resolutionIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtils2.dpToPx(appContext, 20.0f));
            resolutionIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * visible is honoured only in night mode. Even then, while the timelapse panel is showing, the
     * call returns without changing anything.
     */
    public final void setRealtimeVisible(boolean visible) {
        if (realtimeLayout != null) {
            int visibility = View.GONE;
            boolean isNightMode = CameraParams.nightModeEnabled;
            // Without this setting the realtime panel always stays hidden
            if (isNightMode) {
                if (timeLapseNewView != null && timeLapseNewView.isShowing()) {
                    return;
                }
                if (visible) {
                    visibility = View.VISIBLE;
                }
            }
            realtimeLayout.setVisibility(visibility);
        }
    }

    /**
     * Stores in CameraParams.zoomStep which scale is active, 1 to 6, checking in the order EV,
     * shutter, ISO, WB, MF, WT. When the panel is closed or previewRunning is false, the value is
     * 1. The scale views must be bound whenever the panel is visible.
     */
    public final void updateScaleMode() {
        if (scaleLayout != null) {
            CameraParams.zoomStep = 1;
            if (CameraParams.previewRunning && scaleLayout.getVisibility() == View.VISIBLE) {
                if (evScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 1;
                } else if (shutterScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 2;
                } else if (isoScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 3;
                } else if (wbScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 4;
                } else if (mfScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 5;
                } else if (wtScaleView.getVisibility() == View.VISIBLE) {
                    CameraParams.zoomStep = 6;
                }
            }
        }
    }

    /**
     * Picks the gimbal value and sends it. It is 90 when the EV, shutter, ISO or WB scale is
     * visible, otherwise 1, and 30 whenever previewRunning is false. For example, right after
     * showContentScale the EV scale is visible and the preview is running, so 90 is sent. The
     * scale views must already be bound.
     */
    public final void updateScaleGimbal() {
        int gimbalValue = 90;
        if (evScaleView.getVisibility() != View.VISIBLE
                && shutterScaleView.getVisibility() != View.VISIBLE
                && isoScaleView.getVisibility() != View.VISIBLE
                && wbScaleView.getVisibility() != View.VISIBLE) {
            if (mfScaleView.getVisibility() != View.VISIBLE) {
                wtScaleView.getVisibility();
            }
            gimbalValue = 1;
        }
        if (!CameraParams.previewRunning) {
            gimbalValue = 30;
        }
        if (gimbalValue > 0) {
            activityRef.get().sendGimbalCommand(gimbalValue);
        }
    }

    /**
     * Opens the manual scale panel: it builds the ISO list, reads camera limits into CameraParams,
     * inflates a fresh panel, resets cursor state, binds labels and scales, and hides rows the
     * camera cannot use. It returns at once if the panel is already visible or previewRunning is
     * set.
     */
    public final void showContentScale() {
        int left;
        if (scaleLayout.getVisibility() != View.GONE || CameraParams.previewRunning) {
            return;
        }
        // Before any layout work, it calls the activity's setScaleState with 0 and posts TRACKING
        // on the default EventBus.
        activityRef.get().setScaleState(0);
        EventBus.getDefault().post(TrackingType.TRACKING);

        // Built-in ISO steps are kept as strings and parsed below. Each entry must be a valid
        // integer.
        String[] defaultIsoStrings = {"29", "40", "50", "64", "80", "100", "125", "160", "200",
                "250", "320", "400", "500", "640", "800", "1000", "1250", "1600", "1856", "2000",
                "2200", "2300"};
        CameraParams.isoValues = new ArrayList<>(Arrays.asList(defaultIsoStrings));

        // The range comes from the session's min and max ISO. Only the lower bound is used when
        // the list is filtered.
        CameraParams.isoRange = new Range<>(activityRef.get().cameraController.session.minIso,
                activityRef.get().cameraController.session.maxIso);
        int minIso = CameraParams.isoRange.getLower();
        ArrayList<String> isoList = new ArrayList<>();
        // Keep only the values above the camera's minimum ISO
        for (int i = 0; i < CameraParams.isoValues.size(); i++) {
            // Keeps only steps strictly above the minimum, then puts the minimum first. For
            // example, with minIso 50 the list becomes 50, 64, 80 and so on. With minIso 100 it
            // becomes 100, 125, and so on. The strict comparison keeps the minimum from appearing
            // twice.
            if (minIso < Integer.valueOf(CameraParams.isoValues.get(i))) {
                isoList.add(CameraParams.isoValues.get(i).toString());
            }
        }
        isoList.add(0, String.valueOf(minIso));
        CameraParams.isoValues = isoList;

        // Centres the 345dp box on the full display, as updateScaleLayoutRotation does.
        int marginLeft = (screenWidth - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2;
        int marginTop = (screenHeight - ScreenUtils2.dpToPx(appContext, 345.0f)) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
        params.setMargins(marginLeft, marginTop, 0, 0);

        String device = Build.MODEL;
        // One specific device model gets the same extra 140 px left offset that the sideways
        // orientations use.
        if ("SM-N9500".equals(device)) {
            left = 140 + marginLeft;
            params.setMargins(left, marginTop, 0, 0);
        }

        scaleLayout.setLayoutParams(params);
        CameraParams.previewRunning = true;
        // When the minimum focus distance is 0, this value is exactly 1.0, and the MF row is
        // hidden further down.
        CameraParams.exposureScale = activityRef.get().cameraController.session.minFocusDistance + 1.0f;

        if ("H8296".equals(device)) {
            CameraParams.defaultAperture = 0.4d;
        }

        // Stores the maximum zoom minus 1, and the magnitude of the most negative EV step.
        CameraParams.focalLength = activityRef.get().cameraController.session.characteristics.getMaxZoom() - 1.0d;
        CameraParams.minAperture = Math.abs(activityRef.get().cameraController.session.minEv);
        CameraParams.exposureRange = activityRef.get().getExposureTimeRange();

        // Upper bound of the exposure-time range, in the same units as the stored preference,
        // whose default is 33333333.
        long exposureTime = CameraParams.exposureRange.getUpper();
        long availableExposure = activityRef.get().cameraController.settings.preferences.getLong("preference_exposure_time", 33333333L);
        if (availableExposure > 0) {
            // Label is "1/" followed by an integer quotient. Upper 100000000 with preference
            // 33333333: 200000000 / 33333333 = 6, so "1/6". Upper at or above 500000000 uses
            // 1000000000 / 33333333 = 30, so "1/30". A zero or negative preference leaves
            // defaultMode unchanged.
            CameraParams.defaultMode = "1/" + (exposureTime < 500000000 ? (2 * exposureTime) / availableExposure : 1000000000 / availableExposure);
        }

        // Drops any panel left from an earlier opening, so the next inflate adds the only copy.
        if (scaleContentView != null) {
            scaleLayout.removeView(scaleContentView);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        // Inflated with a null parent and then added, so the root's layout params come from
        // scaleLayout.addView.
        scaleContentView = LayoutInflater.from(appContext).inflate(R.layout.fragment_content_scale_linear, null);
        scaleLayout.addView(scaleContentView);
        ((LinearLayout) scaleContentView.findViewById(R.id.frag_content_scale_linear)).setVisibility(View.VISIBLE);
        scaleTopPlace = scaleContentView.findViewById(R.id.frag_content_scale_linear_place_top);
        scaleBottomPlace = scaleContentView.findViewById(R.id.frag_content_scale_linear_place_buttom);
        // Resets all cursors to their starting values. wbStep starts at 40 and every other value
        // at 0.
        shutterScrolled = false;
        isoScrolled = false;
        evScrolled = false;
        mfScrolled = false;
        wtScrolled = false;
        wbScrolled = false;
        lastOrientation = 0;
        wbIndex = 0;
        evStep = 0;
        evIndex = 0;
        isoIndex = 0;
        wbStep = 40;
        mfIndex = 0;
        wtIndex = 0;
        shutterIndex = 0;
        shutterStep = 0;
        isoStep = 0;
        wbOffset = 0;
        // Activity-wide lookups find these labels because the panel was attached to scaleLayout
        // just above. Before the addView they would return null.
        shutterValueText = activityRef.get().findViewById(R.id.horizontal_scale_shutter_textview);
        shutterTitleText = activityRef.get().findViewById(R.id.horizontal_scale_shutter_text_title);
        isoValueText = activityRef.get().findViewById(R.id.horizontal_scale_iso_textview);
        isoTitleText = activityRef.get().findViewById(R.id.horizontal_scale_iso_text_title);
        wbValueText = activityRef.get().findViewById(R.id.horizontal_scale_wb_textview);
        wbTitleText = activityRef.get().findViewById(R.id.horizontal_scale_wb_text_title);
        mfValueText = activityRef.get().findViewById(R.id.horizontal_scale_mf_textview);
        mfTitleText = activityRef.get().findViewById(R.id.horizontal_scale_mf_text_title);
        evValueText = activityRef.get().findViewById(R.id.horizontal_scale_ev_textview);
        evTitleText = activityRef.get().findViewById(R.id.horizontal_scale_ev_text_title);
        wtValueText = activityRef.get().findViewById(R.id.horizontal_scale_wt_textview);
        wtTitleText = activityRef.get().findViewById(R.id.horizontal_scale_wt_text_title);
        scaleImageLeft = activityRef.get().findViewById(R.id.frag_content_scale_linear_image_left);
        scaleImageRight = activityRef.get().findViewById(R.id.frag_content_scale_linear_image_right);
        // Display text the panel opens with, before any scale has scrolled.
        shutterValueText.setText("1/50");
        isoValueText.setText("55");
        wbValueText.setText("58");
        mfValueText.setText("0.0");
        evValueText.setText("0");
        wtValueText.setText("1.0");
        CameraViewController panel = (CameraViewController) this;
        shutterScaleView = activityRef.get().findViewById(R.id.horizontalScaleShutter);
        // Each scale gets its own listener class bound to the panel.
        shutterScaleView.setOnScrollListener(new ScaleShutterListener(panel));
        isoScaleView = activityRef.get().findViewById(R.id.horizontalScaleIsoTwo);
        isoScaleView.setOnScrollListener(new IsoScrollListener(panel));
        wbScaleView = activityRef.get().findViewById(R.id.horizontalScaleWbTwo);
        wbScaleView.setOnScrollListener(new WbScrollListener(panel));
        mfScaleView = activityRef.get().findViewById(R.id.horizontalScaleMf);
        mfScaleView.setOnScrollListener(new ScaleTargetListener(panel));
        evScaleView = activityRef.get().findViewById(R.id.horizontalScaleEV);
        evScaleView.setOnScrollListener(new ScaleEventAdapter(panel));
        wtScaleView = activityRef.get().findViewById(R.id.horizontalScaleWT);
        wtScaleView.setOnScrollListener(new ScaleViewListener(panel));
        // Only the EV scale starts visible, which is why updateScaleMode below yields zoomStep 1.
        shutterScaleView.setVisibility(View.GONE);
        isoScaleView.setVisibility(View.GONE);
        wbScaleView.setVisibility(View.GONE);
        mfScaleView.setVisibility(View.GONE);
        wtScaleView.setVisibility(View.GONE);
        evScaleView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so this method must run on a looper
        // thread such as the UI thread. The task runs 220 ms later, once the new views exist.
        new Handler().postDelayed(new CameraModule(panel, 5), 220L);
        View shutterLayout = activityRef.get().findViewById(R.id.fragment_content_scale_linear_shutter);
        View isoLayout = (LinearLayout) activityRef.get().findViewById(R.id.fragment_content_scale_linear_iso);
        View wbLayout = (LinearLayout) activityRef.get().findViewById(R.id.fragment_content_scale_linear_wb);
        View mfLayout = (LinearLayout) activityRef.get().findViewById(R.id.fragment_content_scale_linear_mf);
        View evLayout = (LinearLayout) activityRef.get().findViewById(R.id.fragment_content_scale_linear_ev);
        View wtLayout = (LinearLayout) activityRef.get().findViewById(R.id.fragment_content_scale_linear_wt);
        // The shutter row is hidden through a second lookup of the same id. Rows also go away when
        // ISO is unsupported, focus is fixed, no EV range exists, compact mode is on, or the app
        // is not full-featured (WT).
        if (!activityRef.get().cameraController.session.supportsExposureTime) {
            activityRef.get().findViewById(R.id.fragment_content_scale_linear_shutter).setVisibility(View.GONE);
        }
        if (!activityRef.get().cameraController.session.supportsIso) {
            isoLayout.setVisibility(View.GONE);
        }
        if (CameraParams.exposureScale == 1.0) {
            mfLayout.setVisibility(View.GONE);
        }
        if (activityRef.get().cameraController.session.exposureCompensationRange == null) {
            evLayout.setVisibility(View.GONE);
        }
        if (MyApplication.isCompactMode()) {
            mfLayout.setVisibility(View.GONE);
        }
        if (!MyApplication.instance.isFullFeatured()) {
            wtLayout.setVisibility(View.GONE);
        }
        // Tapping a row selects its scale. Each row has its own listener class.
        shutterLayout.setOnClickListener(new ZoomScaleClickListener(panel));
        isoLayout.setOnClickListener(new SettingsClickListener(panel));
        wbLayout.setOnClickListener(new StoryButtonClickListener(panel));
        mfLayout.setOnClickListener(new PanelClickListener(panel));
        wtLayout.setOnClickListener(new TapHandler(panel));
        evLayout.setOnClickListener(new PanelClickListener2(panel));
        // Second delayed task, 200 ms, on the same kind of caller-thread handler.
        new Handler().postDelayed(new DispatchRunnable3(panel, 0), 200L);
        // With previewRunning now true and EV visible, the mode becomes 1. The layout is then
        // rotated, realtime is hidden, and updateScaleGimbal sends 90.
        updateScaleMode();
        updateScaleLayoutRotation();
        setRealtimeVisible(false);
        updateScaleGimbal();
    }

    /**
     * A null payload is dropped without sending anything. Otherwise the what code and object are
     * queued on messageHandler's looper and handled there in order.
     */
    public final void postMessage(int what, Object obj) {
        if (obj == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * Clears long-press progress and cancels any pending retryTask before the icon is reset.
     * Without the removal, a queued run could still fire after the reset.
     */
    public final void resetCaptureButton() {
        longPressCounter = 0;
        uiHandler.removeCallbacks(retryTask);
        if (!activityRef.get().cameraController.settings.videoMode) {
            takeIcon.setImageResource(R.mipmap.ic_camera_capture_photo_normal);
        } else {
            takeIcon.setImageResource(R.mipmap.ic_camera_take_video_normal);
        }
    }

    /**
     * Disconnected: the device battery panels are hidden and the four device labels cleared. The
     * model labels hide on an empty string. setWorkModeText and setAppliedModeText hide only on
     * null, so they stay shown with empty text. Connected: the function panel is cleared. An open
     * timelapse panel is refreshed in both cases.
     */
    public final void updateCameraBarState(boolean enabled) {
        updateBleIcon(enabled);
        if (!enabled) {
            setBatteryPanelsVisible(false);
            setDeviceModel1Text("");
            setDeviceModel2Text("");
            setWorkModeText("");
            setAppliedModeText("");
        } else {
            cameraFunctionView.clear();
        }
        if (timeLapseNewView != null && timeLapseNewView.isShowing()) {
            timeLapseNewView.refreshData();
        }
    }

    /**
     * Turns off every tracking mode that is on, then updates the gesture state. Nothing at all
     * runs while cameraCallback is null.
     */
    public final void applyFollowState() {
        if (cameraCallback != null) {
            hideFollowList();
            // Object tracking: the callback stops it, the tracker tint is cleared and the follow
            // icon returns to its theme colour.
            if (activityRef.get().trackingController.trackingMode) {
                cameraCallback.onTrackingStopped();
                if (trackerObjIcon != null) {
                    trackerObjIcon.setColorFilter(0);
                }
                updateFollowColor();
            }
            if (activityRef.get().trackingController.poseMode) {
                setPersonTracking(false);
            }
            if (activityRef.get().trackingController.objectMode) {
                setFollowActive(false, false);
            }
            // gestureActive is the inverse of trackOnly, read after the steps above. When true,
            // the follow toggle goes back to the white follow icon and the gesture icon is
            // accent-tinted. When false, the gesture icon is drawn white (-1). gestureIcon must
            // exist.
            boolean gestureActive = !activityRef.get().trackingController.trackOnly;
            if (gestureActive && followToggleIcon != null) {
                followToggleIcon.setImageResource(R.mipmap.ic_follow);
                followToggleIcon.setColorFilter(ContextCompat.getColor(appContext, com.just.agentweb.R.color.white));
            }
            gestureIcon.setColorFilter(gestureActive ? ContextCompat.getColor(appContext, R.color.app_basis) : -1);
            if (cameraCallback != null) {
                cameraCallback.onGestureChanged(gestureActive);
            }
        }
    }

    /**
     * Toggles face tracking relative to objectMode. When face tracking is off, object tracking and
     * track-only are cleared first, then it is turned on; when it is on, it is turned off.
     */
    public final void applyTrackingState() {
        if (activityRef.get().trackingController.poseMode) {
            setPersonTracking(false);
        }
        // handGestureActive is true when face tracking (objectMode) is currently off.
        boolean handGestureActive = !activityRef.get().trackingController.objectMode;
        if (handGestureActive && activityRef.get().trackingController.trackingMode) {
            handleTracking();
        }
        if (handGestureActive && activityRef.get().trackingController.trackOnly) {
            applyFollowState();
        }
        // Always notifies, with showToast true.
        setFollowActive(handGestureActive, true);
    }

    /**
     * Forwards to onBleInactive when a callback is set.
     */
    public final void releaseCallbackIdle() {
        if (cameraCallback != null) {
            cameraCallback.onBleInactive();
        }
    }

    /**
     * Toggles object tracking. If it is on, the callback stops it. If it is off, face, person and
     * track-only modes are cleared and the callback starts object tracking. Icon tints then follow
     * the resulting state.
     */
    public void handleTracking() {
        if (cameraCallback != null) {
            // Both branches need cameraCallback; without it, no state or tint changes.
            if (activityRef.get().trackingController.trackingMode) {
                cameraCallback.onTrackingStopped();
            } else {
                if (activityRef.get().trackingController.objectMode) {
                    setFollowActive(false, false);
                }
                if (activityRef.get().trackingController.poseMode) {
                    setPersonTracking(false);
                }
                if (activityRef.get().trackingController.trackOnly) {
                    applyFollowState();
                }
                cameraCallback.onObjectStart();
            }
            // trackingMode is read again after the callback has run, instead of reusing the value
            // tested above, so the tint follows the state the controller holds at this point.
            if (trackerObjIcon != null) {
                trackerObjIcon.setColorFilter(activityRef.get().trackingController.trackingMode
                        ? ContextCompat.getColor(appContext, R.color.app_basis) : 0);
            }
            if (followIcon != null) {
                if (activityRef.get().trackingController.trackingMode) {
                    followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
                } else {
                    updateFollowColor();
                }
            }
        }
    }

    /** A long press on the object-tracker icon: what its tap does (ShutterClickListener 4). */
    public void onPreviewLongClick() {
        if (cameraCallback != null) {
            cameraCallback.onObjectStart();
        }
    }

    /** The gimbal's shutter key: what the on-screen shutter does. */
    public void shoot() {
        activityRef.get().onShutterPressed();
    }

    /** The gimbal's face-tracking key: face tracking on when it is off, off when it is on. */
    public void toggleFaceTracking() {
        setFollowActive(!activityRef.get().trackingController.objectMode, true);
    }

    /**
     * Tints the face tracker and follow icons for the new state, then reports it. The follow icon
     * falls back to its theme colour through updateFollowColor when inactive.
     */
    public final void setFollowActive(boolean active, boolean showToast) {
        if (trackerFaceIcon != null) {
            trackerFaceIcon.setColorFilter(active ? ContextCompat.getColor(appContext, R.color.app_basis) : 0);
        }
        if (followIcon != null) {
            if (active) {
                followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
            } else {
                updateFollowColor();
            }
        }
        // showToast is passed unchanged as the callback's second argument.
        if (cameraCallback != null) {
            cameraCallback.onFaceTrackingChanged(active, showToast);
        }
    }

    /**
     * All of this, including the callback, runs only when trackerPersonIcon exists. Off is drawn
     * white (-1) here, while setFollowActive clears the tint with 0.
     */
    public final void setPersonTracking(boolean active) {
        if (trackerPersonIcon != null) {
            trackerPersonIcon.setColorFilter(active ? ContextCompat.getColor(appContext, R.color.app_basis) : -1);
            if (followIcon != null) {
                if (active) {
                    followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
                } else {
                    updateFollowColor();
                }
            }
            if (cameraCallback != null) {
                cameraCallback.onBodyTrackingChanged(active);
            }
        }
    }

    /**
     * In video mode this calls updateCaptureButtons with recording false and passes its own
     * argument as liveWithGesture, so the controls return to their idle state. In photo mode only
     * the take icon is reset.
     */
    public final void updateShutterState(boolean recording) {
        boolean isVideoMode = activityRef.get().cameraController.settings.videoMode;
        if (isVideoMode) {
            updateCaptureButtons(false, false, recording);
        } else {
            takeIcon.setImageResource(R.mipmap.ic_camera_capture_photo_normal);
        }
        // Re-enables the switch and module controls that switchCameraAndReconnect disabled.
        if (switchIcon != null) {
            switchIcon.setEnabled(true);
        }
        if (cameraModuleSwitcher != null) {
            cameraModuleSwitcher.setEnabled(true);
            if (isVideoMode) {
                cameraModuleSwitcher.switchToRecord();
                // The module switcher is moved to match videoMode, and the matching camera state
                // is posted on the default EventBus.
                EventBus.getDefault().post(CameraState.CAMERASTATE_RECORDING);
            } else {
                cameraModuleSwitcher.switchToPhoto();
                EventBus.getDefault().post(CameraState.CAMERASTATE_TAKEPICTURE);
            }
        }
        updateFlashIcon();
        if (hitchCockPopup != null) {
            hitchCockPopup.setupViews();
        }
    }

    /**
     * False when the window has never been created.
     */
    public final boolean isHitchCockPopupShowing() {
        return hitchCockWindow != null && hitchCockWindow.isShowing();
    }

    /**
     * Shows or hides the close-camera overlay. The realtime container takes the opposite state
     * unless the story menu is open. Showing the overlay also closes the manual scale panel.
     */
    public void setLeftMenuVisible(boolean visible) {
        closeCameraLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (storyLeftMenuView == null || !storyLeftMenuView.isShowing()) {
            if (realtimeContainer != null) {
                realtimeContainer.setVisibility(!visible ? View.VISIBLE : View.GONE);
            }
        }
        if (visible) {
            hideScaleView();
        }
    }

    /**
     * Steps CameraParams.sceneMode to the next entry of supportedModes, wrapping at the end. For
     * example, with three modes and the current one at index 2, next is 3, which wraps to 0. A
     * mode not in the list also restarts at 0. Nothing happens without an activity, a session, or
     * a non-empty list.
     */
    public final void cycleFlashMode() {
        List<String> modes = CameraParams.supportedModes;
        if (activityRef.get() != null
                && activityRef.get().cameraController.session != null
                && modes != null
                && modes.size() > 0) {
            int current = modes.indexOf(CameraParams.sceneMode);
            int next = current != -1 ? current + 1 : 0;
            if (next >= modes.size()) {
                next = 0;
            }
            activityRef.get().setCurrentFilePath(modes.get(next));
            updateFlashIcon();
        }
    }

    /**
     * Chooses the flash icon from the sceneMode string. Off, null and unrecognized strings get the
     * off icon. Torch and front-screen torch get the flare icon, and auto, on and red-eye (with
     * their front-screen variants where they exist) get their own icons.
     */
    public final void updateFlashIcon() {
        if (activityRef.get() != null
                && activityRef.get().cameraController.session != null) {
            String mode = CameraParams.sceneMode;
            if (flashIcon != null) {
                if (mode == null || !mode.equals("flash_off")) {
                    if (mode == null || (!mode.equals("flash_torch") && !mode.equals("flash_frontscreen_torch"))) {
                        if (mode == null || (!mode.equals("flash_auto") && !mode.equals("flash_frontscreen_auto"))) {
                            if (mode == null || (!mode.equals("flash_on") && !mode.equals("flash_frontscreen_on"))) {
                                if (mode == null || !mode.equals("flash_red_eye")) {
                                    flashIcon.setImageResource(R.mipmap.ic_camera_flash_off_white);
                                } else {
                                    flashIcon.setImageResource(R.drawable.flash_red_eye);
                                }
                            } else {
                                flashIcon.setImageResource(R.mipmap.ic_camera_flash_on_white);
                            }
                        } else {
                            flashIcon.setImageResource(R.mipmap.ic_camera_flash_auto_white);
                        }
                    } else {
                        flashIcon.setImageResource(R.mipmap.ic_camera_flash_flare_white);
                    }
                } else {
                    flashIcon.setImageResource(R.mipmap.ic_camera_flash_off_white);
                }
            }
        }
    }

    /**
     * The percentage text is updated only when the first battery variant and its device row are
     * visible. The cast truncates, so 57.9 shows as "57%".
     */
    public final void updateBatteryLevel(float level) {
        if (battery1Layout != null && battery1Layout.getVisibility() == View.VISIBLE
                && deviceBattery1Layout != null && deviceBattery1Layout.getVisibility() == View.VISIBLE) {
            deviceBatteryText.setText(String.valueOf((int) level).concat("%"));
        }
        if (battery2Layout != null && battery2Layout.getVisibility() == View.VISIBLE
                && deviceBattery2Layout != null && deviceBattery2Layout.getVisibility() == View.VISIBLE) {
            // Icon thresholds: below 10 off, below 20 10, below 30 20, below 50 40, below 70 60,
            // below 90 80, otherwise 100. For example, 45 shows the 40 icon. This is applied only
            // when the second battery variant and its device row are visible.
            if (level < 10.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_off);
            } else if (level < 20.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_10);
            } else if (level < 30.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_20);
            } else if (level < 50.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_40);
            } else if (level < 70.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_60);
            } else if (level < 90.0f) {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_80);
            } else {
                deviceBatteryIcon.setImageResource(R.drawable.ic_battery_gimbal_100);
            }
        }
    }

    /**
     * A custom icon theme swaps between link and no-link images. Otherwise the same image is
     * tinted: transparent when connected, which leaves its colours, and blue when not.
     */
    public final void updateBleIcon(boolean connected) {
        if (MyApplication.instance.hasCustomIconTheme()) {
            scanBleIcon.setImageResource(connected ? R.mipmap.ic_camera_ble_link : R.mipmap.ic_camera_ble_no_link_hint);
        } else {
            // Both colours are resolved through ContextCompat from app resources.
            scanBleIcon.setColorFilter(connected
                    ? ContextCompat.getColor(appContext, R.color.transparent)
                    : ContextCompat.getColor(appContext, R.color.blue));
        }
    }

    /**
     * Closes panels and disables the switch button until updateShutterState re-enables it, so
     * repeated taps cannot start a second reconnect.
     */
    public final void switchCameraAndReconnect() {
        hideAllPopups();
        switchIcon.setEnabled(false);
        activityRef.get().reconnectCamera();
    }

    /**
     * Resources come from the live activity rather than appContext. setScaleTextColors reads its
     * colours through this method.
     */
    public final Resources getResources() {
        return activityRef.get().getResources();
    }

    /**
     * Starts the playback screen from the activity itself, so no new-task flag is needed.
     */
    public final void openPlaybackActivity() {
        Context context = (Context) activityRef.get();
        Intent intent = new Intent(context, CAPPlaybackMainActivity.class);
        activityRef.get().startActivity(intent);
    }

    /**
     * The hide branch covers settings, follow, module switcher, gallery, settings button and
     * gesture, and leaves functionIcon as it is. The show branch also makes functionIcon visible.
     * galleryIcon must exist.
     */
    public final void setShootHidden(boolean hidden) {
        if (hidden) {
            if (settingIcon != null) {
                settingIcon.setVisibility(View.INVISIBLE);
            }
            if (followIcon != null) {
                followIcon.setVisibility(View.INVISIBLE);
            }
            if (cameraModuleSwitcher != null) {
                cameraModuleSwitcher.setVisibility(View.INVISIBLE);
            }
            galleryIcon.setVisibility(View.INVISIBLE);
            if (settingsIcon != null) {
                settingsIcon.setVisibility(View.INVISIBLE);
            }
            if (gestureIcon == null) {
                return;
            }
            gestureIcon.setVisibility(View.INVISIBLE);
        } else {
            if (settingIcon != null) {
                settingIcon.setVisibility(View.VISIBLE);
            }
            if (functionIcon != null) {
                functionIcon.setVisibility(View.VISIBLE);
            }
            if (followIcon != null) {
                followIcon.setVisibility(View.VISIBLE);
            }
            if (cameraModuleSwitcher != null) {
                cameraModuleSwitcher.setVisibility(View.VISIBLE);
            }
            galleryIcon.setVisibility(View.VISIBLE);
            if (settingsIcon != null) {
                settingsIcon.setVisibility(View.VISIBLE);
            }
            if (gestureIcon == null) {
                return;
            }
            gestureIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden uses INVISIBLE, so the neighbouring controls keep their positions.
     */
    public final void setPhotoVideoSwitchVisible(boolean visible) {
        if (photoVideoIcon != null) {
            photoVideoIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Acts only on whichever battery variant is currently visible, and only on its device row.
     */
    public final void setBatteryPanelsVisible(boolean enabled) {
        if (battery1Layout != null && battery1Layout.getVisibility() == View.VISIBLE) {
            deviceBattery1Layout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (battery2Layout != null && battery2Layout.getVisibility() == View.VISIBLE) {
            deviceBattery2Layout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * busy disables the main controls and hides the rest. Not busy reverses both. homeIcon,
     * scanBleIcon, takeIcon, galleryIcon and the two preview columns are used without null checks.
     */
    public void applyDeviceState(DeviceType deviceType, boolean busy) {
        boolean enabled = !busy;
        homeIcon.setEnabled(enabled);
        if (flashIcon != null) {
            flashIcon.setEnabled(enabled);
        }
        if (settingIcon != null) {
            settingIcon.setEnabled(enabled);
        }
        if (functionIcon != null) {
            functionIcon.setEnabled(enabled);
        }
        scanBleIcon.setEnabled(enabled);
        if (settingsIcon != null) {
            settingsIcon.setEnabled(enabled);
        }
        takeIcon.setEnabled(enabled);
        galleryIcon.setEnabled(enabled);
        if (photoVideoIcon != null) {
            photoVideoIcon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
        if (effectIcon != null) {
            effectIcon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
        if (switchIcon != null) {
            switchIcon.setEnabled(enabled);
            switchIcon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
        if (cameraModuleSwitcher != null) {
            cameraModuleSwitcher.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
        if (albumLayout != null) {
            albumLayout.setVisibility(busy ? View.GONE : View.VISIBLE);
        }
        // Only for an MGS device: the function icon gets the photo image when not busy and follows
        // busy for visibility, and the switch row is always shown. functionIcon must exist for
        // this device type.
        if (deviceType != null && deviceType.equals(DeviceType.MGS)) {
            if (!busy) {
                functionIcon.setImageResource(R.mipmap.ic_camera_take_photo);
            }
            functionIcon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
        }
        // Busy hides both preview columns and the pano icon with INVISIBLE, keeping their space.
        if (busy) {
            leftPreviewLayout.setVisibility(View.INVISIBLE);
            rightPreviewLayout.setVisibility(View.INVISIBLE);
            if (panoIcon != null) {
                panoIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            leftPreviewLayout.setVisibility(View.VISIBLE);
            rightPreviewLayout.setVisibility(View.VISIBLE);
            if (panoIcon != null) {
                panoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (gestureIcon != null) {
            gestureIcon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Does nothing in this class.
     */
    public void onIdle() {
    }

    public void onSensorUpdate(CameraVelronorActivity.SensorState sensorState) {
    }

    /**
     * Connecting and ConnectFail change nothing. Success shows the live icon in the accent colour
     * and closes the live panel. Disconnect hides the icon, clears its tint and reopens the live
     * panel. liveStateIcon must exist whenever a success or disconnect state arrives.
     */
    public void onConnectStateChanged(ConnectState2 state) {
        if (state != ConnectState2.Connecting && state != ConnectState2.ConnectFail) {
            if (state == ConnectState2.ConnectSuccessful) {
                liveStateIcon.setVisibility(View.VISIBLE);
                if (liveView != null) {
                    liveView.dismiss();
                }
                liveStateIcon.setColorFilter(ContextCompat.getColor(activityRef.get(), R.color.app_basis));
            } else if (state == ConnectState2.ConnectDisconnect) {
                liveStateIcon.setVisibility(View.GONE);
                liveStateIcon.setColorFilter(0);
                if (liveView != null) {
                    liveView.show();
                }
            }
        }
    }

    /**
     * If the list is already gone, this returns at once. After hiding it, the follow icon keeps
     * the accent tint while pose, object or tracking mode is on, and otherwise returns to its
     * theme colour.
     */
    public void hideFollowList() {
        if (followList != null) {
            if (followList.getVisibility() == View.GONE) {
                return;
            }
            followList.setVisibility(View.GONE);
            if (!activityRef.get().trackingController.poseMode
                    && !activityRef.get().trackingController.objectMode
                    && !activityRef.get().trackingController.trackingMode) {
                updateFollowColor();
            } else {
                followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
            }
        }
    }

    /**
     * Opens the tracking list only if it is closed. trackerObjIcon and followIcon must exist when
     * the list does.
     */
    public final void showFollowList() {
        if (followList != null && followList.getVisibility() == View.GONE) {
            // Other panels close first. The list is still GONE at that moment, so the
            // hideFollowList inside this call returns early instead of acting on the list being
            // opened.
            hideAllPopups();
            followList.setVisibility(View.VISIBLE);
            trackerObjIcon.setVisibility(View.VISIBLE);
            followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
        }
    }

    /**
     * Returns true only when the filter panel was shown. For example, 3840×2160 (8294400) or
     * 1920×1080 at 60 fps are refused with a message. No panel at all returns false silently.
     */
    public final boolean showFilterIfSupported() {
        if (filterFunctionView != null) {
            int previewFps = CameraParams.previewFps;
            // The limits are inclusive. A product of exactly 2073600 (1920 × 1080) and a
            // frame rate of exactly 30 still show the filter panel.
            int videoArea = CameraParams.previewWidth * CameraParams.previewHeight;
            if (videoArea > 2073600 || previewFps > 30) {
                cameraCallback.onStampText(appContext.getString(R.string.high_frame_filter_not_supported));
                return false;
            } else {
                filterFunctionView.show();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the hitchcock settings panel field by field, sizes a square PopupWindow from the
     * screen, and shows it centred over the left preview column. If the window is already showing,
     * nothing is rebuilt.
     */
    public final void showHitchCockPopup() {
        if (isHitchCockPopupShowing()) {
            return;
        }
        // Resets the exposure scale from the minimum focus distance and zeroes the zoom ratio and
        // delta before the panel reads them.
        CameraParams.exposureScale = activityRef.get().cameraController.session.minFocusDistance + 1.0f;
        CameraParams.zoomRatio = 0.0f;
        CameraParams.zoomDelta = 0.0f;

        // The screen size's y value minus 10dp. It is used as both the width and the height of the
        // window.
        int contentWidth = ScreenUtils2.getScreenSize(appContext).y - MediaUtils.dpToPx(appContext, 10.0f);
        HitchCockSettingPanel panel = new HitchCockSettingPanel();
        panel.orientationHandler = new HitchCockSettingPanel.OrientationHandler(panel);
        // The new panel is marked as not dirty and stored in hitchCockPopup before its views
        // exist, so the field always points at the panel being set up.
        panel.dirty = false;
        hitchCockPopup = panel;
        Context activityContext = (Context) activityRef.get();
        activityRef.get().findViewById(R.id.iv_camera_function);
        panel.cameraActivity = (CameraActivity) activityContext;
        panel.rootView = LayoutInflater.from(activityContext).inflate(R.layout.layout_hitch_cock_start_place_pop, null);
        panel.closeButton = (ImageView) panel.rootView.findViewById(R.id.btn_close);
        panel.standardButton = (TextView) panel.rootView.findViewById(R.id.btn_standard);
        TextView titleText = (TextView) panel.rootView.findViewById(R.id.btn_title_text);
        panel.itemSize = MediaUtils.dpToPx(activityContext, 340.0f);
        panel.rotatingLayout = (LinearLayout) panel.rootView.findViewById(R.id.layout_camera_shortcut_pop_out_linear);
        panel.timeLayout = (LinearLayout) panel.rootView.findViewById(R.id.layout_camera_shortcut_pop_int_linear);
        panel.startLayout = (LinearLayout) panel.rootView.findViewById(R.id.layout_camera_shortcut_pop_vertical_bottom);
        panel.endLayout = (LinearLayout) panel.rootView.findViewById(R.id.layout_camera_shortcut_pop_vertical_bottom_top);
        LinearLayout wtLayout = (LinearLayout) panel.rootView.findViewById(R.id.ll_scale_hitch_cock_start_place_wt);
        LinearLayout startingTimeLayout = (LinearLayout) panel.rootView.findViewById(R.id.ll_scale_hitch_cock_starting_time);
        ScreenUtils2.getScreenSize(activityContext);
        MediaUtils.dpToPx(activityContext, 290.0f);
        ((LinearLayout.LayoutParams) panel.rotatingLayout.getLayoutParams()).setMargins(17,
                (ScreenUtils2.getScreenSize(activityContext).y - MediaUtils.dpToPx(activityContext, 340.0f)) / 2
                        - MediaUtils.dpToPx(activityContext, 10.0f), 0, 0);
        // Map the device orientation to the panel's layout mode
        if (CameraParams.jpegQuality != -1) {
            // Angles map to panel messages: 0 gives 10, 90 gives 13, 180 gives 12 and 270 gives
            // 11. -1 and any other value send nothing.
            switch (CameraParams.jpegQuality) {
                case 0:
                    panel.sendRotationMessage(10);
                    break;
                case 90:
                    panel.sendRotationMessage(13);
                    break;
                case 180:
                    panel.sendRotationMessage(12);
                    break;
                case 270:
                    panel.sendRotationMessage(11);
                    break;
            }
        }
        // The start and end rows each get their own listener bound to the panel.
        panel.startLayout.setOnClickListener(new PopupClickListener(panel));
        panel.endLayout.setOnClickListener(new PopupClickListener2(panel));
        RelativeLayout wtBackground = (RelativeLayout) panel.rootView.findViewById(R.id.bg_hitch_cock_start_place_relative_wt);
        boolean scanning = AppConfig.getInstance().scanFlag;

        if (activityRef.get().cameraController.session != null
                && activityRef.get().cameraController.session.isVideo
                && activityRef.get().cameraController.session.characteristics != null) {
            // The refresh runs only when a camera exists, is in video mode (isVideo) and has
            // characteristics. Otherwise the panel opens without it.
            hitchCockPopup.setupViews();
        }

        // A transparent background drawable is set. With outside touches off, taps outside do not
        // close the window.
        hitchCockWindow = new PopupWindow(hitchCockPopup.rootView, contentWidth, contentWidth);
        hitchCockWindow.setBackgroundDrawable(new ColorDrawable(0));
        hitchCockWindow.setOutsideTouchable(false);
        HitchCockSettingPanel popup = hitchCockPopup;
        PopupWindow window = hitchCockWindow;
        // The panel keeps the window in popupWindow; the window's dismiss listener does nothing.
        popup.popupWindow = window;
        if (window != null) {
            window.setOnDismissListener(new PopupDismissListener());
        }
        leftPreviewLayout.getRight();
        MediaUtils.dpToPx(appContext, 2.0f);
        // The two 17s are raw pixel offsets from the centre.
        hitchCockWindow.showAtLocation(leftPreviewLayout, Gravity.CENTER, 17, 17);
    }

    /**
     * Adjusts the screen for a capture mode. SamrtShoot hides the side controls, VLOG leaves them
     * alone, and every other mode restores them. The method then updates the follow icon, gesture
     * icon and hint, shows audio in Live mode, and closes all panels.
     */
    public void updateModeUi(CaptureMode mode, boolean isPano, boolean gestureVisible) {
        // In SamrtShoot, the right column and the pieces it does not use are hidden.
        if (mode == CaptureMode.SamrtShoot) {
            rightPreviewLayout.setVisibility(View.INVISIBLE);
            if (settingNewIcon != null) {
                settingNewIcon.setVisibility(View.GONE);
            }
            if (batteryLayout != null) {
                batteryLayout.setVisibility(View.GONE);
            }
            if (trackerPersonIcon != null) {
                trackerPersonIcon.setVisibility(View.INVISIBLE);
            }
            if (homeIcon != null) {
                homeIcon.setVisibility(View.GONE);
            }
        } else if (mode != CaptureMode.VLOG) {
            // Non-VLOG modes restore the gallery, right column, battery and home. Live mode keeps
            // the new-setting icon hidden.
            if (galleryIcon != null) {
                galleryIcon.setVisibility(View.VISIBLE);
            }
            rightPreviewLayout.setVisibility(View.VISIBLE);
            if (settingNewIcon != null) {
                if (mode == CaptureMode.Live) {
                    settingNewIcon.setVisibility(View.GONE);
                } else {
                    settingNewIcon.setVisibility(View.VISIBLE);
                }
            }
            if (batteryLayout != null) {
                batteryLayout.setVisibility(View.VISIBLE);
            }
            if (homeIcon != null) {
                homeIcon.setVisibility(View.VISIBLE);
            }
        }

        // Follow is hidden for move, slow-motion, panorama and both long-exposure modes, and shown
        // for every other mode.
        if (mode.equals(CaptureMode.RecordVideoMove)
                || mode.equals(CaptureMode.SlowMotion)
                || mode.equals(CaptureMode.TimeLapseMove)
                || mode.isPano()
                || mode == CaptureMode.LongExposureLighten
                || mode == CaptureMode.LongExposureOverlay) {
            if (followIcon != null) {
                followIcon.setVisibility(View.INVISIBLE);
            }
        } else if (followIcon != null) {
            followIcon.setVisibility(View.VISIBLE);
        }

        // Gesture-capable modes also include panorama here, unlike the list in
        // updateCaptureButtons.
        if (mode == CaptureMode.RecordVideo
                || mode == CaptureMode.TakePicture
                || mode == CaptureMode.SlowMotion
                || mode == CaptureMode.VLOG
                || mode.isPano()
                || (mode == CaptureMode.Live && gestureVisible)
                || (mode == CaptureMode.TimeLapse && MyApplication.instance.supportsTimeLapseGesture())) {
            if (gestureIcon != null) {
                gestureIcon.setVisibility(View.VISIBLE);
            }
            if (handGestureHintView != null) {
                handGestureHintView.restHint(mode);
                // The hint shows only when it has not been shown for this mode and track-only is
                // on. In every other case it is dismissed after restHint.
                if (!AppPreferences.isHandGestureHintShown(appContext, mode)
                        && activityRef.get().trackingController.trackOnly) {
                    handGestureHintView.show();
                } else {
                    handGestureHintView.dismiss();
                }
            }
        } else {
            if (handGestureHintView != null && handGestureHintView.isShowing()) {
                handGestureHintView.dismiss();
            }
            // For modes without gesture, an active track-only state is switched off through
            // applyFollowState before the icon is hidden.
            if (activityRef.get().trackingController.trackOnly) {
                applyFollowState();
            }
            if (gestureIcon != null) {
                gestureIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (mode == CaptureMode.Live) {
            showAudioLayoutIfEnabled();
        }
        // Runs last, so panels opened during the mode change are closed too.
        hideAllPopups();
    }

    /**
     * null hides the label. Any non-null text, including "", shows it.
     */
    public final void setWorkModeText(String text) {
        if (text != null) {
            if (workModeText.getVisibility() == View.GONE) {
                workModeText.setVisibility(View.VISIBLE);
            }
            workModeText.setText(text);
        } else if (workModeText.getVisibility() == View.VISIBLE) {
            workModeText.setVisibility(View.GONE);
        }
    }

    /**
     * Classifies by pixel count: 1280×720 = 921600 is 720P, 1920×1080 = 2073600 is 1080P, and
     * every other size counts as 4K. The icon is then picked by fps.
     */
    public final void updateResolutionIcon(VideoSizeModel sizeInfo) {
        int videoPixels = sizeInfo.width * sizeInfo.height;
        ResolutionType resolutionType;
        if (videoPixels == 921600) {
            resolutionType = ResolutionType.Resolution720P;
        } else if (videoPixels == 2073600) {
            resolutionType = ResolutionType.Resolution1080P;
        } else {
            resolutionType = ResolutionType.Resolution4K;
        }

        if (resolutionIcon == null) {
            return;
        }

        int frameRate = sizeInfo.fps;

        // A frame rate without an icon leaves the current image unchanged. For 4K that includes
        // 120 and 240. For example, 1280×720 at 240 gives the 8x slow 720 icon.
        if (resolutionType == ResolutionType.Resolution720P) {
            if (frameRate == 24) {
                resolutionIcon.setImageResource(R.mipmap.ic_720_24);
            } else if (frameRate == 30) {
                resolutionIcon.setImageResource(R.mipmap.ic_720_30);
            } else if (frameRate == 60) {
                resolutionIcon.setImageResource(R.mipmap.ic_720_60);
            } else if (frameRate == 120) {
                resolutionIcon.setImageResource(R.mipmap.ic_slow_720_4x);
            } else if (frameRate == 240) {
                resolutionIcon.setImageResource(R.mipmap.ic_slow_720_8x);
            }
        } else if (resolutionType == ResolutionType.Resolution1080P) {
            if (frameRate == 24) {
                resolutionIcon.setImageResource(R.mipmap.ic_1080_24);
            } else if (frameRate == 30) {
                resolutionIcon.setImageResource(R.mipmap.ic_1080_30);
            } else if (frameRate == 60) {
                resolutionIcon.setImageResource(R.mipmap.ic_1080_60);
            } else if (frameRate == 120) {
                resolutionIcon.setImageResource(R.mipmap.ic_slow_1080_4x);
            } else if (frameRate == 240) {
                resolutionIcon.setImageResource(R.mipmap.ic_slow_1080_8x);
            }
        } else if (resolutionType == ResolutionType.Resolution4K) {
            if (frameRate == 24) {
                resolutionIcon.setImageResource(R.mipmap.ic_4k_24);
            } else if (frameRate == 30) {
                resolutionIcon.setImageResource(R.mipmap.ic_4k_30);
            } else if (frameRate == 60) {
                resolutionIcon.setImageResource(R.mipmap.ic_4k_60);
            }
        }
    }

    /**
     * Turns face tracking on through setFollowActive, with follow passed as the toast flag.
     */
    public void updateFollowIcon(boolean follow) {
        if (followIcon != null) {
            setFollowActive(true, follow);
            followIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
        }
    }

    /**
     * Only when face tracking is off: it turns it on and gives the follow toggle the face-scan
     * image in the accent colour.
     */
    public void updateFollowIconOnly() {
        if (!activityRef.get().trackingController.objectMode) {
            setFollowActive(true, true);
            if (followToggleIcon != null) {
                followToggleIcon.setImageResource(R.mipmap.ic_camera_scan_face_white);
                followToggleIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
            }
        }
    }

    /**
     * Passes null as the second argument of the activity's switchShootMode.
     */
    public void updateModeForShoot(CaptureMode mode) {
        activityRef.get().switchShootMode(mode, null);
    }

    /**
     * Needs trackerFaceIcon. It toggles face tracking, then asks the activity to refresh the
     * preview.
     */
    public void refreshTrackingState() {
        if (trackerFaceIcon != null) {
            applyTrackingState();
            activityRef.get().refreshPreview();
        }
    }

    /**
     * Changes visibility, not alpha. hidden uses INVISIBLE for both the switcher and the gallery,
     * so layout space is kept. galleryIcon must exist.
     */
    public final void setModuleSwitcherAlpha(boolean hidden) {
        if (hidden) {
            if (cameraModuleSwitcher != null) {
                cameraModuleSwitcher.setVisibility(View.INVISIBLE);
            }
            galleryIcon.setVisibility(View.INVISIBLE);
        } else {
            if (cameraModuleSwitcher != null) {
                cameraModuleSwitcher.setVisibility(View.VISIBLE);
            }
            galleryIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void setModuleSwitcherVisible(boolean visible) {
        if (cameraModuleSwitcher != null) {
            cameraModuleSwitcher.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The OK button is hidden on every call. Only setPanoramaWarningVisible shows it again.
     */
    public final void setPanoramaTipVisible(boolean visible) {
        panoramaTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        panoramaOkButton.setVisibility(View.GONE);
    }

    /**
     * Null or empty input is shown as an empty string.
     */
    public final void setPanoramaTipText(String text) {
        panoramaTipText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public final void setPanoramaLoadingVisible(boolean visible) {
        panoramaLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setPanoramaWarningVisible(boolean visible) {
        panoramaWarningIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        panoramaOkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null text hides a visible label and returns without setting the text. A
     * non-empty text shows a gone label and sets it. The same rules apply to setDeviceModel2Text.
     */
    public final void setDeviceModel1Text(String text) {
        if (deviceModel1Text == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && deviceModel1Text.getVisibility() == View.VISIBLE) {
            deviceModel1Text.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(text) && deviceModel1Text.getVisibility() == View.GONE) {
            deviceModel1Text.setVisibility(View.VISIBLE);
        }
        deviceModel1Text.setText(text);
    }

    public final void setDeviceModel2Text(String text) {
        if (deviceModel2Text == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && deviceModel2Text.getVisibility() == View.VISIBLE) {
            deviceModel2Text.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(text) && deviceModel2Text.getVisibility() == View.GONE) {
            deviceModel2Text.setVisibility(View.VISIBLE);
        }
        deviceModel2Text.setText(text);
    }

    /**
     * null hides the label. Any non-null text, including "", shows it.
     */
    public final void setAppliedModeText(String text) {
        if (text != null) {
            if (appliedModeText.getVisibility() == View.GONE) {
                appliedModeText.setVisibility(View.VISIBLE);
            }
            appliedModeText.setText(text);
        } else if (appliedModeText.getVisibility() == View.VISIBLE) {
            appliedModeText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the phone row of whichever battery variant is visible.
     */
    public final void showBatteryTexts() {
        if (battery1Layout != null && battery1Layout.getVisibility() == View.VISIBLE
                && phoneBattery1Layout != null) {
            phoneBattery1Layout.setVisibility(View.VISIBLE);
        }
        if (battery2Layout != null && battery2Layout.getVisibility() == View.VISIBLE
                && phoneBattery2Layout != null) {
            phoneBattery2Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods do nothing in this class.
     */
    public void setPanoramaChanged(boolean screenOn) {
    }

    public void setGestureState(int state) {
    }

    /**
     * Saves the values, then animates each control through applyRotation, which skips null views.
     * The filter panel uses its own animation method. The close-camera tip is rotated only while
     * visible.
     */
    public void applyViewRotation(float x, float y) {
        touchX = x;
        touchY = y;
        applyRotation(x, y, flashIcon);
        applyRotation(x, y, homeIcon);
        applyRotation(x, y, settingIcon);
        applyRotation(x, y, functionIcon);
        applyRotation(x, y, scanBleIcon);
        applyRotation(x, y, followIcon);
        applyRotation(x, y, followToggleIcon);
        applyRotation(x, y, trackerFaceIcon);
        applyRotation(x, y, trackerObjIcon);
        applyRotation(x, y, trackerPersonIcon);
        applyRotation(x, y, effectIcon);
        applyRotation(x, y, switchIcon);
        applyRotation(x, y, photoVideoIcon);
        applyRotation(x, y, settingsIcon);
        applyRotation(x, y, albumLayout);
        applyRotation(x, y, settingsIcon);
        applyRotation(x, y, liveStateIcon);
        applyRotation(x, y, pauseVideoButton);
        cameraFilterView.setRotateProAnimation(x, y);
        applyRotation(x, y, galleryIcon);
        if (closeCameraTipText.getVisibility() == View.VISIBLE) {
            applyRotation(x, y, closeCameraTipText);
        }
        applyRotation(x, y, gestureIcon);
        applyRotation(x, y, beautyIcon);
        applyRotation(x, y, effectNewIcon);
        applyRotation(x, y, filterIcon);
        applyRotation(x, y, resolutionIcon);
        applyRotation(x, y, panoIcon);
        applyRotation(x, y, settingNewIcon);
        applyRotation(x, y, timeLapseView);
        applyRotation(x, y, timeLapseMoveView);
        applyRotation(x, y, timeLapseNewView);
        applyRotation(x, y, liveView);
        applyRotation(x, y, audioIcon);
        applyRotation(x, y, handGestureHintView);
    }

    /**
     * The audio row appears only when the app is full-featured. Otherwise nothing changes.
     */
    public final void showAudioLayoutIfEnabled() {
        if (MyApplication.instance.isFullFeatured()) {
            if (audioLayout != null) {
                audioLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
