/*
 * Runs the gimbal camera screen. onCreate rewrites a fixed set of camera preferences, builds the
 * CameraViewController and wires its listeners. onResume either starts camera setup or first shows
 * the rule dialog, whose answer comes back through onResult. Gimbal actions arrive as
 * DeviceMessageEvent on the main thread and become shots, zoom steps, mode changes, panorama steps
 * and moving time-lapse start and stop; many of them are refused while the PanoramaCapture in
 * bleController is recording. Pose samples feed both timerCancelHelper and eventBus, and the
 * shared timer and timerTask are torn down together by onCameraIdle.
 */
package com.aldetro.activity.camera;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppComponents;
import app.media.AppPreferences;
import app.media.ActionType;
import app.media.AppConfig;
import app.media.CallbackDispatcher;
import app.media.CallbackHolder;
import app.media.CameraAsusListener;
import app.media.CameraCallbackAdapter;
import app.media.CameraParams;
import app.media.CameraRefreshTask;
import app.media.CameraViewController;
import app.media.DeferredAction;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.DialogDismissListener;
import app.media.DismissListener;
import app.media.DispatchRunnable7;
import app.media.EventBusSubscribe;
import app.media.GimbalModelRegistry;
import app.media.HighlightGuide;
import app.media.ImageUtils2;
import app.media.LinkSpan2;
import app.media.LinkSpan3;
import app.media.MovingTimelapseSender;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.PoseData;
import app.media.RuleAgreeClickListener;
import app.media.StateHolder;
import app.media.TimestampedHolder;
import app.media.ViewCallbackAdapter;

public class CameraASUSActivity extends CameraActivity implements StateHolder.Listener {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Built with ViewCallbackAdapter code 3, and handed the current cameraCallback and uiHandler
     * on every setupOverlayButton call, so it follows the device callback current at onCreate and
     * at each new intent.
     */
    public final MovingTimelapseSender callbackHolder = new MovingTimelapseSender(new ViewCallbackAdapter(this, 3));
    public Timer timer;
    public CameraRefreshTask timerTask;
    /**
     * Its task runs onCameraIdle, so when it fires the timer and its task are torn down; it also
     * receives every pose sample from onPoseQueriesEvent.
     */
    public final CallbackHolder timerCancelHelper = new CallbackHolder(new CallbackHolder.TaskCallback() {
        @Override
        public final void onTask() {
            onCameraIdle();
        }
    });

    @Override
    public final void onResult(boolean b) {
        if (b) {
            MyApplication.instance.initUmeng(false);
            MobclickAgent.onResume(this);
            startCameraSetup();
        } else {
            finish();
        }
    }

    @Override
    public final void onAgree() {
        PrivacyPolicyActivity.start(this);
    }

    @Override
    public final void onDisagree() {

    }

    @Override
    public final void onPreviewSizeChanged(int currentWidth, int currentHeight) {
        DeviceType device = this.cameraCallback;
        // A null cameraCallback counts as not proType 2.
        boolean isDevice3 = device != null && device.getProType() == 2;

        if (currentHeight < currentWidth) {
            System.currentTimeMillis();
            if (isDevice3) {
                bluetoothHelper.sendPresetAt(currentHeight);
            } else {
                bluetoothHelper.sendPanoStart();
            }
            uiHandler.postDelayed(new DispatchRunnable7(this, 6), 2500);
        } else {
            uiHandler.postDelayed(new DispatchRunnable7(this, 6), 100);
            bleController.startStitch();
            if (isDevice3) {
                uiHandler.postDelayed(new DeferredAction(this, 14), 20);
            }
        }
    }

