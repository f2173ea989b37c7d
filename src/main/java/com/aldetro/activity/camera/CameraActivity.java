package com.aldetro.activity.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Range;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.EventBus;

import app.media.AppComponents;
import app.media.BleCommandSender;
import app.media.AppConfig;
import com.aldetro.photo.base.MyApplication;
import app.media.CalibrationSampler;
import app.media.CameraFeatures;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.DetectionResult2;
import app.media.DeviceType;
import app.media.HighlightGuide;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.PermissionDialogLayer;
import app.media.ScoredItem;
import app.media.TrackingController;
import app.media.VideoRecorder;

/**
 * The base of the seven camera screens (Velronor, Aldetro, ACPlay, AFIPlay, ASUS, EmkCam,
 * NEEWERHub) and of CameraAIXActivity. A subclass sets its layout before super.onCreate and
 * builds its own CameraViewController (cameraUi) after it; this class owns the camera session
 * (cameraController), the gimbal link helpers, tracking and the shutter, and the hooks the
 * screens override.
 */
public class CameraActivity extends AppCompatActivity implements PanoramaCapture.PanoramaListener {
    public static int defaultQuality = 100;
    /** Read (and unused) by the dispatch tasks through each screen's class. */
    public static int defaultMode;
    public static int screenState;

    public CameraActivity activity;
    public Context context;
    public CameraHandler uiHandler;
    public Handler mainHandler;
    public HandlerThread backgroundHandlerThread;
    public Handler backgroundHandler;
    public Thread workerThread;
    public Thread backgroundThread;
    public final Object lock = new Object();
    public final Object cameraLock = new Object();
    public final Object gimbalLock = new Object();

    public AppComponents cameraController;
    public CameraViewController cameraUi;
    public TrackingController trackingController;
    public PanoramaCapture bleController;
    public PanoramaCapture.PanoramaListener panoramaListener;
    public BleCommandSender bluetoothHelper;
    public CalibrationSampler eventBus;
    public HighlightGuide cameraConfig;
    public CameraFeatures cameraFeatures;
    public VideoRecorder faceDetectHelper;
    public PermissionDialogLayer permissionDialog;
    public app.media.LoadingDialog3 loadingDialog;
    public Dialog bluetoothDialog;
    public Dialog bluetoothHelper2;
    public Dialog stopStreamDialog;
    /** The gimbal model the screen talks to; null until one is linked. */
    public DeviceType cameraCallback;
    public CaptureMode captureMode = CaptureMode.TakePicture;

    public boolean cameraReady;
    public boolean autoFocusEnabled;
    public boolean stopRequested;
    public boolean bleConnected;
    public boolean isFaceTracking;
    public boolean isBeautifyEnabled;
    public boolean recordingStarted;
    public boolean flashOn;
    public boolean fullscreenMode;
    public boolean pendingStop;
    public boolean gimbalActionActive;
    public boolean autoZoomPending;
    /** The zoom/focus bar's mode: true while it zooms, false while it focuses. */
    public boolean isZoomMode = true;
    public boolean hitchRunning;
    public boolean hitchIncreasing;
    public int hitchStartValue;
    public int hitchDurationMs;
    public int hitchStepDelay;
    public int currentMode = -1;
    public int connectionStep;
    public int frameCounter;
    public int retryCount;
    public int displayRotation;
    public int lastRotation;
    public int lastFocusValue;
    public int burstCount;
    public long lastCount;
    public long lastEventMillis;
    public long lastTickMillis;
    public long frameDuration;
    /** Time-lapse: the interval between frames and the shooting time, both in milliseconds. */
    public long elapsedMillis;
    public long lapseMillis;

    public android.hardware.camera2.CameraManager cameraManager;
    public app.media.CameraControlPanel controlPanel = new app.media.CameraControlPanel(this);
    public app.media.CameraDeviceHost cameraDeviceHost;
    public app.media.CameraState cameraState;
    public app.media.ManualPanelData focusView = new app.media.ManualPanelData();
    public app.media.PanoPreviewDialog dataHelper;
    public app.media.ToastHelper orientationHelper2;
    public app.media.ToastHelper toastHelper;
    public Dialog permissionRequester;
    /** Fires 3 s after a tracker starts in trackOnly continuous mode: the tracker's auto zoom comes on. */
    public app.media.TimeoutTimer autoZoomTimer = new app.media.TimeoutTimer(new Runnable() {
        @Override
        public void run() {
            trackingController.autoZoomEnabled = true;
        }
    });
    public String currentFilePath;
    public int scaleState;
    public int panoramaStep;
    public boolean audioEnabled;
    public app.media.CaptureTimerHolder captureTimerHolder = new app.media.CaptureTimerHolder(new OuterActivityListener(this));
    public app.media.BatteryVolumeListener batteryVolumeListener;
    public final BatteryVolumeReceiver batteryReceiver = new BatteryVolumeReceiver(this);

