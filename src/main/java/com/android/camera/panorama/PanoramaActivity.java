/*
 * Runs a phone-camera panorama capture that a Bluetooth gimbal drives. onResume schedules a start
 * command for the chosen PanoramaMode. Device acknowledgements and per-shot events then arrive
 * through onDeviceMessageEvent, which sends follow-up move commands, counts shots and ends the
 * capture once the target count is reached. Camera frames flow from onFrameAvailable through the
 * GL renderer into the MotionTracker, whose motion callback drives the progress bar. stopPanorama
 * hands stitching to a background thread, and Handler messages bring finish, resend, timeout and
 * save results back to the UI thread; the state, paused and saving fields gate nearly every step.
 */
package com.android.camera.panorama;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.camera.ActivityBase;
import com.android.camera.ShutterButton;
import com.android.camera.ui.RotateLayout;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.StatusEvent;
import app.media.ActionRunnable2;
import app.media.WrappedException;
import app.media.PanoramaClickListener;
import app.media.PanoramaClickListener2;
import com.android.camera.panorama.CameraHolder;
import app.media.CameraCommands;
import app.media.PanoramaMode;
import app.media.CalibrationTask;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.DeviceProtocol;
import app.media.CameraUtils;
import app.media.ActionType;
import app.media.ExtendedProtocol;
import app.media.DispatchRunnable4;
import app.media.AnalyticsEvents;
import app.media.DeviceMessageEvent;
import app.media.ConnectState;
import app.media.Orientable;
import com.android.camera.panorama.CameraPreviewException;
import app.media.PanoramaRotateDialog;
import app.media.Base;
import app.media.AppConfig;
import app.media.BleCommandSender;
import app.media.EventBus;