    @Override
    public final void onStateChanged(PanoramaMode mode) {
        if (CameraParams.deviceInfo.type == 1) return;
        int orientation = cameraController.session.sensorOrientation;
        if (orientation != 90 && orientation != 270) {
            if (AppConfig.getInstance().scanFlag && this.cameraCallback != null) { // 检查蓝牙扫描标志
                this.bleController.angleMode = mode; // 更新蓝牙角度模式
                ArrayList<Short[]> matchingList = null;

                if (mode.equals(PanoramaMode.Angle180)) {
                    matchingList = bluetoothHelper.panAngles; // 角度180度
                } else if (mode.equals(PanoramaMode.Angle330)) {
                    matchingList = bluetoothHelper.panSpeeds; // 角度330度
                } else if (mode.equals(PanoramaMode.Angle3X3)) {
                    matchingList = bluetoothHelper.tiltAngles;
                } else if (mode.equals(PanoramaMode.Angle3X5)) {
                    matchingList = bluetoothHelper.tiltSpeeds;
                } else if (mode.equals(PanoramaMode.Angle3X9)) {
                    matchingList = bluetoothHelper.zoomSpeeds;
                }
                bluetoothHelper.currentPresets = matchingList; // 设置预设列表
                // sequenceIndex starts at the list length, so a four-entry list gives 4, and both
                // values are stored before refreshSensorState and resetState are called.
                this.bleController.sequenceIndex = matchingList.size(); // 更新序列索引
                refreshSensorState();
                this.bleController.resetState();
            } else {
                this.showTip(R.string.toast_please_link); // 提示用户链接设备
            }
        } else {
            this.showTip(R.string.use_horizontal);
        }
    }

    @Override
    public final void onCameraReady() {
        HighlightGuide guide = new HighlightGuide(this);
        guide.nextEnabled = true;
        guide.setDismissCallback(new NoOpCallback());
        guide.setShowCallback(new NoOpClickListener());
        this.cameraConfig = guide;
    }

    @Override
    public final void onCameraIdle() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public final void initCameraMode() {
        super.initCameraMode();
        if (!CameraParams.shutterSoundEnabled) {
            this.sendStateDelayed(50L, false);
        }
    }