    // ---- lifecycle -----------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        uiHandler = new CameraHandler(this);
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundHandlerThread = new HandlerThread("CameraBackground");
        backgroundHandlerThread.start();
        backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        cameraController = new AppComponents(this);
        bluetoothHelper = new BleCommandSender(getApplicationContext());
        loadingDialog = app.media.LoadingDialog3.create(this, null);
        dataHelper = new app.media.PanoPreviewDialog(this);
        trackingController = new TrackingController();
        trackingController.context = getApplicationContext();
        // The detectors (faces, bodies, hands) run on the native libraries, loaded as ChessScreenCapture loads them,
        // and the face model on its own thread as there.
        try {
            System.loadLibrary("opencv_java4");
            System.loadLibrary("aldetro_comm");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
        trackingController.detector = new app.media.TrackingDetector(getApplicationContext());
        new Thread(trackingController.detector::loadModel).start();
        trackingController.listener = new CameraCallback(this);
        trackingController.callback = new GestureCallback(this);
        // The preview hands each frame to the tracker (faces, bodies, hands).
        cameraController.session.trackingController = trackingController;
        cameraController.session.textureView.setPreviewFrameProcessor(trackingController);
        cameraDeviceHost = new app.media.MoveController(getApplicationContext());
        eventBus = new CalibrationSampler();
        eventBus.listener = new CameraCallbackAdapter(this);
        panoramaListener = new CameraActivityHost(this);
        // The story recorder: story mode's clips, their music and the composer.
        faceDetectHelper = new VideoRecorder();
        faceDetectHelper.activity = this;
        faceDetectHelper.player = new app.media.AudioPlayer();
        faceDetectHelper.sizeProvider = new CameraStartTask(this);
        faceDetectHelper.handler = uiHandler;
        faceDetectHelper.existingSubitems = new java.util.ArrayList();
        cameraCallback = MyApplication.instance.dataStore;
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_capture_mode", null);
        if (saved != null) {
            captureMode = CaptureMode.valueOf(saved);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraController.session.onResume();
        registerReceiver(batteryReceiver, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A screen opened over this one may have reset the published rotation (BaseActivity.onResume): publish it again.
        cameraController.keyState.onRotationChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
        stopCapture();
        cameraController.session.onPause();
    }

    /**
     * Results handed back to the camera: the story preview's export (request 12, "result" and the
     * written "videoPath") opens the smart-shoot preview on that video; the camera settings
     * (request 2) hand back the crop guide chosen there, saved and applied as the settings panel's
     * own crop-guide row does (CameraSetting2View).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 12 && data.getBooleanExtra("result", false)) {
            startActivity(new Intent(this, com.aldetro.activity.SmartShootPreviewActivity.class).putExtra("videoPath", data.getStringExtra("videoPath")));
        } else if (requestCode == 2 && data.getStringExtra("crop_guide") != null) {
            app.media.PrefsHelper.getInstance(this).putString("preference_crop_guide", data.getStringExtra("crop_guide"));
            refreshPreview();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        trackingController.release();
        cameraDeviceHost.onDestroy();
        releaseCamera();
        cameraController.dispose();
        uiHandler.removeCallbacksAndMessages(null);
        backgroundHandlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Opens the camera once CAMERA (and RECORD_AUDIO) are granted, otherwise asks for them; the
     * preview is finished on the UI thread by CameraPreviewTask kind 0.
     */
    public void startCameraSetup() {
        String[] needed = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        for (String p : needed) {
            if (ActivityCompat.checkSelfPermission(this, p) != 0) {
                requestPermissions(this, false, new String[][]{needed});
                return;
            }
        }
        cameraController.session.openCamera();
        initCameraMode();
        uiHandler.post(new app.media.CameraPreviewTask(0, this, true));
    }

    /** Writes the camera preferences every screen shares, before the subclass's own. */
    public static void initCameraPreferences(Activity activity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("preference_use_camera2", true);
        editor.putString("preference_quality", String.valueOf(defaultQuality));
        editor.apply();
    }

    public static void requestPermissions(Activity activity, boolean rationale, String[][] groups) {
        ArrayList<String> all = new ArrayList<>();
        for (String[] group : groups) {
            for (String p : group) {
                all.add(p);
            }
        }
        ActivityCompat.requestPermissions(activity, all.toArray(new String[0]), rationale ? 1 : 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int r : grantResults) {
            if (r != 0) {
                showTip(R.string.error);
                return;
            }
        }
        startCameraSetup();
    }

    // ---- hooks the screens override -----------------------------------------------------------

    /** Restores the capture mode's UI after the camera opens. */
    public void initCameraMode() {
        if (cameraUi != null) {
            cameraUi.updateModeForShoot(captureMode);
        }
    }

    public void onCameraReady() {}

    /** The camera stopped capturing: the screens stop their UI timers here. */
    public void onCameraIdle() {}

    public void onPreviewSizeChanged(int width, int height) {}

    /** Panorama controller's mode change; the screens start the gimbal's sweep here. */
    public void onStateChanged(PanoramaMode mode) {}

    public void setupOverlayButton() {
        if (cameraUi != null) {
            cameraUi.applyDeviceState(cameraCallback, cameraController.session.isBusy());
        }
    }

    /** A photo or a video was written: the thumbnail and the media store learn of it. */
    public void onMediaSaved(String path, boolean isVideo) {
        android.media.MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        if (!isVideo && bleController.isRecording) {
            bleController.addCapturedFile(new java.io.File(path));
        }
        new app.media.ThumbnailLoadTask(cameraController).execute();
    }

    public void clickedExposure(View view) {
        if (cameraUi != null) {
            cameraUi.toggleExposureMode();
        }
    }

    public void clearCache() {
        cameraController.session.clearCache();
    }

    // ---- shutter --------------------------------------------------------------------------------

    /** The shutter of the current mode: a photo in the photo modes, start or stop in the video ones. */
    public void onShutterPressed() {
        if (captureMode == CaptureMode.FaceTakePicture) {
            captureTimerHolder.schedule(app.media.AppPreferences.getFacePhotoTime(this) * 1000L);
            return;
        }
        if (captureMode == CaptureMode.TakePicture || captureMode == CaptureMode.PanoPerson) {
            onCaptureClick();
        } else if (captureMode.isPano()) {
            if (bleController.angleMode == null) {  // the pick was refused (no gimbal linked): no sweep
                showTip(R.string.toast_please_link);
                return;
            }
            // the gimbal's sweep: the screen turns it to the first of the mode's positions (a running sweep goes on)
            if (!bleController.isRecording) {
                bleController.startCapture();
                onPreviewSizeChanged(bleController.sequenceIndex, 0);
            }
        } else {
            startOrStopRecording();
        }
    }

    /** Stops a running video (or time-lapse) and returns the controls. */
    public void onShutterPressed2() {
        if (cameraController.session.isBusy()) {
            toggleRecording(false);
        }
        onCameraIdle();
    }

    /** The gimbal's PanoramaTakePicture in a panorama: one photo; else ends a moving time-lapse (stop recording, release the gimbal's path). */
    public void onShutterPressed3() {
        if (bleController.isRecording) {
            onCaptureClick();
            return;
        }
        eventBus.collecting = false;
        if (cameraController.session.isBusy()) {
            toggleRecording(false);
        }
        bluetoothHelper.sendStop();
    }

    /** Takes a picture into the save folder (preference_save_location). */
    public void onCaptureClick() {
        if (!cameraReady) {
            return;
        }
        cameraController.session.takePicture(new app.media.CallbackDispatcher(this, 0));
    }

    /**
     * Brings the camera to the current mode's kind, photo or video (ModeChangeTask's switch into a
     * video mode, the time-lapse and panorama starts, the gimbal's mode key).
     */
    public void startCapture() {
        switchMode(captureMode);
    }

    public void startOrStopRecording() {
        toggleRecording(false);
    }

    /** Starts a video when none runs, else stops it; the VID_ file is reported on stop. */
    public void toggleRecording(boolean fromAudio) {
        CameraSession session = cameraController.session;
        if (session.isBusy()) {
            // the controls leave the recording state while it still runs: some of them change only then
            cameraUi.updateCaptureButtons(false, false, false);
            String path = session.stopVideo();
            recordingStarted = false;
            eventBus.collecting = false;  // a moving time-lapse, however stopped, is over
            if (path != null) {
                onMediaSaved(path, true);
            }
            if (path != null && captureMode == CaptureMode.VLOG) {
                // the story clip goes to the story recorder once the camera is free
                new app.media.CameraTask(1, faceDetectHelper.sizeProvider, faceDetectHelper.portrait, new java.io.File(path)).run();
            }
            onCameraIdle();
        } else {
            session.startVideo();
            recordingStarted = true;
            if (captureMode == CaptureMode.VLOG) {
                // a story clip: its music plays from the clip's place and the clip stops after its length
                faceDetectHelper.recording = true;
                faceDetectHelper.playSegment();
            }
            refreshControls();
        }
    }

    public void setRecordAudio(boolean record) {
        cameraController.session.recordAudio = record;
    }

    public void setRecording(boolean recording) {
        cameraController.session.setRecordingState(recording);
    }

    public void stopCapture() {
        if (cameraController != null && cameraController.session.isBusy()) {
            toggleRecording(false);
        }
    }

    public void releaseCamera() {
        if (cameraController != null) {
            cameraController.session.closeCamera();
        }
        cameraReady = false;
    }

    public boolean isCaptureModeActive() {
        return captureMode == CaptureMode.RecordVideo || captureMode == CaptureMode.SlowMotion;
    }

    public boolean isRecordingSupported() {
        return cameraController.session.isHighFrameRateSupported();
    }

    public void applyShootMode(CaptureMode mode) {
        applyShootMode(mode, false);
    }

    /** Switches the capture mode; the UI follows at once, the camera after the session is idle. */
    public void applyShootMode(CaptureMode mode, boolean uiOnly) {
        captureMode = mode;
        CameraParams.autoFocus = mode;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_capture_mode", mode.name()).apply();
        new app.media.ModeChangeTask(this, mode, false, !uiOnly).run();
        if (mode == CaptureMode.TimeLapse && cameraUi != null) {
            // the time-lapse panels, once the menu that chose the mode has closed its popups: the
            // start sets the interval and the length (onDurationChanged) that the shutter records at
            uiHandler.post(cameraUi::showTimeLapse);
        }
        if (mode != CaptureMode.TimeLapse && mode != CaptureMode.TimeLapseMove) {
            cameraController.session.setTimeLapse(0, 0);
        }
    }

    public void prepareMode(CaptureMode mode) {
        if (cameraUi != null) {
            cameraUi.updateModeForShoot(mode);
        }
    }

    public void updateModeUi(CaptureMode mode) {
        if (cameraUi != null) {
            cameraUi.updateModeUi(mode, mode.isPano(), false);
        }
    }

    /**
     * Time-lapse: one frame every interval (elapsed), for the given shooting time (lapse); recording at once only when
     * the gimbal has begun a moving time-lapse (collecting), its path sent first when moving (an MGS).
     */
    public void scheduleTimeLapse(long elapsed, long lapse, boolean moving) {
        elapsedMillis = elapsed;
        lapseMillis = lapse;
        cameraController.session.setTimeLapse(elapsed, lapse);
        if (eventBus.collecting) {
            startMovingTimelapse(elapsed, lapse, moving);
        }
    }

    public void startMovingTimelapse(long elapsed, long lapse, boolean pointsFirst) {
        if (pointsFirst) {
            bluetoothHelper.sendPresetList(System.currentTimeMillis(), eventBus.points);
        }
        captureMode = CaptureMode.TimeLapseMove;
        cameraController.session.setTimeLapse(elapsed, lapse);
        toggleRecording(false);
    }

    // ---- zoom and exposure -----------------------------------------------------------------------

    /**
     * The gimbal's zoom keys: a step (0 when the key carries none) while the key is held, and
     * stop on release.
     */
    public void applyZoom(long step, boolean smooth, boolean zoomIn, boolean stop) {
        if (stop) {
            cameraController.session.stopZoom();
            return;
        }
        int amount = step == 0 ? 1 : (int) step;
        float ratio = cameraController.session.getZoomFactor() * (zoomIn ? 1.0f + amount / 20.0f : 1.0f / (1.0f + amount / 20.0f));
        if (!cameraController.session.setZoomFactor(ratio, smooth)) {
            fullscreenMode = !zoomIn;
            uiHandler.post(new app.media.CameraActionRunnable(this, 5));
        }
    }

    public int zoomToProgress(float ratio) {
        return cameraController.session.toProgress(ratio);
    }

    /** The zoom bar's place (0..100) applied as the zoom ratio it stands for. */
    public void setZoomProgress(int progress) {
        cameraController.session.setZoomFactor(cameraController.session.fromProgress(progress), false);
    }

    public void setExposure(float scale) {
        cameraController.session.setExposureCompensation(scale);
    }

    public void setIsoValue(String iso) {
        cameraController.session.setIso(iso);
    }

    public void setWhiteBalance(String wb) {
        cameraController.session.setWhiteBalance(wb);
    }

    public void setFlashMode(String mode) {
        cameraController.session.setFlashMode(mode);
    }

    public void setFocusDistance(float distance) {
        cameraController.session.setFocusDistance(distance);
    }

    /** The focus bar's place (0..100) applied as a focus distance: 0 is infinity, 100 the closest. */
    public void setFocusProgress(int progress) {
        setFocusDistance(cameraController.session.minFocusDistance * progress / 100.0f);
    }

    public void setManualFocusMode(boolean manual) {
        cameraController.session.setManualFocus(manual);
    }

    public boolean isManualFocus() {
        return cameraController.session.isManualFocus();
    }

    public Range<Long> getExposureTimeRange() {
        return cameraController.session.getExposureTimeRange();
    }

    public void applyBeautyFilter(boolean on) {
        isBeautifyEnabled = on;
        cameraController.renderer.setBeautyEnabled(on);
    }

    /** The Hitchcock zoom's step: a place on the zoom bar, 0..settings.maxLevel (100). */
    public void setEffectIndex(int index) {
        setZoomProgress(index);
    }

    public void saveBooleanPref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, value).apply();
    }

