package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.util.Range;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.smartcamera.Preview.CameraSurface.MyTextureView;
import support.detection.zoom.app.camera.PreviewController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The camera preview and its controller: opens the camera (CameraDevice2) on the preview's
 * MyTextureView, holds the camera's parameters for the pro-mode panels, takes pictures into the
 * save folder and records video (MediaRecorder) into VID_ files.
 */
public class CameraSession {
    public enum CameraOpenState { CAMERAOPENSTATE_CLOSED, CAMERAOPENSTATE_OPENING, CAMERAOPENSTATE_OPENED }

    /** Called when the session has applied a new mode. */
    public interface PrepareListener {
        void onPrepared();
    }

    /** A recording output: a file path, or a document's descriptor. */
    public static class OutputTarget {
        public AppSettings.OutputType type = AppSettings.OutputType.FILE;
        public String path;
        public android.net.Uri uri;
        public ParcelFileDescriptor pfd;

        public void close() {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pfd = null;
            }
        }
    }

    public static class VideoFileInfo {
    }

    /** An operation waiting on the camera (auto focus before a picture). */
    public static class Pending {
    }

    /** A parameter change to apply once the camera is idle. */
    public static class PendingRequest {
        public final Runnable apply;

        public PendingRequest(Runnable apply) {
            this.apply = apply;
        }
    }

    public static class SessionCallback {
        public final CameraSession outer;

        public SessionCallback(CameraSession outer) {
            this.outer = outer;
        }
    }

    /** The toast's text, drawn line by line (showMessage). */
    public class ToastView extends View {
        public String[] lines;
        public int offsetY;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ToastView(String text, int offsetY, Activity activity) {
            super(activity);
            this.lines = text.split("\n");
            this.offsetY = offsetY;
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * activity.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float w = 0;
            for (String line : lines) {
                w = Math.max(w, paint.measureText(line));
            }
            setMeasuredDimension((int) w + 20, (int) (lines.length * paint.getTextSize()) + 20 + offsetY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float y = offsetY + paint.getTextSize() + 10;
            for (String line : lines) {
                canvas.drawText(line, 10, y, paint);
                y += paint.getTextSize();
            }
        }
    }

    public final CameraActivity activity;
    public final AppSettings settings;
    public final MyTextureView textureView;
    public PreviewController previewController;
    public TrackingController trackingController;
    public TouchRegion touchRegion;
    public LiveStreamer streamer;
    public PanoramaCapture capturer;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;
    public final IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");

    public CameraDevice2 cameraDevice;
    public CameraOpenState openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
    public int cameraId;
    public int cameraFacing;
    public int sensorOrientation;
    public boolean mirrored;
    public Camera.Parameters characteristics;
    public SurfaceTexture surfaceTexture;
    public boolean previewStarted;
    public int previewWidth;
    public int previewHeight;
    public boolean rotated;
    public int orientation;
    public int rotation;
    public int displayRotation;
    public boolean flipEnabled;
    public int captureState;
    public int captureMode;
    public boolean isVideo;
    public boolean switching;
    public boolean released;

    public List<String> supportedFocusModes = new ArrayList<>();
    public List<String> supportedSceneModes = new ArrayList<>();
    public List<String> whiteBalanceList = new ArrayList<>();
    public List<String> isoList = new ArrayList<>();
    public int minIso = 100;
    public int maxIso = 3200;
    public boolean supportsIso;
    public boolean manualIsoEnabled;
    public boolean supportsExposureTime;
    public int minEv;
    public int maxEv;
    public Range<Integer> exposureCompensationRange;
    public boolean exposureLockSupported;
    public boolean exposureLocked;
    public float minFocusDistance;
    public boolean stabilizeEnabled;
    public RecorderParams captureParams;
    public long captureStartTime;
    public List<Integer> captureRates = new ArrayList<>();

    public CameraDevice2.FaceRect[] faces;
    public boolean faceEnabled;
    public final Matrix faceMatrix = new Matrix();
    public final RectF tempRect = new RectF();
    public Object trackingResult;
    public RectF gestureRect;
    public boolean hasFocusAreas;
    public int focusX;
    public int focusY;
    public boolean multiTouch;
    public float touchDownX;
    public float touchDownY;
    public boolean manualFocus;

    public MediaRecorder recorder;
    public Timer recordingTimer;
    public boolean recording;
    public boolean paused;
    public long resumeTime;
    public long recordedDuration;
    public boolean recordAudio = true;
    public boolean audioRecordEnabled = true;
    public boolean recordAllowed = true;
    public boolean recordingEnabled = true;
    public boolean wasRecording;
    public boolean segmentingEnabled;
    public OutputTarget currentTarget;
    public OutputTarget nextTarget;
    public File videoFile;
    public long timeLapseInterval;
    public long timeLapseDuration;
    public boolean capturing;
    public boolean isPanoramaActive;
    public boolean panoramaRunning;
    public int frameCount;
    public boolean hasAltitudeData;
    public double[] altitudeData = new double[1];

    public Pending pending;
    public PendingRequest pendingRequest;
    public Object worker;
    /** Cleared by PreviewResetTask; nothing in the tree sets it. */
    public Object preview;
    public View view;
    public Toast lastToast;
    public long lastToastTime;
    public final Object frameLock = new Object();
    public boolean previewCallbackEnabled;
    public RecorderParams previewConfig;
    public final SceneModeLookup sceneModeLookup = new SceneModeLookup();

    public CameraSession(CameraActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
        this.previewController = settings.previewController;
        previewController.listener = new CameraActivity.ActivityHolder(activity);
        this.textureView = new MyTextureView(activity, this);
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener());
        this.scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener());
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    // ---- camera ----------------------------------------------------------------------------------

    public void onResume() {
        previewController.paused = false;
        if (openState == CameraOpenState.CAMERAOPENSTATE_CLOSED && surfaceTexture != null) {
            openCamera();
        }
    }

    public void onPause() {
        previewController.paused = true;
        if (recording) {
            stopVideo();
        }
        closeCamera();
    }

    /** Opens the camera the id provider names and starts the preview when the surface is there. */
    public void openCamera() {
        if (cameraDevice != null) {
            return;
        }
        openState = CameraOpenState.CAMERAOPENSTATE_OPENING;
        try {
            cameraDevice = new CameraDevice2(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
            new CameraStartCallback(this).onError();
            return;
        }
        openState = CameraOpenState.CAMERAOPENSTATE_OPENED;
        cameraDevice.camera.setErrorCallback((error, camera) -> new CameraErrorCallback(this).onError());
        sensorOrientation = cameraDevice.getSensorOrientation();
        cameraFacing = cameraDevice.info.facing;
        mirrored = cameraDevice.getFacing() == CameraDevice2.Facing.FACING_FRONT;
        readParameters();
        if (surfaceTexture != null) {
            textureView.setPreviewDisplay(cameraDevice);
            startPreview();
        }
    }

    private void readParameters() {
        Camera.Parameters p = cameraDevice.camera.getParameters();
        characteristics = p;
        supportedFocusModes = p.getSupportedFocusModes() != null ? p.getSupportedFocusModes() : new ArrayList<>();
        supportedSceneModes = p.getSupportedSceneModes() != null ? p.getSupportedSceneModes() : new ArrayList<>();
        whiteBalanceList = p.getSupportedWhiteBalance() != null ? p.getSupportedWhiteBalance() : new ArrayList<>();
        minEv = p.getMinExposureCompensation();
        maxEv = p.getMaxExposureCompensation();
        exposureCompensationRange = minEv == 0 && maxEv == 0 ? null : new Range<>(minEv, maxEv);
        exposureLockSupported = p.isAutoExposureLockSupported();
        stabilizeEnabled = p.isVideoStabilizationSupported() && p.getVideoStabilization();
        String isoValues = p.get("iso-values");
        isoList = new ArrayList<>();
        if (isoValues != null) {
            for (String iso : isoValues.split(",")) {
                isoList.add(iso);
            }
        }
        supportsIso = !isoList.isEmpty();
        Camera.Size size = p.getPreviewSize();
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
    }

    public void closeCamera() {
        stopPreview();
        if (cameraDevice != null) {
            cameraDevice.release();
            cameraDevice = null;
        }
        openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
    }

    public boolean isCameraClosed() {
        return cameraDevice == null;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isSwitching() {
        return switching;
    }

    public void startPreview() {
        if (cameraDevice == null || previewStarted) {
            return;
        }
        cameraDevice.camera.startPreview();
        previewStarted = true;
    }

    public void stopPreview() {
        if (cameraDevice != null && previewStarted) {
            cameraDevice.camera.stopPreview();
        }
        previewStarted = false;
    }

    /** 0 stopped, 1 running. */
    public int getPreviewState() {
        return previewStarted ? 1 : 0;
    }

    public void clearCache() {
        faces = null;
        trackingResult = null;
    }

    public void refresh() {
        if (cameraDevice != null) {
            stopPreview();
            readParameters();
            startPreview();
        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        // The screen opens the camera (startCameraSetup, after its consent); the surface only binds it.
        if (cameraDevice != null) {
            textureView.setPreviewDisplay(cameraDevice);
            startPreview();
        }
    }

    public void onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceTexture = null;
        closeCamera();
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        frameCount++;
    }

    /**
     * The preview follows the display: turned or not, and the texture view's frame captures (the
     * tracker's input and the time-lapse thumbnails) sized to the preview.
     */
    public void updatePreviewLayout() {
        rotated = getDisplayOrientation() % 180 != 0;
        textureView.setPreviewSize(previewWidth, previewHeight);
    }

    /** The display's Surface.ROTATION_* index. */
    public int getRotation() {
        return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /** Degrees the preview is turned to show upright on the display. */
    public int getDisplayOrientation() {
        int degrees = getRotation() * 90;
        displayRotation = degrees;
        return mirrored ? (360 - (sensorOrientation + degrees) % 360) % 360 : (sensorOrientation - degrees + 360) % 360;
    }

    public boolean hasFixedAspectRatio() {
        return true;
    }

    /** Measures the preview to the preview size's aspect, inside the given specs. */
    public void getMeasureSpec(int[] spec, int widthSpec, int heightSpec) {
        int w = View.MeasureSpec.getSize(widthSpec);
        int h = View.MeasureSpec.getSize(heightSpec);
        if (previewWidth > 0 && previewHeight > 0 && w > 0 && h > 0) {
            double aspect = rotated ? (double) previewHeight / previewWidth : (double) previewWidth / previewHeight;
            if (w > h * aspect) {
                w = (int) (h * aspect);
            } else {
                h = (int) (w / aspect);
            }
        }
        spec[0] = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        spec[1] = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
    }

    public boolean isFrontCamera() {
        return mirrored;
    }

    public List<ScoredItem> getCameraInfos() {
        List<ScoredItem> list = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // The lens list names an unlabelled camera by its role: enabled marks a front camera.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            ScoredItem item = new ScoredItem(i, 1.0f);
            item.enabled = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            item.holder = item.enabled ? CameraRole.camera_front_wide : CameraRole.camera_back_main;
            list.add(item);
        }
        return list;
    }

    public CamcorderProfile getProfile(String cameraId) {
        int id = Integer.parseInt(cameraId);
        return CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_HIGH)
                ? CamcorderProfile.get(id, CamcorderProfile.QUALITY_HIGH) : CamcorderProfile.get(id, CamcorderProfile.QUALITY_LOW);
    }

    public List<String> getSupportedVideoSizes() {
        List<String> list = new ArrayList<>();
        if (characteristics != null && characteristics.getSupportedVideoSizes() != null) {
            for (Camera.Size s : characteristics.getSupportedVideoSizes()) {
                list.add(s.width + "x" + s.height);
            }
        }
        return list;
    }

    public boolean isHighFrameRateSupported() {
        if (characteristics == null) {
            return false;
        }
        for (int[] range : characteristics.getSupportedPreviewFpsRange()) {
            if (range[1] >= 60000) {
                return true;
            }
        }
        return false;
    }

    public boolean isHighFrameRate() {
        return previewConfig != null && previewConfig.videoFrameRate >= 60;
    }

    public boolean isRawEnabled() {
        return false;
    }

    public long getFrameDuration() {
        return previewConfig != null && previewConfig.videoFrameRate > 0 ? 1000000000L / previewConfig.videoFrameRate : 33333333L;
    }

    // ---- parameters ------------------------------------------------------------------------------

    private void setParameter(String key, String value) {
        if (cameraDevice == null || value == null) {
            return;
        }
        Camera.Parameters p = cameraDevice.camera.getParameters();
        p.set(key, value);
        cameraDevice.camera.setParameters(p);
        characteristics = p;
    }

    public void setIso(String iso) {
        manualIsoEnabled = !"auto".equals(iso);
        setParameter("iso", iso);
    }

    public void setSceneMode(String mode) {
        setParameter("scene-mode", mode);
    }

    public void setWhiteBalance(String wb) {
        setParameter("whitebalance", wb);
    }

    public void setFocusMode(String mode) {
        setParameter("focus-mode", mode);
    }

    public String getFocusMode() {
        return characteristics == null ? null : characteristics.getFocusMode();
    }

    /** The focus mode's name as the settings list shows it ("focus_mode_auto" -> "auto"). */
    public String getFocusModeName(String item) {
        return item.startsWith("focus_mode_") ? item.substring("focus_mode_".length()).replace('_', '-') : item;
    }

    public void setFlash(boolean on) {
        setParameter("flash-mode", on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    /** One of the camera's flash modes, as the flash panel lists them. */
    public void setFlashMode(String mode) {
        setParameter("flash-mode", mode);
    }

    public boolean isFlashUnsupported() {
        return characteristics == null || characteristics.getSupportedFlashModes() == null;
    }

    public void setExposureEv(int ev) {
        setParameter("exposure-compensation", String.valueOf(Math.max(minEv, Math.min(maxEv, ev))));
    }

    /** scale in -1..1 of the exposure compensation range. */
    public void setExposureCompensation(float scale) {
        setExposureEv(Math.round(scale * (scale < 0 ? -minEv : maxEv)));
    }

    public void setExposureTime(long nanoseconds) {
        setParameter("exposure-time", String.valueOf(nanoseconds));
    }

    public Range<Long> getExposureTimeRange() {
        return new Range<>(100000L, 1000000000L);
    }

    public void lock() {
        exposureLocked = !exposureLocked;
        if (cameraDevice != null && exposureLockSupported) {
            Camera.Parameters p = cameraDevice.camera.getParameters();
            p.setAutoExposureLock(exposureLocked);
            cameraDevice.camera.setParameters(p);
        }
    }

    public void setManualFocus(boolean manual) {
        manualFocus = manual;
        setFocusMode(manual ? Camera.Parameters.FOCUS_MODE_FIXED : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    public boolean isManualFocus() {
        return manualFocus;
    }

    public boolean supportsFocusDistance() {
        return supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED);
    }

    public float getFocusDistance() {
        String value = characteristics == null ? null : characteristics.get("focus-distance");
        return value == null ? 0 : Float.parseFloat(value);
    }

    public void setFocusDistance(float distance) {
        setParameter("focus-distance", String.valueOf(distance));
    }

    /** The focus bar's range: its place p stands for p / maxValue of minFocusDistance. */
    public int maxValue = 100;

    /** The focus bar's place for the current focus distance. */
    public int getFocusProgress() {
        return minFocusDistance <= 0 ? 0 : Math.min(maxValue, Math.round(getFocusDistance() / minFocusDistance * maxValue));
    }

    /** FilterBrushView's switch, as last set. */
    public boolean filterEnabled = true;

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public boolean isVideoStabilizationSupported() {
        return characteristics != null && characteristics.isVideoStabilizationSupported();
    }

    public void setVideoStabilization(boolean on) {
        stabilizeEnabled = on;
        setParameter("video-stabilization", String.valueOf(on));
    }

    public void setVideo(boolean video) {
        isVideo = video;
        if (cameraDevice != null) {
            Camera.Parameters p = cameraDevice.camera.getParameters();
            p.setRecordingHint(video);
            cameraDevice.camera.setParameters(p);
        }
    }

    public void setTimeLapse(long interval, long duration) {
        timeLapseInterval = interval;
        timeLapseDuration = duration;
    }

    // ---- focus -----------------------------------------------------------------------------------

    public void resetFocusState() {
        hasFocusAreas = false;
    }

    public void prepareTouchFocus() {
        if (cameraDevice != null) {
            cameraDevice.camera.cancelAutoFocus();
        }
    }

    /** A 100 px square around the touch, in the camera's -1000..1000 coordinates. */
    public ArrayList<CameraDevice2.FocusArea> getFocusAreas(float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setScale(mirrored ? -1 : 1, 1);
        matrix.postRotate(getDisplayOrientation());
        matrix.postScale(textureView.getWidth() / 2000f, textureView.getHeight() / 2000f);
        matrix.postTranslate(textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        int cx = Math.max(-950, Math.min(950, (int) point[0]));
        int cy = Math.max(-950, Math.min(950, (int) point[1]));
        ArrayList<CameraDevice2.FocusArea> areas = new ArrayList<>();
        areas.add(new CameraDevice2.FocusArea(new Rect(cx - 50, cy - 50, cx + 50, cy + 50), 1000));
        return areas;
    }

    public void meterAt(float x, float y) {
        if (cameraDevice != null) {
            cameraDevice.setFocusAreas(getFocusAreas(x, y));
        }
    }

    public void requestAutoFocus(boolean manual, boolean cancelFirst) {
        if (cameraDevice == null || !previewStarted || manualFocus) {
            return;
        }
        if (cancelFirst) {
            cameraDevice.camera.cancelAutoFocus();
        }
        cameraDevice.camera.autoFocus((success, camera) -> hasFocusAreas = false);
    }

    public void prepareFaceTransform() {
        faceMatrix.reset();
        faceMatrix.setScale(mirrored ? -1 : 1, 1);
        faceMatrix.postRotate(getDisplayOrientation());
        faceMatrix.postScale(textureView.getWidth() / 2000f, textureView.getHeight() / 2000f);
        faceMatrix.postTranslate(textureView.getWidth() / 2f, textureView.getHeight() / 2f);
    }

    // ---- zoom ------------------------------------------------------------------------------------

    /** The current zoom as a ratio (1.0 = none). */
    public float getZoomFactor() {
        if (characteristics == null || !characteristics.isZoomSupported()) {
            return 1.0f;
        }
        return characteristics.getZoomRatios().get(characteristics.getZoom()) / 100f;
    }

    private float getMaxZoomFactor() {
        return characteristics == null || !characteristics.isZoomSupported()
                ? 1.0f : characteristics.getZoomRatios().get(characteristics.getMaxZoom()) / 100f;
    }

    /** Zooms to the ratio (smoothly when asked and supported); false when the ratio lies beyond the camera's range. */
    public boolean setZoomFactor(float ratio, boolean smooth) {
        if (cameraDevice == null) {
            return false;
        }
        boolean inRange = ratio >= 1.0f && ratio <= getMaxZoomFactor();
        float target = Math.max(1.0f, Math.min(getMaxZoomFactor(), ratio));
        if (smooth && characteristics.isSmoothZoomSupported()) {
            int index = 0;
            java.util.List<Integer> ratios = characteristics.getZoomRatios();
            for (int i = 0; i < ratios.size(); i++) {
                if (ratios.get(i) <= target * 100) {
                    index = i;
                }
            }
            cameraDevice.camera.startSmoothZoom(index);
        } else {
            cameraDevice.setZoom(target);
        }
        characteristics = cameraDevice.camera.getParameters();
        return inRange;
    }

    public void stopZoom() {
        if (cameraDevice != null && characteristics.isSmoothZoomSupported()) {
            cameraDevice.camera.stopSmoothZoom();
        }
    }

    /** The ratio's place on the zoom bar, 0..100. */
    public int toProgress(float ratio) {
        float max = getMaxZoomFactor();
        return max <= 1.0f ? 0 : Math.round((ratio - 1.0f) / (max - 1.0f) * 100);
    }

    /** The ratio at a place on the zoom bar, 0..100. */
    public float fromProgress(int progress) {
        return 1.0f + progress / 100f * (getMaxZoomFactor() - 1.0f);
    }

    public boolean isStreaming() {
        return streamer != null && streamer.streamStarted;
    }

    // ---- capture ---------------------------------------------------------------------------------

    public boolean isCapturing() {
        return capturing;
    }

    /** Busy while a picture is being taken or a video recorded. */
    public boolean isBusy() {
        return capturing || recording;
    }

    public void takePicture() {
        takePicture(null);
    }

    /** Takes a JPEG into the save folder (IMG_ name); the callback gets its path. */
    public void takePicture(CameraActivity.FilePathCallback callback) {
        if (cameraDevice == null || capturing) {
            return;
        }
        capturing = true;
        Camera.Parameters p = cameraDevice.camera.getParameters();
        p.setRotation(rotation);
        cameraDevice.camera.setParameters(p);
        CameraRequest request = new CameraRequest(this, callback);
        try {
            cameraDevice.camera.takePicture(null, null, (data, camera) -> {
                request.onPictureData(data);
                request.onCaptureFinished();
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            new CameraResponse(this).onError();
        }
    }

    /** Writes a JPEG as a new IMG_ file in the save folder; its path, or null when it failed. */
    public String saveJpeg(byte[] data) {
        try {
            MediaStorage storage = settings.mediaStorage;
            File file = storage.createOutputMediaFile(storage.getImageFolderPath(), MediaStorage.MEDIA_TYPE_IMAGE, "", "jpg", new Date());
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(null, e.getMessage());
            return null;
        }
    }

    public RecorderParams createRecorderParams() {
        CamcorderProfile profile = getProfile(String.valueOf(cameraId));
        RecorderParams params = new RecorderParams();
        params.fileFormat = profile.fileFormat;
        params.fileExtension = profile.fileFormat == MediaRecorder.OutputFormat.THREE_GPP ? "3gp" : "mp4";
        params.videoCodec = profile.videoCodec;
        params.videoBitRate = profile.videoBitRate;
        params.videoFrameRate = profile.videoFrameRate;
        params.videoWidth = profile.videoFrameWidth;
        params.videoHeight = profile.videoFrameHeight;
        // The size picked in the resolution panel (CameraActivity.saveCaptureSettings), as "WxH".
        String quality = settings.preferences.getString("preference_video_quality", null);
        if (quality != null && quality.contains("x")) {
            String[] wh = quality.split("x");
            params.videoWidth = Integer.parseInt(wh[0]);
            params.videoHeight = Integer.parseInt(wh[1]);
        }
        params.audioCodec = profile.audioCodec;
        params.audioBitrate = profile.audioBitRate;
        params.audioSampleRate = profile.audioSampleRate;
        params.audioChannels = profile.audioChannels;
        // the screen turns the camera's own sound on or off with setRecordAudio
        params.audioEnabled = recordAudio;
        params.videoEnabled = true;
        return params;
    }

    public RecorderParams getRecorderParams() {
        return captureParams != null ? captureParams : createRecorderParams();
    }

    /** A new VID_ file in the save folder for the given extension. */
    public OutputTarget resolveOutput(String extension) {
        try {
            MediaStorage storage = settings.mediaStorage;
            OutputTarget target = new OutputTarget();
            target.path = storage.createOutputMediaFile(storage.getImageFolderPath(), MediaStorage.MEDIA_TYPE_VIDEO, "", extension, new Date()).getAbsolutePath();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public OutputTarget findOutputTarget(String extension) {
        return resolveOutput(extension);
    }

    /** Starts recording into a VID_ file; the camera is handed to MediaRecorder. */
    public void startVideo() {
        if (cameraDevice == null || recording) {
            return;
        }
        captureParams = createRecorderParams();
        currentTarget = resolveOutput(captureParams.fileExtension);
        if (currentTarget == null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            cameraDevice.camera.unlock();
            recorder.setCamera(cameraDevice.camera);
            if (captureParams.audioEnabled) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(captureParams.fileFormat);
            recorder.setVideoEncoder(captureParams.videoCodec);
            recorder.setVideoEncodingBitRate(captureParams.videoBitRate);
            recorder.setVideoFrameRate(timeLapseInterval > 0 ? 30 : captureParams.videoFrameRate);
            if (timeLapseInterval > 0) {
                recorder.setCaptureRate(1000.0 / timeLapseInterval);
            }
            recorder.setVideoSize(captureParams.videoWidth, captureParams.videoHeight);
            if (captureParams.audioEnabled) {
                recorder.setAudioEncoder(captureParams.audioCodec);
                recorder.setAudioEncodingBitRate(captureParams.audioBitrate);
                recorder.setAudioSamplingRate(captureParams.audioSampleRate);
                recorder.setAudioChannels(captureParams.audioChannels);
            }
            recorder.setOrientationHint(rotation);
            recorder.setOutputFile(currentTarget.path);
            recorder.setOnInfoListener(new RecorderInfoListener(this));
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (currentTarget.path != null) {
                new File(currentTarget.path).delete();
            }
            releaseRecorder();
            showMessage(null, getResources().getString(com.aldetro.photo.velronorGimbal.R.string.failed_to_record_video));
            return;
        }
        recording = true;
        wasRecording = true;
        paused = false;
        recordedDuration = 0;
        resumeTime = System.currentTimeMillis();
        recordingTimer = new Timer();
        recordingTimer.schedule(new BatteryCheckTask(this), 60000L, 60000L);
    }

    /** Stops the recording; returns the VID_ file's path (null when none ran). */
    public String stopVideo() {
        if (!recording) {
            return null;
        }
        String path = currentTarget == null ? null : currentTarget.path;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (path != null) {
                new File(path).delete();
            }
            path = null;
        }
        releaseRecorder();
        return path;
    }

    private void releaseRecorder() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (cameraDevice != null) {
            cameraDevice.camera.lock();
        }
        recording = false;
        paused = false;
        if (currentTarget != null) {
            currentTarget.close();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops the recording when it is on; recording=true is a request the screen makes by startVideo. */
    public void setRecording(boolean on) {
        if (!on) {
            stopVideo();
        }
    }

    /** Whether the next recording may start (the screen's record permission). */
    public void setRecordingState(boolean allowed) {
        recordingEnabled = allowed;
    }

    public void setRecordingPaused(boolean pause) {
        if (recorder == null || pause == paused) {
            return;
        }
        if (pause) {
            recorder.pause();
            recordedDuration += System.currentTimeMillis() - resumeTime;
        } else {
            recorder.resume();
            resumeTime = System.currentTimeMillis();
        }
        paused = pause;
    }

    /** FlagRunnable's switch: 1 pauses the segment worker's recording, 0 resumes it. */
    public static void setFlag(CameraSession session, boolean pause) {
        session.setRecordingPaused(pause);
    }

    public void applyToggle(boolean on) {
        faceEnabled = on;
    }

    public void cancelPending(Pending p) {
        if (cameraDevice != null) {
            cameraDevice.camera.cancelAutoFocus();
        }
    }

    public void applyRequest(PendingRequest request) {
        request.apply.run();
    }

    /** A short message over the preview (ToastView), replacing the last one within 2 s. */
    public void showMessage(IdProviderClient holder, String message) {
        activity.runOnUiThread(new ToastRunnable2(this, 0, message, activity, holder));
    }

    public void showToast(IdProviderClient holder, int resId) {
        showMessage(holder, getResources().getString(resId));
    }
}
