/*
 * Relays shooting-panel events to CameraAIXActivity by setting its fields or calling its helpers.
 * Time-lapse and point-based capture share the activity's elapsedMillis and lapseMillis, which are
 * written before scheduling or calibrating. Several handlers act only when AppConfig.scanFlag
 * reports a link.
 */
package app.media;

import android.graphics.Bitmap;

import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class CameraAIXCallback2 implements CameraViewController.ShootListener {
    public final CameraAIXActivity activity;

    public CameraAIXCallback2(CameraAIXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setFlashEnabled(boolean enabled) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setHdrEnabled(boolean enabled) {
        // Only turning the feature off resets the face-detect helper; turning it on changes
        // nothing here.
        if (!enabled) {
            activity.faceDetectHelper.reset();
        }
    }

    @Override
    public void onRecordStart() {
        activity.faceDetectHelper.finishRecording();
    }

    @Override
    public void onRecordStop() {
        // viewBinder can be null, and then the reset is skipped. onCaptureFinished follows the
        // same rule.
        if (activity.viewBinder != null) {
            activity.viewBinder.reset();
        }
    }

    @Override
    public void onTimeLapseStart() {

    }

    @Override
    public void onExposureChanged(int level) {
        // The exposure level is stored unchanged as the helper's current index.
        activity.faceDetectHelper.currentIndex = level;
    }

    @Override
    public void onPanoramaStart() {
        // Nothing happens without a link. Sending the off state and applying max positions also
        // need a device type in cameraCallback.
        if (AppConfig.getInstance().scanFlag) {
            activity.stopCaptureTimers();
            if (activity.cameraCallback != null) {
                activity.bluetoothHelper.sendStateOff();
                activity.cameraUi.applyMaxPositions();
            }
        }
    }

    @Override
    public void onPreviewStopped() {
        activity.onShutterPressed();
    }

    @Override
    public void onDurationChanged(long elapsed, long lapse) {
        activity.elapsedMillis = elapsed;
        activity.lapseMillis = lapse;

        DeviceType type = activity.cameraCallback;
        // sync is true only when the device type equals MGS; a null type gives false.
        boolean sync = type != null && type.equals(DeviceType.MGS);
        activity.scheduleTimeLapse(elapsed, lapse, sync);
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {
        activity.onStateChanged(mode);
    }

    @Override
    public void onSwitchCamera() {
        activity.cameraUi.switchCameraAndReconnect();
    }

    @Override
    public boolean onMediaChanged(PanelEvent event) {
        return false;
    }

    @Override
    public void onZoomChanged(int level) {
        activity.burstCount = level;
        // The level is also kept as burstCount. Level 0 resets capture state. Any other level
        // shows the zoom bar unless tracking is active, and then marks a pending stop.
        if (level == 0) {
            activity.resetCaptureState();
        } else {
            if (!activity.trackingController.tracking) {
                activity.cameraUi.showZoomBar();
            }
            activity.setPendingStop();
        }
    }

    @Override
    public boolean onSizeSelected(CaptureMode mode, String size) {
        return activity.switchShootMode(mode, size);
    }

    @Override
    public void onPhotoSaved(DisplayMode displayMode, long elapsed, long lapse, int count) {
        // With any recorded point, saving adds a point instead of starting a time-lapse.
        // This needs an active link.
        if (activity.eventBus.points.size() > 0) {
            if (!AppConfig.getInstance().scanFlag) {
                activity.showTip(R.string.toast_please_link);
                return;
            }
            // With a single recorded point the no-point tip appears; calibration needs at least
            // two points.
            if (activity.eventBus.points.size() < 2) {
                activity.showTip(R.string.no_point);
                return;
            }
            activity.elapsedMillis = elapsed;
            activity.lapseMillis = lapse;
            activity.eventBus.startCalibration(lapse);
            activity.cameraUi.resumeTimeLapse();
            return;
        }
        // With no points, smart-shoot mode cannot continue and shows the same tip. Other modes
        // schedule an unsynced time-lapse.
        if (activity.captureMode == CaptureMode.SamrtShoot) {
            activity.showTip(R.string.no_point);
            return;
        }
        activity.scheduleTimeLapse(elapsed, lapse, false);
    }

    @Override
    public void onCropGuideChanged(String guide) {
        activity.showStampText(guide);
    }

    @Override
    public void onCaptureFinished() {
        if (activity.viewBinder != null) {
            activity.viewBinder.reset();
        }
    }

    @Override
    public void onPositionChanged(int index) {
        // Each call registers one more frame callback with the session's texture view.
        final CameraSession session = activity.cameraController.session;
        BitmapCallback bitmapCallback = new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // The frame is copied into a new immutable RGB_565 bitmap, and that copy goes to
                // the UI-thread task. sendNext runs on the callback's own thread right after
                // posting, without waiting for the task.
                final Bitmap copy = bitmap.copy(android.graphics.Bitmap.Config.RGB_565, false);
                activity.runOnUiThread(new ActivityTaskRunnable(2, CameraAIXCallback2.this, copy));
                activity.viewBinder.sendNext();
            }
        };
        session.textureView.addSmallFrameCallback(bitmapCallback);
    }

    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onFilterSelected(MediaGroupInfo info) {
        activity.faceDetectHelper.setSourceInfo(info);
    }

    @Override
    public void onLevelChanged(int level) {
        activity.faceDetectHelper.setLevel(level);
    }
}