    @Override
    public final void setupOverlayButton() {
        super.setupOverlayButton();
        if (this.bleController == null) {
            this.getPreviewState();
            this.bleController = new PanoramaCapture(this.cameraController, this.getBackgroundHandler());
            this.bleController.listener = this.panoramaListener;
        }
        callbackHolder.configure(this.cameraCallback, uiHandler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initCameraPreferences(this);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putString("preference_quality", "100");
        prefsEditor.putBoolean("preference_show_take_photo", false);
        prefsEditor.putBoolean("is_video", true);
        // First-run defaults are written only while done_first_time is absent; this method does
        // not set that key itself.
        if (!sharedPrefs.contains("done_first_time")) {
            boolean useCamera2 = sharedPrefs.getBoolean("preference_use_camera2", false);
            // Example: with Camera2 the zoom speed time is 80 - 12 = 68, otherwise 80 - 60 = 20.
            prefsEditor.putInt("preference_zoom_speed_time3", 80 - (useCamera2 ? 12 : 60));
            String sanitizedAppName = ImageUtils2.getSanitizedAppName(this.getApplicationContext());
            prefsEditor.putString("preference_save_location", sanitizedAppName);
            prefsEditor.putString("preference_preview_size", "preference_preview_size_display");//设置预览尺寸
            prefsEditor.putBoolean("preference_SuperFaceTrack", true);//默认开启人脸追踪
            prefsEditor.putBoolean("preference_max_brightness", false);//最高亮度
        }
        prefsEditor.putBoolean("preference_show_time", false);//no show time
        prefsEditor.putBoolean("preference_free_memory", false);//no show free memory
        prefsEditor.putBoolean("preference_show_battery", false);//no show battery
        prefsEditor.putBoolean("preference_show_toasts", false);//no show toast
        prefsEditor.putBoolean("preference_show_iso", false);//no show show iso
        prefsEditor.putBoolean("preference_face_detection", false);//no show face detection
        prefsEditor.putBoolean("preference_thumbnail_animation", false);//no thumbnail animation
        prefsEditor.putBoolean("preference_pause_preview", false);//no pause
        prefsEditor.putBoolean("preference_show_when_locked", true);
        prefsEditor.putBoolean("sp_show_camera_ic", false);
        prefsEditor.putBoolean("preference_show_video_max_amp", true);
        prefsEditor.putString("preference_volume_keys", "volume_really_nothing");
        prefsEditor.putBoolean("preference_camera2_photo_video_recording", false);
        prefsEditor.commit();

        // The layout is set before super.onCreate runs, and cameraUi is created only after it.
        setContentView(R.layout.activity_camera);
        super.onCreate(savedInstanceState);
        cameraUi = new CameraViewController(this);
        cameraUi.loadPreferences();
        setupOverlayButton();
        // Listeners are assigned after loadPreferences and setupOverlayButton, and setupViews comes
        // last.
        cameraUi.resetListener = new CallbackDispatcher(this, 4);
        // Camera events go to CameraAsusListener and shooting to CameraCallbackAdapter, both built
        // on this activity.
        cameraUi.cameraCallback = new CameraAsusListener(this);
        cameraUi.shootListener = new app.media.CameraCallbackAdapter(this);
        cameraUi.setupViews();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().checkAndStopScan();
    }

    @Override
    public final void onResume() {
        super.onResume();
        GimbalModelRegistry.bleDevices = new DeviceType[]{DeviceType.ASUS};
        if (!AppPreferences.isProtocolPolicyAccepted(this.getApplicationContext())) {
            String title = this.getString(R.string.protoco_policy_title1);
            String content = this.getString(R.string.protoco_policy_content1);
            if (StateHolder.instance == null) {
                synchronized (StateHolder.class) {
                    if (StateHolder.instance == null) {
                        StateHolder.instance = new StateHolder();
                    }
                }
            }
            StateHolder stateHolder = StateHolder.instance;
            AppComponents.init(this.getApplicationContext());
            if (!stateHolder.started) {
                if (this.getSharedPreferences("rule", MODE_PRIVATE).getBoolean("rule", false)) {
                    onResult(true);
                } else {
                    // The dialog can't be closed by back or an outside touch, so the user must
                    // press one of its buttons; DismissListener gets the StateHolder on dismiss.
                    Dialog dialog = new Dialog(this, com.db.policylib.R.style.POLICY_DIALOG);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setContentView(com.db.policylib.R.layout.layout_rule_asus);
                    dialog.setOnDismissListener(new DismissListener(stateHolder));
                    dialog.show();
                    // Marked started right after show, so later resumes do not stack a second
                    // dialog.
                    stateHolder.started = true;
                    View okView = (TextView) dialog.findViewById(com.db.policylib.R.id.tv_ok);
                    View cancelView = (TextView) dialog.findViewById(com.db.policylib.R.id.tv_cancel);
                    TextView titleView = (TextView) dialog.findViewById(com.db.policylib.R.id.tv_title);
                    TextView textView = (TextView) dialog.findViewById(com.db.policylib.R.id.tv_text);
                    titleView.setText(title);
                    // 依次尝试《》、「」、（）作为协议链接的括号
                    String openMark = "\u300a";
                    int start = content.indexOf("\u300a");
                    String closeMark = "\u300b";
                    int end = content.indexOf("\u300b") + 1;
                    if (start == -1) {
                        openMark = "\u300c";
                        start = content.indexOf("\u300c");
                        closeMark = "\u300d";
                        end = content.indexOf("\u300d") + 1;
                    }
                    if (start == -1) {
                        openMark = "\uff08";
                        start = content.indexOf("\uff08");
                        closeMark = "\uff09";
                        end = content.indexOf("\uff09") + 1;
                    }
                    // Looks for a second title after the first, 17 in that example; -1 means there
                    // is only one link.
                    int secondStart = content.indexOf(openMark, start + 1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(content);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. LinkSpan2 covers the first title,
                    // and LinkMovementMethod lets taps on it reach the span.
                    builder.setSpan(new LinkSpan2(this), start, end, 33);
                    textView.setText(builder);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)), start, end, 33);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(builder);
                    if (secondStart != -1) {
                        // The second link runs from secondStart to the last close mark, 17 to 26
                        // in the example, so with more titles it spans everything between them.
                        builder.setSpan(new LinkSpan3(this), secondStart, content.lastIndexOf(closeMark) + 1, 33);
                        textView.setText(builder);
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)), secondStart,
                                content.lastIndexOf(closeMark) + 1, 33);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(builder);
                    }
                    // OK hands the StateHolder, the dialog and this activity (twice) to
                    // RuleAgreeClickListener; cancel goes to DialogDismissListener with the dialog
                    // and this activity.
                    okView.setOnClickListener(new RuleAgreeClickListener(stateHolder, dialog, this, this));
                    cancelView.setOnClickListener(new DialogDismissListener(dialog, this));
                }
            }
        } else {
            this.startCameraSetup(); // 执行相机设置
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent messageEvent) {
        ActionType action = messageEvent.action;
        if (action != null) {
            if (!AppConfig.getInstance().scanFlag || this.cameraCallback == null) {
                return;
            }

            if (!ActionType.ActionConfirm.equals(action)) {
                if (ActionType.QuitPanorama.equals(action)) {
                    bluetoothHelper.resetPtz();
                } else if (action.equals(ActionType.TakePicture)) {
                    // The scan flag is always set here after the guard above, so only time
                    // matters: a shot within 1000 ms of MyApplication.startTime, such as 600 ms
                    // after it, is dropped. While recording, resetBleDelayed runs instead of a
                    // shot.
                    if (AppConfig.getInstance().scanFlag && System.currentTimeMillis() - MyApplication.startTime < 1000L) {
                        return;
                    }
                    if (bleController.isRecording) {
                        this.resetBleDelayed();
                    } else {
                        this.cameraUi.shoot();
                    }
                } else if (action.equals(ActionType.TakeVideo) || action.equals(ActionType.TakePictureOrTakeVideo)) {
                } else if (action.equals(ActionType.ToggleMode)) {
                    // Order matters. Recording wins first, then an active capture mode asks for a
                    // state update. An open time-lapse view swallows the key, and any other
                    // time-lapse UI resets settings unless its next screen is shown. Only
                    // otherwise does capture start.
                    if (bleController.isRecording) {
                        this.resetBleDelayed();
                        return;
                    }

                    if (isCaptureModeActive()) {
                        requestStateUpdate();
                    } else if (cameraUi.isTimeLapseShowing()) {
                        return;
                    } else if (cameraUi.isTimeLapseAnyShowing()) {
                        if (!cameraUi.timeLapseMoveView.isNextUI()) {
                            cameraUi.resetSettingsState();
                        }
                    } else {
                        startCapture();
                    }
                } else if (action.equals(ActionType.ZoomIn2)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    // 设置弹窗显示时，切换到上一个 tab
                    if (cameraUi.cameraSettingView != null && cameraUi.cameraSettingView.isPopNextShow()) {
                        if (cameraUi.cameraSettingView != null && cameraUi.cameraSettingView.isPopNextShow()) {
                            cameraUi.cameraSettingView.selectedPrevTabNext();
                        }
                        return;
                    }
                    // Takes the first event value, or 0 when values is null. ZoomIn2 and ZoomOut2
                    // differ only in the third applyZoom argument, and StopZoom passes 0 with the
                    // fourth set.
                    applyZoom(messageEvent.values != null ? messageEvent.values[0] : 0, true, false, false);
                } else if (action.equals(ActionType.ZoomOut2)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    // 设置弹窗显示时，切换到下一个 tab
                    if (cameraUi.cameraSettingView != null && cameraUi.cameraSettingView.isPopNextShow()) {
                        if (cameraUi.cameraSettingView != null && cameraUi.cameraSettingView.isPopNextShow()) {
                            cameraUi.cameraSettingView.selectedNextTabNext();
                        }
                        return;
                    }
                    applyZoom(messageEvent.values != null ? messageEvent.values[0] : 0, true, true, false);
                } else if (action.equals(ActionType.StopZoom)) {
                    applyZoom(0L, true, true, true);//停止缩放
                } else if (action.equals(ActionType.FaceTraceToggle)) {
                    cameraUi.toggleFaceTracking();
                } else if (action.equals(ActionType.SwitchCamera)) {
                    // Switching is refused while exposure is locked or a capture is recording.
                    if (cameraController.session.exposureLocked) {
                        return;
                    }
                    if (bleController.isRecording) {
                        return;
                    }
                    cameraUi.switchCameraAndReconnect();
                } else if (action.equals(ActionType.SwitchISO)) {
                    if (bleController.isRecording) {//拍摄期间不支持
                        return;
                    }
                    cameraUi.toggleExposureMode();
                } else if (action.equals(ActionType.SwitchFlashLight)) {
                    if (bleController.isRecording) {
                        return;
                    }
                    this.toggleFlashLight();
                } else if (action.equals(ActionType.FollowModeChange)) {//FOLLOW
                    // Follow and wide keys take the same path: when restartPreviewIfIdle returns
                    // true nothing else happens, otherwise the zoom goes back to 1x.
                    if (restartPreviewIfIdle()) {
                        return;
                    }
                    this.handleDefaultZoom();
                } else if (action.equals(ActionType.WideAngleMode)) {//WIDE
                    if (restartPreviewIfIdle()) {
                        return;
                    }
                    this.handleDefaultZoom();
                } else if (action.equals(ActionType.OpenAlbum)) {
                    return;//禁用
                } else if (action.equals(ActionType.PanoramaStart)) {// 全景启动相关
                    if (bleController.isRecording) {
                        return; // 如果正在录制，则忽略
                    }

                    // Refused while recording or when shutterSoundEnabled is set.
                    if (CameraParams.shutterSoundEnabled) {
                        return;
                    }

                    bleController.startCapture();
                } else if (action.equals(ActionType.PanoramaTakePicture)) {// 全景拍摄图片
                    // Acts only during a recording; onShutterPressed3 stamps frameDuration before
                    // passing on.
                    if (!bleController.isRecording) {
                        return;
                    }

                    onShutterPressed3();
                } else if (action.equals(ActionType.PanoramaError)) { // 全景错误处理
                    bleController.cancelCapture();
                } else if (action.equals(ActionType.PanoramaFinish)) { // 全景完成
                    bleController.startStitch();
                } else if (action.equals(ActionType.MoveTimelapseStart)) {//移动延时 start
                    // Both lapseMillis and elapsedMillis must be positive. collecting is set
                    // before scheduling so that a later MoveTimelapseEnd passes its check.
                    if (lapseMillis <= 0 || elapsedMillis <= 0) return;
                    this.eventBus.collecting = true;
                    scheduleTimeLapse(elapsedMillis, lapseMillis, false);
                } else if (action.equals(ActionType.MoveTimelapseEnd)) {// 移动延时时,停止关闭录制
                    if (!this.eventBus.collecting) {
                        return;
                    }
                    onShutterPressed2();
                } else if (action.equals(ActionType.MoveTimelapseError)) {
                } else if (action.equals(ActionType.WriteConfigSucceed)) {
                } else if (action.equals(ActionType.McuToBleData)) {
                }
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onPoseQueriesEvent(TimestampedHolder timestampedHolder) {
        PoseData poseData = timestampedHolder.payload;
        timerCancelHelper.onPose(poseData);
        eventBus.onPointSample(timestampedHolder.payload);
    }

    @Override
    public final void onShutterPressed3() {
        frameDuration = System.currentTimeMillis();
        sendStateDelayed(0, true);
        super.onShutterPressed3();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setupOverlayButton();
    }

    /** The gimbal's follow/wide keys while the camera is busy: the zoom goes back to its default, 1x. */
    public final void handleDefaultZoom() {
        cameraController.session.setZoomFactor(1.0f, true);
    }

    /** The face-photo time last set (CameraCallbackAdapter.onZoomChanged). */
    public int selectedPosition;

    /**
     * A face-photo time was set: as on the other screens, the zoom bar shows unless tracking is on,
     * and a stop is pending.
     */
    public void updatePositionUi() {
        if (!trackingController.tracking) {
            cameraUi.showZoomBar();
        }
        setPendingStop();
    }
}
