/*
 * Forwards each shooting-panel callback from the camera view controller to the owning camera
 * activity, by calling one of its helpers or writing one of its fields; the adapter keeps no state
 * beyond that activity reference. Photo-saved and position-changed callbacks are gated on the
 * shared AppConfig scan flag: when it is false a link toast is shown and nothing else happens.
 */
package app.media;

import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class CameraCallbackAdapter implements CameraViewController.ShootListener {
    public final CameraASUSActivity activity;

    public CameraCallbackAdapter(CameraASUSActivity main) {
        this.activity = main;
    }

    @Override
    public void onFilterSelected(MediaGroupInfo effect) {
        activity.faceDetectHelper.setSourceInfo(effect);
    }

    @Override
    public void onLevelChanged(int level) {
        activity.faceDetectHelper.setLevel(level);
    }

    @Override
    public void setMuted(boolean enabled) {
    }

    @Override
    public void setHdrEnabled(boolean enabled) {
        // Only disabling has an effect, resetting the face-detect helper; enabling does nothing.
        if (!enabled) {
            activity.faceDetectHelper.reset();
        }
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
    }

    @Override
    public void onSwitchCamera() {
        activity.cameraUi.switchCameraAndReconnect();
    }

    @Override
    public void onPreviewStopped() {
        activity.onShutterPressed();
    }

    @Override
    public void onPreviewStarted() {
        activity.onCameraIdle();
    }

    @Override
    public void onRecordStart() {
        activity.faceDetectHelper.finishRecording();
    }

    @Override
    public void onRecordStop() {
        activity.eventBus.reset();
    }

    @Override
    public void onPhotoSaved(DisplayMode mode, long elapsedMillis, long lapseMillis, int beautySmooth) {
        if (!AppConfig.getInstance().scanFlag) {
            activity.showToast(R.string.toast_please_link);
            return;
        }
        // Both durations are stored on the activity, but only lapseMillis is passed to the event
        // bus to start calibration.
        activity.elapsedMillis = elapsedMillis;
        activity.lapseMillis = lapseMillis;
        activity.eventBus.startCalibration(lapseMillis);
    }

    @Override
    public void onCropGuideChanged(String imagePath) {
        activity.showStampText(imagePath);
    }

    @Override
    public boolean onSizeSelected(CaptureMode mode, String text) {
        return activity.switchShootMode(mode, text);
    }

    @Override
    public boolean onMediaChanged(PanelEvent event) {

        // The event is ignored and false is always returned.
        return false;
    }

    @Override
    public void onExposureChanged(int progress) {
        activity.faceDetectHelper.currentIndex = progress;
    }

    @Override
    public void onDurationChanged(long elapsedMillis, long lapseMillis) {
        activity.elapsedMillis = elapsedMillis;
        activity.lapseMillis = lapseMillis;
        // Same field writes as onPhotoSaved but without the scan-flag check; the time lapse is
        // then rescheduled with the false flag.
        activity.scheduleTimeLapse(elapsedMillis, lapseMillis, false);
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {
        activity.onStateChanged(mode);
    }

    @Override
    public void onTimeLapseStart() {
        // Messages with what 10 are removed first, so none queued earlier is delivered after the
        // timer stops.
        activity.uiHandler.removeMessages(10);
        activity.stopTimer();
        activity.cameraUi.setControlsEnabled(true);
    }

    @Override
    public void onPanoramaStart() {
        activity.stopTimer();
        if (activity.cameraCallback != null) {
            activity.cameraUi.applyMaxPositions();
        }
        activity.bluetoothHelper.sendStateOff();
        // The polling task (DispatchRunnable4 type 6) is posted 200 ms after the gimbal state goes off.
        activity.uiHandler.postDelayed(new DispatchRunnable4(this, 6), 200L);
        activity.cameraUi.setControlsEnabled(true);
    }

    @Override
    public void onZoomChanged(final int position) {
        activity.selectedPosition = position;
        // Position 0 is stored but triggers no UI work; other positions hide popups only when the
        // capture session is not busy, then refresh the position UI.
        if (position != 0) {
            if (!activity.cameraController.session.isBusy()) {
                activity.cameraUi.hideAllPopups();
            }
            activity.updatePositionUi();
        }
    }

    @Override
    public void onPositionChanged(final int startZoom) {
        if (!AppConfig.getInstance().scanFlag) {
            activity.showToast(R.string.toast_please_link);
            return;
        }
        // startZoom is not used; past the scan-flag check the event bus only waits for a stable
        // state.
        activity.eventBus.waitForStable();
    }

    @Override
    public void onCaptureFinished() {
        activity.uiHandler.removeMessages(10);
        // While the event bus is calibrating, the gimbal state is not turned off and the preview
        // is not restarted; onCameraIdle runs either way.
        if (!activity.eventBus.calibrating) {
            activity.bluetoothHelper.sendStateOff();
            activity.restartPreviewIfIdle();
        }
        activity.onCameraIdle();
    }
}
