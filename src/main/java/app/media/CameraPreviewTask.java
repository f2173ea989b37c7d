/*
 * Runs one of two UI jobs chosen by kind. Kind 0 treats the target as a CameraActivity. With
 * camera permission it reads the session's CamcorderProfile and zoom, publishes preview size,
 * frame rate and feature flags to static CameraParams fields, saves the resolution to preferences,
 * initialises the focus view, starts the preview and refreshes the camera UI. Then, with or
 * without permission, it resets focus and timing fields, starts the worker and background threads
 * if they are absent, and may report readiness. Any other kind shows an error toast through a
 * CameraCallbackAdapter and dismisses its loading dialog.
 */
package app.media;

import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.util.Size;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraCallbackAdapter;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;

public final class CameraPreviewTask implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * In kind 0 it decides whether onCameraReady runs at the end; in other kinds, true picks the
     * generic error string and false picks the lapse point tip.
     */
    public final boolean restart;

    public CameraPreviewTask(int kind, Object target, boolean restart) {
        this.kind = kind;
        this.target = target;
        this.restart = restart;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                // Without permission the whole block is skipped, but the state changes after it
                // still run.
                if (ContextCompat.checkSelfPermission(cameraActivity.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        String cameraId = String.valueOf(cameraActivity.cameraController.session.cameraId);
                        CamcorderProfile mCamcorderProfile = cameraActivity.cameraController.session.getProfile(cameraId);
                        float zoom = cameraActivity.cameraController.session.getZoomFactor();
                        // The frame rate argument is 30 divided by zoom plus 0.5, so zoom 1.0
                        // gives 30.5 and zoom 2.0 gives 15.5; width and height come from the
                        // profile unchanged.
                        VideoSizeModel videoSizeModel = new VideoSizeModel(cameraId, mCamcorderProfile.videoFrameWidth, mCamcorderProfile.videoFrameHeight, 30.0f / zoom + 0.5f, zoom);
                        CameraParams.previewFps = videoSizeModel.fps;
                        CameraParams.previewWidth = mCamcorderProfile.videoFrameWidth;
                        CameraParams.previewHeight = mCamcorderProfile.videoFrameHeight;
                        PrefsHelper.getInstance(cameraActivity.activity).putInt(mCamcorderProfile.videoFrameWidth, "UserSettingResolutionWidthKey");
                        PrefsHelper.getInstance(cameraActivity.activity).putInt(mCamcorderProfile.videoFrameHeight, "UserSettingResolutionHeightKey");
                        PrefsHelper.getInstance(cameraActivity.activity).putInt(videoSizeModel.fps, "UserSettingResolutionFPSKey");
                        CameraParams.smoothZoomEnabled = false;
                        CameraParams.burstEnabled = false;
                        cameraActivity.isCaptureModeActive();
                        CameraSession session = cameraActivity.cameraController.session;
                        CameraParams.stabilizeEnabled = session.stabilizeEnabled;
                        CameraDevice2 cameraDevice = session.cameraDevice;
                        if (cameraDevice != null) {
                            CameraParams.whiteBalanceMode = cameraDevice.getWhiteBalanceMode();
                        }
                        CameraParams.gridEnabled = cameraActivity.isIncompatibleModel();
                        CameraParams.listeners = cameraActivity.getCameraInfos();
                        CameraSession recordingSession = cameraActivity.cameraController.session;
                        CameraParams.recordingEnabled = recordingSession.recordingEnabled;
                        CameraParams.rawEnabled = recordingSession.isRawEnabled();
                        CameraParams.faceDetectEnabled = cameraActivity.isBlacklistedDevice();
                        // These store the right edge of the left panel and the left edge of the
                        // right panel in pixels, values that are 0 until the views have been laid
                        // out.
                        cameraActivity.displayRotation = cameraActivity.findViewById(R.id.ll_preview_left).getRight();
                        cameraActivity.lastRotation = cameraActivity.findViewById(R.id.ll_preview_right).getLeft();
                        CameraSession cameraSession = cameraActivity.cameraController.session;
                        Size textureviewSize = cameraSession.textureView.getTextureviewSize();
                        Size screenSize = cameraSession.textureView.getScreenSize();
                        // The focus view is fed the session timing and both sizes before the
                        // preview is started below.
                        cameraActivity.focusView.initData(cameraSession.captureStartTime, cameraSession.captureRates, cameraSession.getFrameDuration(), textureviewSize, screenSize);
                        cameraActivity.updatePreviewLayout();
                        cameraActivity.cameraController.session.startPreview();
                        cameraActivity.loadVideoSizes();
                        cameraActivity.cameraUi.loadPreferences();
                        cameraActivity.cameraController.session.textureView.getTextureviewSize();
                        // Recording and shutter state are reset unless a capture mode is active
                        // with slow motion on; a null session shows raw as disabled.
                        if (!cameraActivity.isCaptureModeActive() || !CameraParams.slowMotionEnabled) {
                            cameraActivity.setRecording(false);
                            CameraSession rawSession = cameraActivity.cameraController.session;
                            cameraActivity.cameraUi.updateShutterState(rawSession == null ? false : rawSession.isRawEnabled());
                        }
                        cameraActivity.cameraUi.updateRotatedLayouts();
                        // Beauty filtering needs at most 2073600 pixels, at most 30 fps, no slow
                        // motion, a mode other than the three excluded ones, and the preference
                        // turned on; 1280 by 720 is 921600 pixels and passes.
                        if (mCamcorderProfile.videoFrameWidth * mCamcorderProfile.videoFrameHeight <= 2073600 && videoSizeModel.fps <= 30 && !CameraParams.slowMotionEnabled) {
                            CaptureMode captureMode = cameraActivity.captureMode;
                            if (captureMode != CaptureMode.TimeLapse && captureMode != CaptureMode.TimeLapseMove && captureMode != CaptureMode.SlowMotion
                                    && AppPreferences.isBeautyModeEnabled(cameraActivity.getApplicationContext())) {
                                cameraActivity.applyBeautyFilter(true);
                            }
                        }
                        cameraActivity.cameraUi.updateResolutionIcon(videoSizeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When recording is enabled, autoFocusEnabled keeps its current value.
                if (!cameraActivity.cameraController.session.recordingEnabled) {
                    cameraActivity.autoFocusEnabled = true;
                }
                cameraActivity.setManualFocusMode(false);
                cameraActivity.stopRequested = true;
                // The step is 80 minus the stored zoom speed time: a stored 30 gives 50, and
                // anything above 80 gives a negative step.
                cameraActivity.connectionStep = -AppPreferences.getZoomSpeedTime(cameraActivity.getApplicationContext()) + 80;
                cameraActivity.frameCounter = cameraActivity.cameraController.session.frameCount;
                // Each thread is created and started only when its field is null, so repeated runs
                // do not start a second one.
                if (cameraActivity.workerThread == null) {
                    (cameraActivity.workerThread = new Thread(new CameraRunnable(cameraActivity, 3))).start();
                }
                cameraActivity.cameraReady = true;
                cameraActivity.retryCount = 10;
                if (cameraActivity.backgroundThread == null) {
                    (cameraActivity.backgroundThread = new Thread(new DispatchRunnable2(cameraActivity, 3))).start();
                }
                cameraActivity.resetBleDelayed();
                if (this.restart) {
                    cameraActivity.onCameraReady();
                }
                return;
            }
            default: {
                // In this branch the target is a callback adapter, so the activity is reached
                // through it.
                CameraActivity cameraActivity = ((CameraCallbackAdapter) this.target).activity;
                cameraActivity.showToast(this.restart ? R.string.error : R.string.lapse_point_error_tip);
                cameraActivity.loadingDialog.dismiss();
                return;
            }
        }
    }
}