// Java implementation of UI shown in panorama capture mode.
public class PanoramaActivity extends ActivityBase
        implements SurfaceTexture.OnFrameAvailableListener, PanoramaRenderer.RendererCallback {
    /**
     * Message codes handled by the Handler built in onCreate; the literal codes 11, 22 and 33 are
     * handled alongside these.
     */
    private static final int MSG_META_DATA_PARSED = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_FINALIZE_DIALOG = 3;
    private static final int MSG_SAVING_COMPLETED = 4;
    private static final int MSG_CLEAR_SCREEN_ON_FLAG = 5;

    /**
     * Return codes of createMosaic that buildResult tests before reading the mosaic.
     */
    private static final int MOSAIC_RET_ERROR = -1;
    private static final int MOSAIC_RET_CANCELED = -2;

    /**
     * Values of previewStarted; they let startPreview and stopPanorama skip stopPreview on a
     * camera that is not previewing.
     */
    private static final int PREVIEW_STOPPED = 0;
    private static final int PREVIEW_ACTIVE = 1;

    /**
     * STATE_PREVIEW is set by startPanorama while a capture runs; stopPanorama and showReview put
     * it back to STATE_INIT.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_PREVIEW = 1;

    /**
     * Static, so every instance shares the file last read from the launch intent in onCreate.
     */
    public static File panoramaImageFile;
    // a relative save location lies under this public directory
    public static final String directoryType = Environment.DIRECTORY_DCIM;
    public static final String dcimDir = Environment.DIRECTORY_DCIM;

    public int state;
    /**
     * Field of view in degrees, read in configureCamera; onMotion multiplies frame motion by these
     * to get angles.
     */
    public float horizontalViewAngle;
    public float verticalViewAngle;

    public int cameraOrientation;
    /**
     * Applied only if the camera lists it among its supported focus modes.
     */
    public final String focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;

    /**
     * Written by chooseBestPreviewSize, applied to the camera in configureCamera and used to size
     * the tracker buffer in prepareMosaic.
     */
    public int previewWidth;
    public int previewHeight;

    public int previewStarted;
    /**
     * Set in onPause and cleared in onResumeReady; the frame callbacks and handler read it so they
     * do not touch a released camera or texture.
     */
    public boolean paused;
    public int startRotation;
    public View captureLayout;
    public View reviewLayout;
    /**
     * 4x4 matrix that getTransformMatrix fills on the GL thread and renderer.preprocess reads.
     */
    public float[] transformMatrix;
    public Handler handler;
    public MotionTracker processor;
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public PanoramaRotateDialog reviewPanel;
    public String prepareText;
    public String dialogTitle;
    public String okText;
    public String panoramaFailedText;
    public OrientationListener orientationListener;
    public PanoramaMode panoramaType;
    public BleCommandSender commandSender;
    /**
     * Delayed start task posted by onResume; held so onPause can remove it before it fires.
     */
    private Runnable pendingStart;

    /**
     * Counts PanoramaTakePicture events since the last acknowledgement; onDeviceMessageEvent
     * compares it with targetShots to decide when to stop.
     */
    public int shotCount = 0;
    public int targetShots = 0;

    /**
     * Monitor that onCancelButtonClicked notifies after setting cancelled.
     */
    public final Object lock = new Object();
    /**
     * True while the stitching or saving thread runs; it blocks back press, menu items, preview
     * restarts and freeing of mosaic memory.
     */
    public boolean saving;
    public int rotation;
    public int displayRotation;

    /**
     * Go command sent on an acknowledgement and kept so message 33 can send it once more after 3
     * s; cleared after that resend.
     */
    public byte[] pendingCommand;
    public int indicationColor;
    public boolean cancelled;

    public PanoProgressBar panProgressBar;
    public ImageView leftIndicator;
    public ImageView rightIndicator;
    public RotateLayout captureIndicator;
    public PanoProgressBar savingProgressBar;
    public MosaicRendererSurfaceView renderer;
    public SurfaceTexture previewTexture;

    /**
     * Opens Panorama2Activity when the protocol is an ExtendedProtocol and this class otherwise.
     * The mode and the output file travel as serializable extras that onCreate reads back.
     */
    public static void launch(Activity activity, PanoramaMode type, File file, Base protocol) {
        Intent intent;
        if (protocol instanceof ExtendedProtocol) {
            intent = new Intent(activity, Panorama2Activity.class);
        } else {
            intent = new Intent(activity, PanoramaActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("panoramaType", type);
        intent.putExtra("panoramaImageFile", file);
        activity.startActivity(intent);
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surface) {
        synchronized (PanoramaActivity.this) {
            if (paused) return;
            // The following makes a GL call from the next thread. It's an asynchronous call.
            renderer.queueEvent(new Runnable() {
                public void run() {
                    // Checked again because the queued runnable runs later on the GL thread,
                    // possibly after onPause.
                    if (paused) return;
                    PanoramaActivity.this.previewTexture.updateTexImage();
                    // Here we'll get texture value for frame just updated asynchronously.
                    PanoramaActivity.this.previewTexture.getTransformMatrix(
                            PanoramaActivity.this.transformMatrix);
                }
            });
            if (state == STATE_INIT) {
                renderer.setWarping(false);
                renderer.preprocess(transformMatrix);
                renderer.setReady();
                renderer.requestRender();
            } else {
                renderer.setWarping(true);
                renderer.preprocess(transformMatrix);
                renderer.lockPreviewReadyFlag();
                renderer.transferGPUtoCPU();
                // Blocks until the renderer reports the CPU copy done; the tracker update below
                // depends on that buffer.
                renderer.waitUntilPreviewReady();
                processor.update();
            }
        }
    }

    @Override
    public final void onReset() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!paused && !saving) {
                    startPreview();
                }
            }
        });
    }

    /**
     * Outcome of buildResult: the no-argument form marks failure with no data, while the other
     * form holds the JPEG bytes; width and height are accepted but not stored.
     */
    public final class MosaicResult {
        public final byte[] jpegData;
        public final boolean valid;

        public MosaicResult() {
            jpegData = null;
            valid = false;
        }

        public MosaicResult(byte[] data, int width, int height) {
            this.jpegData = data;
            this.valid = true;
        }
    }

    @Override
    public final void onInit(final int textureName) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (PanoramaActivity.this.previewTexture != null) PanoramaActivity.this.previewTexture.release();
                PanoramaActivity.this.previewTexture = new SurfaceTexture(textureName);
                if (!paused) {
                    PanoramaActivity.this.previewTexture.setOnFrameAvailableListener(PanoramaActivity.this);
                }
            }
        });
    }

    /**
     * The bytes a command goes out as; Panorama2Activity wraps them in its gimbals' extended frame.
     */
    public byte[] frame(byte[] command) {
        return command;
    }

    /**
     * Except on Gimbal_Dock and Gimbal_D1, posts DispatchRunnable4 after 30 ms, with 25 for
     * Panorama2Activity and 26 otherwise. It then stops without quick stop, which starts stitching
     * if a capture is running; when idle, stopPanorama returns at once.
     */
    public final void cancelCapture() {
        DeviceType fun = MyApplication.instance.dataStore;
        if (!fun.equals(DeviceType.Gimbal_Dock) && !fun.equals(DeviceType.Gimbal_D1)) {
            Handler handler = new Handler();
            handler.postDelayed(new DispatchRunnable4(this, this instanceof Panorama2Activity ? 25 : 26), 30);
        }
        stopPanorama(false);
    }

    /**
     * No-op when no camera is held. The preview callback is cleared before release, and
     * previewStarted is reset so later stop calls skip the released camera.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            CameraHolder.getInstance().release();
            camera = null;
            previewStarted = PREVIEW_STOPPED;
        }
    }

    /**
     * Returns null when there is no tracker or the mosaic was canceled. Returns an invalid result
     * on error, missing data, non-positive size or a failed close. Otherwise it returns a
     * quality-100 JPEG of the NV21 mosaic.
     */
    public final MosaicResult buildResult(boolean completed) {
        if (processor == null) {
            return null;
        }
        int retStatus = processor.mosaic.createMosaic(completed);

        if (retStatus == MOSAIC_RET_CANCELED) return null;
        if (retStatus == MOSAIC_RET_ERROR) {
            return new MosaicResult();
        }

        byte[] finalMosaicNV21 = processor.mosaic.getFinalMosaicNV21();
        if (finalMosaicNV21 == null) return new MosaicResult();
        // Width and height are stored big-endian in the last eight bytes.
        int length = finalMosaicNV21.length;
        // Example: trailing bytes 00 00 07 80 give width 1920. The top byte is not masked, so a
        // byte of 0x80 or more makes the value negative and the check below rejects it.
        int jpegWidth = (finalMosaicNV21[length - 8] << 24)
                + ((finalMosaicNV21[length - 7] & 0xff) << 16)
                + ((finalMosaicNV21[length - 6] & 0xff) << 8)
                + ((finalMosaicNV21[length - 5] & 0xff));
        int jpegHeight = (finalMosaicNV21[length - 4] << 24)
                + ((finalMosaicNV21[length - 3] & 0xff) << 16)
                + ((finalMosaicNV21[length - 2] & 0xff) << 8)
                + ((finalMosaicNV21[length - 1] & 0xff));

        if (jpegWidth <= 0 || jpegHeight <= 0) return new MosaicResult();
        YuvImage yuvImage = new YuvImage(finalMosaicNV21, ImageFormat.NV21, jpegWidth, jpegHeight,
                null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Rect rect = new Rect(0, 0, jpegWidth, jpegHeight);
        yuvImage.compressToJpeg(rect, 100, stream);

        try {
            stream.close();
        } catch (Exception e) {
            return new MosaicResult();
        }

        return new MosaicResult(stream.toByteArray(), jpegWidth, jpegHeight);
    }

    /**
     * Keeps the size whose area is nearest 960*720 = 691200 pixels, writing it to the preview
     * fields as it goes. A strict comparison means the first of equal candidates wins. findBiggest
     * rejects sizes larger than the target, and exactMatch requires 4:3. Example: from 1280x720
     * (diff -230400) and 800x600 (diff 211200), findBiggest leaves only 800x600. Returns false,
     * leaving the fields untouched, when nothing qualifies.
     */
    public final boolean chooseBestPreviewSize(
            List<Camera.Size> sizes, boolean exactMatch, boolean findBiggest) {
        int diff = 960 * 720;
        boolean found = false;
        for (Camera.Size size : sizes) {
            int newDiff = 960 * 720 - size.width * size.height;
            // The starting diff also excludes a size of zero area or of 1382400 pixels or more,
            // even when both constraints are off.
            if ((!findBiggest || newDiff >= 0)
                    && (!exactMatch || size.width * 3 == size.height * 4)
                    && Math.abs(newDiff) < diff) {
                this.previewWidth = size.width;
                this.previewHeight = size.height;
                diff = Math.abs(newDiff);
                found = true;
            }
        }
        return found;
    }

    /**
     * Creates the tracker once, reading the camera's preview format, so the camera must already be
     * open. It then allocates and resets mosaic memory on every call. Buffer example: 960x720 at
     * 12 bits per pixel gives 960*720*12/8 + 32 = 1036832 bytes.
     */
    public final void prepareMosaic() {
        if (paused || saving) return;
        if (processor == null) {
            int width = previewWidth;
            int height = previewHeight;
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(camera.getParameters().getPreviewFormat(), pixelFormat);
            int previewBufferSize = previewWidth * previewHeight * pixelFormat.bitsPerPixel / 8 + 32;
            processor = new MotionTracker(width, height, previewBufferSize);
        }
        MotionTracker tracker = processor;
        Mosaic mosaic = tracker.mosaic;
        mosaic.allocateMosaicMemory(tracker.width, tracker.height);
        tracker.enabled = true;
        tracker.frameIndex = 0;
        mosaic.reset();
        mosaic.setStripType(1);
        tracker.reset();
    }

    /**
     * Smooths raw sensor angles into rotation and adds the current display rotation to get
     * displayRotation.
     */
    public final class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; that reading must
            // not disturb the smoothed angle.
            if (orientation == ORIENTATION_UNKNOWN) return;
            PanoramaActivity.this.rotation = CameraUtils.smoothAngle(orientation, PanoramaActivity.this.rotation);
            int displayRotation = CameraUtils.getDisplayRotation(PanoramaActivity.this);
            int newOrientation = PanoramaActivity.this.rotation + displayRotation;
            if (PanoramaActivity.this.displayRotation != newOrientation) {
                PanoramaActivity.this.displayRotation = newOrientation;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (saving) return;
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean visible = state == STATE_INIT && !saving;
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            item.setVisible(visible);
            item.setEnabled(visible);
        }
        return true;
    }

    /**
     * Removes any pending clear first so only one is queued, keeps the screen on, and clears the
     * flag after 120000 ms (2 minutes).
     */
    public final void resetScreenTimeout() {
        handler.removeMessages(MSG_CLEAR_SCREEN_ON_FLAG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.sendEmptyMessageDelayed(MSG_CLEAR_SCREEN_ON_FLAG, 120000L);
    }

    /**
     * Ignored when a capture is already running. Requires processor from prepareMosaic. It
     * installs the motion listener that turns tracker motion into progress and resets the pan
     * progress bar.
     */
    public final void startPanorama() {
        if (state == STATE_PREVIEW) {
            return;
        }
        cancelled = false;
        long currentTime = System.currentTimeMillis();
        state = STATE_PREVIEW;

        processor.listener = new MotionTracker.MotionListener() {
            // x, y: coordinate of the focus point on the current frame.
            // dx, dy: motion of the focus point since last frame (pixel).
            @Override
            public void onMotion(float x, float y, float dx, float dy) {
                // convert frame coordinate to angle
                float degree_dx = dx * horizontalViewAngle;
                float degree_dy = dy * verticalViewAngle;

                if (Math.abs(degree_dx) >= 300 || Math.abs(degree_dy) >= 300) {
                    stopPanorama(false);
                    return;
                }
                x *= horizontalViewAngle;
                y *= verticalViewAngle;

                renderer.setReady();
                renderer.requestRender();

                if (Math.abs(x) > 20 || Math.abs(y) > 20) {
                }

                // The larger axis drives the bar, with the angle truncated toward zero.
                if (Math.abs(degree_dx) > Math.abs(degree_dy)) {
                    panProgressBar.setProgress((int) degree_dx);
                } else {
                    panProgressBar.setProgress((int) degree_dy);
                }
            }
        };
        panProgressBar.reset();
        panProgressBar.spanWidth = 20.0F;
        panProgressBar.invalidate();
        panProgressBar.sensitivity = 300;
        panProgressBar.setVisibility(View.VISIBLE);

        // Records the orientation at capture start.
        startRotation = rotation;

        // Unlike resetScreenTimeout, no clear is scheduled, so the screen stays on for the whole
        // capture until stopPanorama resets the timeout.
        handler.removeMessages(MSG_CLEAR_SCREEN_ON_FLAG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stops any running preview first and returns when no camera is open. It binds the camera to
     * the texture from onInit. If binding or starting fails, the camera is released before the
     * error is rethrown, so no half-started camera is kept.
     */
    public final void startPreview() {
        if (previewStarted != PREVIEW_STOPPED) {
            if (camera != null && previewStarted != PREVIEW_STOPPED) {
                camera.stopPreview();
            }
            previewStarted = PREVIEW_STOPPED;
        }
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(0);
        SurfaceTexture previewSurface = previewTexture;
        try {
            camera.setPreviewTexture(previewSurface);
        } catch (Throwable t) {
            releaseCamera();
            throw new RuntimeException("setPreviewTexture failed", t);
        }
        try {
            camera.startPreview();
        } catch (Throwable t) {
            releaseCamera();
            throw new RuntimeException("startPreview failed", t);
        }
        previewStarted = PREVIEW_ACTIVE;
    }

    /**
     * No-op when idle. quickStop, used by onPause, skips the dialog and the stitching thread.
     * Otherwise it shows the prepare dialog and starts PanoramaStopThread. Either way the frame
     * listener is detached so no more frames reach the tracker.
     */
    public final void stopPanorama(boolean quickStop) {
        if (state == STATE_INIT) return;
        state = STATE_INIT;
        leftIndicator.setVisibility(View.GONE);
        rightIndicator.setVisibility(View.GONE);
        processor.listener = null;
        if (camera != null && previewStarted != PREVIEW_STOPPED) {
            camera.stopPreview();
        }
        previewStarted = PREVIEW_STOPPED;
        previewTexture.setOnFrameAvailableListener(null);
        if (!quickStop && !saving) {
            PanoramaRotateDialog pr = reviewPanel;
            String message = prepareText;
            pr.resetViews();
            pr.messageView.setText(message);
            pr.spinner.setVisibility(View.VISIBLE);
            pr.dialogRoot.startAnimation(pr.fadeInAnimation);
            pr.dialogRoot.setVisibility(View.VISIBLE);
            Thread thread = new PanoramaStopThread(PanoramaActivity.this);
            // saving is set before start(), so a completion message from the thread, which clears
            // it, cannot be overwritten afterwards.
            saving = true;
            thread.start();
        }
        resetScreenTimeout();
    }

    /**
     * Returns to the capture layout, resets the tracker and reattaches the frame listener;
     * processor must already exist.
     */
    public final void showReview() {
        state = STATE_INIT;
        reviewLayout.setVisibility(View.GONE);
        panProgressBar.setVisibility(View.GONE);
        captureLayout.setVisibility(View.VISIBLE);
        processor.reset();
        previewTexture.setOnFrameAvailableListener(PanoramaActivity.this);
    }

    /**
     * Opens the camera chosen by CameraHolder and records its mounting orientation. Preview size
     * is chosen in up to three passes, each looser than the last. It then sets the last listed fps
     * range, infinity focus if supported, and a false recording hint, reads the view angles, and
     * writes all parameters back in one setParameters call.
     */
    public final void configureCamera() throws WrappedException, CameraPreviewException {
        CameraHolder holder = CameraHolder.getInstance();
        int cameraId = holder.cameraId;
        camera = CameraUtils.openCamera(this, cameraId);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        cameraOrientation = cameraInfo.orientation;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Find the most aspect preserving size
        if (!chooseBestPreviewSize(sizes, true, true)) {
            // Try find a smaller but closest size
            if (!chooseBestPreviewSize(sizes, false, true)) {
                // Then take the closest size of any kind
                chooseBestPreviewSize(sizes, false, false);
            }
        }
        parameters.setPreviewSize(previewWidth, previewHeight);

        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        // Uses the final entry of the supported fps list; the list must not be empty.
        int last = fpsRanges.size() - 1;
        parameters.setPreviewFpsRange(
                fpsRanges.get(last)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRanges.get(last)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

        List<String> supported = parameters.getSupportedFocusModes();
        if (supported.indexOf(focusMode) >= 0) {
            parameters.setFocusMode(focusMode);
        }
        parameters.setRecordingHint(false);
        horizontalViewAngle = parameters.getHorizontalViewAngle();
        verticalViewAngle = parameters.getVerticalViewAngle();
        camera.setParameters(parameters);
    }

    /**
     * Ignored while paused or before a texture exists; otherwise marks the capture cancelled.
     */
    public void onCancelButtonClicked(View v) {
        if (paused || previewTexture == null) return;
        // Wake up the thread waiting on the lock.
        cancelled = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reads the mode and output file, and sets targetShots to 6, 11 or 9 per mode; any other
        // mode leaves 0.
        super.onCreate(savedInstanceState);
        panoramaType = (PanoramaMode) getIntent().getSerializableExtra("panoramaType");
        panoramaImageFile = (File) getIntent().getSerializableExtra("panoramaImageFile");
        commandSender = new BleCommandSender(this);
        if (panoramaType.equals(PanoramaMode.Angle180)) {
            targetShots = 6;
        } else if (panoramaType.equals(PanoramaMode.Angle360)) {
            targetShots = 11;
        } else if (panoramaType.equals(PanoramaMode.AngleWide)) {
            targetShots = 9;
        }
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(winParams);
        // Brightness is pinned to 0.7 only when the system uses automatic brightness.
        int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            winParams = window.getAttributes();
            winParams.screenBrightness = 0.7f;
            window.setAttributes(winParams);
        }
        setContentView(R.layout.panorama);
        state = STATE_INIT;
        Resources resources = getResources();

        captureLayout = findViewById(R.id.pano_capture_layout);
        panProgressBar = (PanoProgressBar) findViewById(R.id.pano_pan_progress_bar);
        panProgressBar.setBackgroundColor(
                resources.getColor(R.color.pano_progress_empty));
        panProgressBar.fillPaint.setColor(resources.getColor(R.color.pano_progress_done));
        panProgressBar.invalidate();
        indicationColor = resources.getColor(R.color.pano_progress_indication);
        resources.getColor(R.color.pano_progress_indication_fast);
        panProgressBar.highlightPaint.setColor(indicationColor);
        panProgressBar.invalidate();
        // Each subclass gets its own progress listener, so Panorama2Activity reports through its
        // own type.
        panProgressBar.modeListener = this instanceof Panorama2Activity ? new Panorama2ProgressListener((Panorama2Activity) this) : new PanoramaProgressListener(this);
        leftIndicator = (ImageView) findViewById(R.id.pano_pan_left_indicator);
        rightIndicator = (ImageView) findViewById(R.id.pano_pan_right_indicator);
        leftIndicator.setEnabled(false);
        rightIndicator.setEnabled(false);
        TextView speedTextView = (TextView) findViewById(R.id.pano_capture_too_fast_textview);
        View speedIndicationView = findViewById(R.id.pano_speed_indication_border);
        savingProgressBar = (PanoProgressBar) findViewById(R.id.pano_saving_progress_bar);
        savingProgressBar.spanWidth = 0.0F;
        savingProgressBar.invalidate();
        savingProgressBar.sensitivity = 100;
        savingProgressBar.setBackgroundColor(
                resources.getColor(R.color.pano_progress_empty));
        savingProgressBar.fillPaint.setColor(
                resources.getColor(R.color.pano_progress_indication));
        savingProgressBar.invalidate();
        captureIndicator = (RotateLayout) findViewById(R.id.pano_capture_indicator);
        reviewLayout = findViewById(R.id.pano_review_layout);
        ImageView imageView = (ImageView) findViewById(R.id.pano_reviewarea);
        renderer = (MosaicRendererSurfaceView) findViewById(R.id.pano_renderer);

        renderer.getRenderer().callback = this;
        ShutterButton shutter = (ShutterButton) findViewById(R.id.shutter_button);

        View pan = findViewById(R.id.pano_layout);

        reviewPanel = new PanoramaRotateDialog(this);

        // In portrait, every rotatable overlay is turned 270 degrees.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            Orientable[] orientables = new Orientable[]{
                    (Orientable) findViewById(R.id.pano_pan_progress_bar_layout),
                    (Orientable) findViewById(R.id.pano_capture_too_fast_textview_layout),
                    (Orientable) findViewById(R.id.pano_review_saving_indication_layout),
                    (Orientable) findViewById(R.id.pano_saving_progress_bar_layout),
                    (Orientable) findViewById(R.id.pano_review_cancel_button_layout),
                    reviewPanel,
                    captureIndicator
            };
            for (int i = 0; i < orientables.length; i++) {
                orientables[i].setOrientation(270);
            }
        }
        Button btn_start = (Button) findViewById(R.id.but_start);
        Button btn_stop = (Button) findViewById(R.id.but_stop);
        btn_start.setOnClickListener(new PanoramaClickListener(this));
        btn_stop.setOnClickListener(new PanoramaClickListener2(this));
        // Asks for one missing permission at a time: camera with code 200, then write storage,
        // then read storage, both with code 201.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Panorama");

        orientationListener = new OrientationListener(this);
        transformMatrix = new float[16];

        prepareText = getResources().getString(R.string.pano_dialog_prepare_preview);
        dialogTitle = getResources().getString(R.string.pano_dialog_title);
        okText = "OK";
        panoramaFailedText = getResources().getString(R.string.pano_dialog_panorama_failed);

        // Runs on the UI thread; worker threads and the delayed command timers report here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Stitching data is ready: starts the save thread and the matching progress
                    // thread, with saving kept true throughout.
                    case MSG_META_DATA_PARSED: {
                        saving = false;
                        reviewPanel.hide();
                        Thread thread = new PanoramaSaveThread(PanoramaActivity.this);
                        saving = true;
                        thread.start();
                        savingProgressBar.reset();
                        savingProgressBar.initMode(true);
                        (PanoramaActivity.this instanceof Panorama2Activity ? new Panorama2ProgressThread((Panorama2Activity) PanoramaActivity.this) : new PanoramaProgressThread(PanoramaActivity.this)).start();
                        break;
                    }

                    case MSG_FINISH: {
                        finish();
                        break;
                    }

                    // Posted 7000 ms after a start command on devices other than Gimbal_Dock and
                    // Gimbal_D1. Any acknowledgement removes it, so the activity closes only if no
                    // acknowledgement arrives.
                    case 22: {
                        finish();
                        break;
                    }

                    // Sends pendingCommand once more, 3 s after an acknowledgement, unless a
                    // picture event removed this message first.
                    case 33: {
                        byte[] bt = pendingCommand;
                        if (bt != null) {
                            commandSender.broadcastData(frame(bt));
                            pendingCommand = null;
                        }
                        break;
                    }
                    // Stitching failed: if paused it returns straight to capture; otherwise it
                    // shows the failure dialog, whose button returns and restarts preview.
                    case MSG_FINALIZE_DIALOG: {
                        saving = false;
                        reviewPanel.hide();
                        if (paused) {
                            showReview();
                        } else {
                            reviewPanel.show(dialogTitle, panoramaFailedText, okText, new Runnable() {
                                @Override
                                public void run() {
                                    showReview();
                                    if (!paused) {
                                        startPreview();
                                    }
                                }
                            });
                        }
                        break;
                    }
                    // Save finished: restores the capture layout, then closes the activity.
                    case MSG_SAVING_COMPLETED: {
                        saving = false;
                        reviewPanel.hide();
                        showReview();
                        if (!paused) {
                            startPreview();
                        }
                        finish();
                        break;
                    }
                    case MSG_CLEAR_SCREEN_ON_FLAG: {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    }
                    // Watchdog posted 3 s after each go command and removed by the next picture
                    // event; if it fires while scanFlag is set, the gimbal is stopped and the
                    // capture cancelled.
                    case 11:
                        if (AppConfig.getInstance().scanFlag) {
                            commandSender.broadcastData(frame(CameraCommands.move_stop));
                            cancelCapture();
                        }
                        break;
                }

                // After every message, when paused and not saving, the mosaic memory is freed
                // once, and enabled is cleared so it is not freed twice.
                if (paused && (!saving)) {
                    MotionTracker mtracker = processor;
                    if (mtracker.enabled) {
                        mtracker.enabled = false;
                        mtracker.mosaic.freeMosaicMemory();
                    }
                }
            }
        };
        EventBus.getDefault().register(this);
        AnalyticsEvents.reportPanorama(getApplicationContext(), false);
    }

    @Override
    public final void onPause() {
        super.onPause();

        paused = true;
        if (state == STATE_PREVIEW) {
            stopPanorama(true);
            showReview();
        }

        releaseCamera();
        renderer.onPause();

        if (paused && !saving) {
            MotionTracker mtracker = processor;
            if (mtracker != null && mtracker.enabled) {
                mtracker.enabled = false;
                mtracker.mosaic.freeMosaicMemory();
            }
        }
        orientationListener.disable();
        handler.removeCallbacks(pendingStart);
        handler.removeMessages(11);
        handler.removeMessages(22);
        handler.removeMessages(33);
        handler.removeMessages(MSG_CLEAR_SCREEN_ON_FLAG);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPause(this);
        System.gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final DeviceType device = MyApplication.instance.dataStore;
        if (device != null) {
            pendingStart = new Runnable() {
                @Override
                public void run() {
                    DeviceType fun = device;
                    Base pro = fun.getProtocol();
                    if (AppConfig.getInstance().scanFlag) {
                        if (panoramaType != null) {
                            if (panoramaType.equals(PanoramaMode.Angle180)) {
                                commandSender.broadcastData(pro.getPano180Start());

                            } else if (panoramaType.equals(PanoramaMode.AngleWide)) {
                                commandSender.broadcastData(frame(CameraCommands.panorama_wide));
                                handler.postDelayed(new CalibrationTask(this, 4), 50);

                            } else if (panoramaType.equals(PanoramaMode.Angle360)) {
                                if (fun.equals(DeviceType.Gimbal_Dock) ||
                                        fun.equals(DeviceType.Gimbal_D1)) {
                                    commandSender.broadcastData(pro.getPano180Start());

                                } else {
                                    commandSender.broadcastData(frame(CameraCommands.panorama_360));
                                }
                            }
                            // Other devices wait up to 7 s for an acknowledgement via message 22;
                            // Gimbal_Dock and Gimbal_D1 begin capturing at once.
                            if (!fun.equals(DeviceType.Gimbal_Dock) &&
                                    !fun.equals(DeviceType.Gimbal_D1)) {
                                handler.sendEmptyMessageDelayed(22, 7000);
                            } else {
                                startPanorama();
                            }
                        }
                    }
                }
            };
            handler.postDelayed(pendingStart, 2000);
        }
        MobclickAgent.onResume(this);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (event.status.equals(ConnectState.Connect) || event.status.equals(ConnectState.StartConnect)) {

        } else if (event.status.equals(ConnectState.ConnectSuccess)) {

        } else if (event.status.equals(ConnectState.ConnectFail) || event.status.equals(ConnectState.DisConnected)) {
            DeviceProtocol.showToastResource(R.string.disconnected_ble, getApplicationContext());
            this.finish();
        } else if (event.status.equals(ConnectState.NotifyData)) {

        }
    }

    @EventBusSubscribe
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        String name = event.action.getName();
        Base pro = MyApplication.instance.dataStore.getProtocol();
        if (event.action.equals(ActionType.Panorama180Ack)) {
            shotCount = 0;
            targetShots = 6;
            handler.removeMessages(22);
            pendingCommand = CameraCommands.panorama_180_go;
            commandSender.broadcastData(frame(pendingCommand));

            handler.sendEmptyMessageDelayed(33, 3000);
            startPanorama();

        } else if (event.action.equals(ActionType.Panorama360Ack)) {
            shotCount = 0;
            targetShots = 11;
            handler.removeMessages(22);
            pendingCommand = CameraCommands.panorama_360_go;
            commandSender.broadcastData(frame(pendingCommand));

            handler.sendEmptyMessageDelayed(33, 3000);
            startPanorama();
        } else if (event.action.equals(ActionType.PanoramaWideAck)) {
            shotCount = 0;
            targetShots = 9;
            handler.removeMessages(22);
            pendingCommand = CameraCommands.panorama_wide_start;
            commandSender.broadcastData(frame(pendingCommand));
        } else if (event.action.equals(ActionType.PanoramaTakePicture)) {
            // A picture arrived, so the watchdog and the pending resend are no longer needed.
            handler.removeMessages(11);
            handler.removeMessages(33);
            shotCount++;
            if (panoramaType.equals(PanoramaMode.Angle180)
                    || panoramaType.equals(PanoramaMode.Angle360)) {
                // Example: Angle360 has target 11, so the 11th picture stops the gimbal and
                // cancels the capture.
                if (shotCount >= targetShots) {
                    commandSender.broadcastData(pro.getMoveStop());
                    cancelCapture();
                    return;
                }
            }
            // AngleWide: the 3rd shot stops the gimbal and posts ActionRunnable2 after 2 s, and
            // the 9th shot ends the capture. Shots 4 to 8 send panorama_wide_go with the watchdog
            // armed; shots 1 and 2 send nothing.
            if (panoramaType.equals(PanoramaMode.AngleWide)) {
                if (shotCount == 3) {
                    commandSender.broadcastData(pro.getMoveStop());
                    handler.postDelayed(new ActionRunnable2(this, this instanceof Panorama2Activity ? 0 : 1), 2000);
                    return;
                }
                if (shotCount == 9) {
                    commandSender.broadcastData(pro.getMoveStop());
                    cancelCapture();
                    return;
                }
                if (shotCount > 3) {
                    commandSender.broadcastData(frame(CameraCommands.panorama_wide_go));
                    handler.sendEmptyMessageDelayed(11, 3000);
                }
                return;
            }

            // Below the target for Angle180 or Angle360: sends the next go command and re-arms the
            // 3 s watchdog.
            if (panoramaType.equals(PanoramaMode.Angle180)) {
                commandSender.broadcastData(frame(CameraCommands.panorama_180_go));
            } else if (panoramaType.equals(PanoramaMode.Angle360)) {
                commandSender.broadcastData(frame(CameraCommands.panorama_360_go));
            }

            handler.sendEmptyMessageDelayed(11, 3000);
        }
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        if (state != STATE_PREVIEW) resetScreenTimeout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResumeReady() {
        paused = false;
        orientationListener.enable();
        state = STATE_INIT;

        try {
            configureCamera();
            prepareMosaic();
            renderer.onResume();
            resetScreenTimeout();
        } catch (WrappedException | CameraPreviewException ex) {
            DeviceProtocol.showToastResource(R.string.failed_to_start_camera_preview, getApplicationContext());
            finish();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (AppConfig.getInstance().scanFlag) {
            cancelCapture();
        }
    }

}