    public void saveCaptureSettings(String resolution, float aspectRatio, boolean video, boolean restart, boolean force) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(video ? "preference_video_quality" : "preference_resolution", resolution).apply();
        if (restart) {
            cameraController.restart(null, force);
        }
    }

    public List<ScoredItem> getCameraInfos() {
        return cameraController.session.getCameraInfos();
    }

    public List<ScoredItem> getMultiCameraList() {
        ArrayList<ScoredItem> list = new ArrayList<>();
        try {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                ScoredItem item = new ScoredItem(facing == null ? 0 : facing, list.size());
                item.label = id;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // ---- tracking -------------------------------------------------------------------------------

    public void startFaceTracking(boolean front) {
        isFaceTracking = true;
        trackingController.setPoseEnabled(false, false);
        trackingController.setDetectionEnabled(true);
        trackingController.startTrackingThread();
    }

    public void stopFaceTracking() {
        isFaceTracking = false;
        trackingController.setDetectionEnabled(false);
        bluetoothHelper.sendStop();
    }

    public void startBodyTracking() {
        trackingController.setPoseEnabled(true, false);
        trackingController.startTrackingThread();
    }

    public void stopBodyTracking(boolean keep) {
        trackingController.setPoseEnabled(false, false);
        if (!keep) {
            bluetoothHelper.sendStop();
        }
    }

    public void startObjectTracking() {
        trackingController.setTrackingEnabled(true);
        trackingController.startTrackingThread();
    }

    public void stopObjectTracking(boolean keepPose) {
        trackingController.setTrackingEnabled(false);
        if (!keepPose) {
            trackingController.stopTracking();
        }
    }

    /**
     * Hands the first detection to the gimbal mover (cameraDeviceHost): its rectangle against the
     * preview's bounds (the texture view's size when none is given), with the display rotation.
     */
    public static void handleTracking(CameraActivity activity, List<DetectionResult2> results, Rect bounds, boolean follow, boolean mirror) {
        if (!follow || results == null || results.isEmpty() || activity.cameraDeviceHost == null) {
            return;
        }
        RectF target = results.get(0).rect.getRectF();
        android.util.Size size = activity.cameraController.session.textureView.getTextureviewSize();
        Rect surface = bounds != null ? bounds : new Rect(0, 0, size.getWidth(), size.getHeight());
        activity.cameraDeviceHost.onRegionChanged(target, surface, activity.cameraController.session.displayRotation, mirror);
    }

    public void onTrackingStarted() {
        if (cameraUi != null) {
            cameraUi.updateFollowIcon(true);
        }
    }

    public void onSubjectCentered() {}

    public void checkOrientation() {
        trackingController.updateMatrix(cameraController.session.previewWidth, cameraController.session.previewHeight);
    }

    public boolean isAutoZoomActive() {
        return autoZoomPending;
    }

    // ---- gimbal link ----------------------------------------------------------------------------

    public void checkBluetoothAndConnect(boolean prompt) {
        if (!AppConfig.getInstance().scanFlag && prompt) {
            showTip(R.string.toast_please_link);
        }
    }

    public void resetBleDelayed() {
        uiHandler.postDelayed(new ActionRunnableHolder(this), 1000L);
    }

    public void onGimbalActionStarted() {
        gimbalActionActive = true;
    }

    public void onGimbalActionStopped() {
        gimbalActionActive = false;
    }

    public void onGimbalDisconnected() {
        cameraCallback = null;
        stopObjectTracking(false);
        showTip(R.string.toast_please_link);
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    // ---- messages -------------------------------------------------------------------------------

    public void showTip(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showStampText(String text) {
        showToast(text);
    }

    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void onResultReady() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void refreshPreview() {
        restartPreviewIfIdle();
    }

    // ---- the rest of the members the screens and their helpers call ----------------------------

    /** The zoom keys in their three-argument form: direction and release. */
    public void applyZoom(long step, boolean zoomIn, boolean stop) {
        applyZoom(step, true, zoomIn, stop);
    }

    /** Focus keys: a manual focus step in or out while held, back to auto focus on release. */
    public void triggerFocus(long step, boolean smooth, boolean far, boolean stop) {
        if (stop) {
            setManualFocusMode(false);
            return;
        }
        setManualFocusMode(true);
        float distance = cameraController.session.getFocusDistance() + (far ? -step : step) / 1000.0f;
        setFocusDistance(Math.max(0.0f, distance));
    }

    public boolean supportsFocusDistance() {
        return cameraController.session.supportsFocusDistance();
    }

    public void showFocusDistanceControl(boolean show) {
        if (show) {
            cameraUi.showContentScale();
        } else {
            cameraUi.hideScaleView();
        }
    }

    public void showZoomControl() {
        cameraUi.showContentScale();
    }

    public void handleShutter(boolean fromGimbal) {
        onShutterPressed();
    }

    public void pressShutter() {
        onShutterPressed();
    }

    public void takePanoramaPicture() {
        bleController.startCapture();
    }

    public void capturePanoramaPerson() {
        bleController.pendingCenter = true;
        onCaptureClick();
    }

    public void setPanoramaStep(int step) {
        panoramaStep = step;
    }

    public void hidePanoramaSettings() {
        cameraUi.setPanoramaTipVisible(false);
    }

    public void updatePanoramaUi() {
        cameraUi.updatePanoIcon();
    }

    public void startCaptureIfReady() {
        if (cameraReady && !cameraController.session.isBusy()) {
            onCaptureClick();
        }
    }

    public void prepareCapture() {
        cameraUi.updateCameraBarState(false);
    }

    public void resetCaptureState() {
        cameraUi.updateCameraBarState(true);
        recordingStarted = false;
    }

    public static void resetCapture(CameraActivity activity) {
        activity.resetCaptureState();
        activity.currentMode = -1;
    }

    public void setPendingStop() {
        pendingStop = true;
    }

    /** Stops a recording after delayMs (0: now). */
    public void scheduleStop(long delayMs, boolean stopVideo, boolean notify, boolean resetUi) {
        pendingStop = false;
        uiHandler.postDelayed(() -> {
            if (stopVideo) {
                stopCapture();
            }
            if (resetUi) {
                resetCaptureState();
            }
        }, delayMs);
    }

    public void prepareVideoRecording(boolean start, boolean showPreview) {
        if (start) {
            applyShootMode(CaptureMode.RecordVideo, !showPreview);
        }
    }

    public void clickedSwitchVideo(View view) {
        applyShootMode(captureMode == CaptureMode.RecordVideo ? CaptureMode.TakePicture : CaptureMode.RecordVideo);
    }

    public void toggleCameraMode() {
        clickedSwitchVideo(null);
    }

    public void stopMoveTimelapse() {
        onShutterPressed3();
    }

    public boolean handleVideoStabilization() {
        boolean on = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_video_stabilization", false);
        cameraController.session.setVideoStabilization(on);
        return on;
    }

    public void saveBlePermissionFlag() {
        getSharedPreferences("why", MODE_PRIVATE).edit().putBoolean("hasShowPremissionDialog", true).apply();
    }

    public void setCurrentFilePath(String path) {
        currentFilePath = path;
    }

    public void setScaleState(int state) {
        scaleState = state;
    }

    public void sendGimbalCommand(int value) {
        if (cameraCallback != null) {
            bluetoothHelper.sendPresetAt(value);
        }
    }

    public void sendStateDelayed(long delayMs, boolean on) {
        uiHandler.postDelayed(() -> {
            if (on) {
                bluetoothHelper.sendStateOn();
            } else {
                bluetoothHelper.sendStateOff();
            }
        }, delayMs);
    }

    public void requestStateUpdate() {
        bluetoothHelper.sendSettingsQuery();
    }

    public void refreshSensorState() {
        cameraUi.refreshTrackingState();
    }

    public void refreshBleState() {
        cameraCallback = MyApplication.instance.dataStore;
        cameraUi.updateBleIcon(cameraCallback != null);
    }

    public void updateBluetoothState() {
        refreshBleState();
    }

    /** A gimbal linked while the screen is open (or again after a drop) becomes its device. */
    @app.media.EventBusSubscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onBleMessageEvent(app.media.StatusEvent event) {
        if (event.status == app.media.ConnectState.ConnectSmoothly) {
            refreshBleState();
        }
    }

    public void refreshControls() {
        cameraUi.updateCaptureButtons(cameraController.session.isBusy(), false, false);
    }

    public void notifyUiChanged() {
        cameraUi.updateRotatedLayouts();
    }

    public void refreshStampOverlay() {
        cameraUi.updateRotatedLayouts();
    }

    public void updatePreviewUi() {
        refreshPreview();
    }

    public void updatePreviewLayout() {
        cameraController.session.updatePreviewLayout();
    }

    public void updateModeViews() {
        updateModeUi(captureMode);
    }

    public void updateProControls() {
        cameraUi.updateScaleMode();
    }

    public void updateExposureUi() {
        cameraUi.updateScaleMode();
    }

    public void updateCameraSettings() {
        cameraController.restart(null, false);
    }

    public void reconnectCamera() {
        releaseCamera();
        startCameraSetup();
    }

    public boolean restartPreviewIfIdle() {
        if (cameraController.session.isBusy()) {
            return false;
        }
        cameraController.session.startPreview();
        return true;
    }

    public void stopPreview() {
        cameraController.session.stopPreview();
    }

    public int getPreviewState() {
        return cameraController.session.getPreviewState();
    }

    /** The resolution panel lists the camera's video sizes from CameraParams.videoSizes (at 30 fps). */
    public void loadVideoSizes() {
        CameraParams.videoSizes.clear();
        for (String size : cameraController.session.getSupportedVideoSizes()) {
            String[] wh = size.split("x");
            int width = Integer.parseInt(wh[0]);
            int height = Integer.parseInt(wh[1]);
            CameraParams.videoSizes.add(new com.aldetro.photo.entity.VideoSizeModel(size, width, height, 30f, (float) width / height));
        }
    }

    public boolean isBlacklistedDevice() {
        return false;
    }

    public boolean isIncompatibleModel() {
        return false;
    }

    public boolean isFollowModeActive() {
        return cameraCallback != null && trackingController.objectMode;
    }

    public void toggleFollowMode() {
        if (trackingController.objectMode) {
            stopObjectTracking(false);
        } else {
            startObjectTracking();
        }
    }

    public void switchFollowMode() {
        toggleFollowMode();
    }

    public void changeFollowMode() {
        toggleFollowMode();
    }

    public void checkTrackingMode() {
        if (!isFaceTracking && !trackingController.objectMode) {
            bluetoothHelper.sendStop();
        }
    }

    public void toggleFlashLight() {
        flashOn = !flashOn;
        cameraController.session.setFlash(flashOn);
    }

    public void onExposureClicked() {
        clickedExposure(null);
    }

    public void cancelFilter() {
        setEffectIndex(0);
    }

    public void cancelPendingTasks() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void applyEffect(Object effect) {
        setEffectIndex(0);
    }

    public void applyOptionList(boolean show) {
        cameraUi.updateRotatedLayouts();
    }

    public void applySettings(Object settings) {
        cameraController.restart(null, false);
    }

    public void showRtmpSettings() {
        if (cameraUi.liveView != null) {
            cameraUi.liveView.show();
        }
    }

    /** Live mode: the live panel follows the stream's connection (CameraControls.onConnectStateChanged). */
    public void setupLiveViewListener() {
        if (cameraUi.liveView != null && captureMode != CaptureMode.Live) {
            cameraUi.liveView.dismiss();
        }
    }

    public void initPermissionDialog() {
        permissionDialog = new PermissionDialogLayer(this);
        // Its confirm button: the flag is saved (the dialog shows once) and the camera setup follows.
        permissionDialog.onClickToDismiss((layer, view) -> {
            new app.media.PermissionRequestCallback(this).requestPermission();
            startCameraSetup();
        }, R.id.dialog_confirm_btn);
    }

    /** The self-timer's shot (OuterActivityListener's delayed post). */
    public void dispatchShoot() {
        onCaptureClick();
    }

    /** Tap on the preview: metering and focus at that point. */
    public void meterAt(float x, float y) {
        cameraController.session.meterAt(x, y);
    }

    public void updatePreview() {
        refreshPreview();
    }

    /**
     * The mode menu's choice: the mode, with the menu's name for it (CameraFunctionView.getFunString,
     * e.g. "Panorama:180°"; null for some). The slow-motion size is saved by the menu itself
     * (saveCaptureSettings).
     */
    public boolean switchShootMode(CaptureMode mode, String label) {
        applyShootMode(mode);
        if (mode.isPano() && mode != CaptureMode.PanoPerson) {
            onStateChanged(PanoramaMode.valueOf(mode.name().replace("Pano", "Angle")));
        }
        return true;
    }

    public void switchMode(CaptureMode mode) {
        cameraController.session.setVideo(mode.isVideo());
    }

    public void notifyModeChanged(CaptureMode mode) {
        EventBus.getDefault().post(mode);
    }

    public boolean hasSwitchableCamera() {
        return getMultiCameraList().size() > 1;
    }

    public boolean isBackCamera() {
        return !cameraController.session.isFrontCamera();
    }

    public boolean isManualMode() {
        return cameraController.session.isManualFocus();
    }

    /** The calibration sampler starts: the gimbal is asked for its pose points. */
    public void onCalibrationStart() {
        bluetoothHelper.sendTimelapseInit();
    }

    public void postDelayedFocus() {
        uiHandler.postDelayed(() -> cameraController.session.requestAutoFocus(false, true), 500L);
    }

    public void onSceneModeApplied(Object scene) {
        cameraController.restart(null, false);
    }

    public void refreshUi() {
        cameraUi.updateRotatedLayouts();
    }

    public void handlePreviewTap() {
        cameraUi.hideAllPopups();
    }

    public void setGestureControl(boolean enabled) {
        trackingController.setDetectionEnabled(enabled);
    }

    public void setBeautifyRatios(int whitening, int smoothness, int skinTone) {
        cameraController.renderer.setBeautyRatios(whitening, smoothness, skinTone);
    }

    public void setProjectionAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void applyProState(DeviceType device, boolean on) {
        cameraUi.updateScaleMode();
    }

    public void resetView() {
        cameraUi.resetSettingsState();
    }

    public void resume() {
        cameraController.session.startPreview();
    }

    public void resumeFromPause() {
        recordingStarted = false;
        restartPreviewIfIdle();
    }

    public void stopTimer() {
        uiHandler.removeCallbacks(captureTimerHolder.task);
        captureTimerHolder.task = null;
        captureTimerHolder.running = false;
    }

    public void startBleScan() {
        AppConfig.getInstance().scanForDevices();
    }

    /** A filter picked in the panel: a LUT by name, or one of the live filters; both null clears it. */
    public void setFilter(String name, app.media.ExposureUi.CameraSizeInfo filter) {
        cameraController.renderer.setFilter(name, filter);
        app.media.ExposureUi.currentFilter = filter;
    }

    /** The device turned: the UI's icons follow (the preview itself does not rotate). */
    public void applyRotation(int rotation) {
        displayRotation = rotation;
        cameraUi.updateRotatedLayouts();
    }

    public void updateLayout() {
        cameraUi.updateRotatedLayouts();
    }

    // ---- nested callbacks -----------------------------------------------------------------------

    /** Kept by the UI handler: message 11 ends a gimbal calibration wait. */
    public static final class CameraHandler extends Handler {
        public final CameraActivity activity;

        public CameraHandler(CameraActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                activity.eventBus.setActive(false);
            }
        }
    }

    /** A photo's file, once written (CallbackDispatcher reports it and resets the mode). */
    public interface FilePathCallback {
        void onResult(String path);
    }

    /** The tracking controller's listener: its results go to the preview and to the gimbal. */
    public static class CameraCallback {
        public final CameraActivity activity;

        public CameraCallback(CameraActivity activity) {
            this.activity = activity;
        }

        public void onSceneChanged(Object result) {
            activity.cameraController.session.trackingResult = result;
        }

        public void onDetection(Rect bounds, Object style, RectF rect) {
            activity.cameraController.session.gestureRect = rect;
        }
    }

    public static final class GestureCallback extends CameraCallback implements TrackingController.ActivityCallback {
        public GestureCallback(CameraActivity activity) {
            super(activity);
        }

        /**
         * The tracker started or stopped following: the follow icon's tint shows it (not
         * updateFollowIcon, which switches face follow on and would undo a stop or a body track).
         */
        public void onTrackingChanged(boolean active) {
            activity.runOnUiThread(() -> {
                if (activity.cameraUi != null && activity.cameraUi.followIcon != null) {
                    if (active) {
                        activity.cameraUi.followIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, R.color.app_basis));
                    } else {
                        activity.cameraUi.updateFollowColor();
                    }
                }
            });
        }
    }

    /** The calibration sampler's listener. */
    public static final class CameraCallbackAdapter implements app.media.Listener {
        public final CameraActivity activity;

        public CameraCallbackAdapter(CameraActivity activity) {
            this.activity = activity;
        }
    }

    /** The panorama controller's listener. */
    public static final class CameraActivityHost implements PanoramaCapture.PanoramaListener {
        public final CameraActivity activity;

        public CameraActivityHost(CameraActivity activity) {
            this.activity = activity;
        }

        /** Also called from the stitch's background thread: the views change on the UI thread. */
        public void onFinished(boolean ok) {
            activity.runOnUiThread(() -> {
                activity.cameraUi.setPanoramaLoadingVisible(false);
                activity.hidePanoramaSettings();
                activity.cameraUi.resetCaptureButton();
            });
        }
    }

    /** A story clip's recording start; the story recorder reads the clip size from it. */
    public static final class CameraStartTask implements app.media.VideoRecorder.SizeProvider {
        public final CameraActivity activity;

        public CameraStartTask(CameraActivity activity) {
            this.activity = activity;
        }

        public android.util.Size getSize() {
            return new android.util.Size(app.media.CameraParams.previewWidth, app.media.CameraParams.previewHeight);
        }
    }

    public static final class CameraRecoveryTask {
        public final CameraActivity activity;

        public CameraRecoveryTask(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class TimeLapseCallback {
        public final CameraActivity activity;

        public TimeLapseCallback(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class ScoAudioReceiver {
        public final CameraActivity activity;

        public ScoAudioReceiver(CameraActivity activity) {
            this.activity = activity;
        }
    }

    /** The phone's battery level, shown on the screen's battery rows (BatteryProgressUpdater). */
    public static final class BatteryVolumeReceiver extends android.content.BroadcastReceiver {
        public final CameraActivity activity;

        public BatteryVolumeReceiver(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
                activity.runOnUiThread(new app.media.BatteryProgressUpdater(this, intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0) / (float) scale));
            }
        }
    }

    public static final class ActivityHolder implements support.detection.zoom.app.camera.PreviewController.Listener {
        public final CameraActivity activity;

        public ActivityHolder(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class SessionListener {
        public final CameraActivity activity;

        public SessionListener(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class ConnectionObserver {
        public final CameraActivity activity;

        public ConnectionObserver(CameraActivity activity) {
            this.activity = activity;
        }
    }

    /** The live panel's callback: errors come back as a failed result on the UI thread. */
    public static final class CameraDialogCallback implements com.aldetro.photo.view.LiveView.DialogClickCallback {
        public final CameraActivity activity;

        public CameraDialogCallback(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            activity.runOnUiThread(new app.media.ShowResultRunnable(this, code, message));
        }
    }

    public static final class ModeCallback {
        public final CameraActivity activity;

        public ModeCallback(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class PreviewCallback {
        public final CameraActivity activity;

        public PreviewCallback(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public static final class ConnectionCallback {
        public final CameraActivity activity;

        public ConnectionCallback(CameraActivity activity) {
            this.activity = activity;
        }
    }

    public interface FocusListener {
        void onRegionChanged(int pointerId, RectF rect);
    }

    static final class ActionRunnableHolder implements Runnable {
        final CameraActivity activity;

        ActionRunnableHolder(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.bleConnected = AppConfig.getInstance().isConnected();
        }
    }
}
