/*
 * Relays shooting-panel events to CameraEmkCamActivity. Timings are stored on the activity before
 * a time-lapse is scheduled or calibration starts. Saving a photo, capture finish and position
 * changes drive the activity's event bus, and the link check reads AppConfig.scanFlag.
 */
package app.media;

import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class EmkCamCallback implements CameraViewController.ShootListener {
    public final CameraEmkCamActivity activity;

    public EmkCamCallback(CameraEmkCamActivity activity) {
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
        // While the event bus is calibrating, stopping a recording leaves the device state and
        // focus untouched.
        if (!activity.eventBus.calibrating) {
            activity.bluetoothHelper.sendStateOff();
            activity.postDelayedFocus();
        }
    }

    @Override
    public void onTimeLapseStart() {

    }

    @Override
    public void onExposureChanged(int level) {
        activity.faceDetectHelper.currentIndex = level;
    }

    @Override
    public void onPanoramaStart() {
        // The timer stops first. Max positions apply only when a device type is known, but the off
        // state is always sent. Action 15 is then posted to run after 200 ms.
        activity.stopTimer();
        if (activity.cameraCallback != null) {
            activity.cameraUi.applyMaxPositions();
        }
        activity.bluetoothHelper.sendStateOff();
        activity.uiHandler.postDelayed(new ActionRunnable(this, 15), 200L);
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
        // sync is true only for the MGS device type; a null type gives false.
        boolean sync = type != null && type.equals(DeviceType.MGS);
        activity.scheduleTimeLapse(elapsed, lapse, sync);
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {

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
        // Level 0 resets capture state. Other levels show the zoom bar unless tracking is on, then
        // mark a pending stop.
        activity.burstCount = level;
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
        // Without a link only a tip is shown; the timings are not stored and calibration does not
        // start.
        if (!AppConfig.getInstance().scanFlag) {
            activity.showTip(R.string.toast_please_link);
            return;
        }
        activity.elapsedMillis = elapsed;
        activity.lapseMillis = lapse;

        // Calibration starts with the lapse value just stored on the activity.
        activity.eventBus.startCalibration(lapse);
    }

    @Override
    public void onCropGuideChanged(String guide) {
        activity.showStampText(guide);
    }

    @Override
    public void onCaptureFinished() {
        activity.eventBus.reset();
    }

    @Override
    public void onPositionChanged(int index) {
        // A position change resets the event bus only while linked.
        if (!AppConfig.getInstance().scanFlag) {
            activity.showTip(R.string.toast_please_link);
            return;
        }
        activity.eventBus.reset();
    }

    @Override
    public void onPreviewStarted() {
        activity.onCameraIdle();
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
