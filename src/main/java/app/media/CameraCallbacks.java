/*
 * Receives shooting events from CameraViewController and turns each one into calls on the owning
 * CameraAFIPlayActivity, through its timer, event bus, Bluetooth helper, face-detect helper and
 * camera UI. Several handlers share the activity's state: the event bus's calibrating flag and
 * stored points, the elapsedMillis and lapseMillis fields, burstCount, and the connected device
 * type held in cameraCallback. Handlers that start a sequence stop the activity's timer first, and
 * several reset the event bus before acting.
 */
package app.media;

import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class CameraCallbacks implements CameraViewController.ShootListener {

    public final CameraAFIPlayActivity activity;

    public CameraCallbacks(CameraAFIPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureFinished() {
        activity.stopTimer();

        activity.eventBus.reset();
    }

    @Override
    public void onRecordStart() {
        activity.faceDetectHelper.finishRecording();
    }

    @Override
    public void onRecordStop() {
        // Bluetooth state and controls are left alone while the event bus is calibrating;
        // onCameraIdle runs in both cases.
        if (!activity.eventBus.calibrating) {
            activity.bluetoothHelper.sendStateOff();
            activity.refreshControls();
        }

        activity.onCameraIdle();
    }

    @Override
    public void setMuted(boolean mute) {

    }

    @Override
    public void setHdrEnabled(boolean enable) {
        if (!enable) {
            activity.faceDetectHelper.reset();
        }
    }

    @Override
    public void setFlashEnabled(boolean enable) {

    }

    @Override
    public void onPreviewStarted() {
        activity.onCameraIdle();
    }

    @Override
    public void onPreviewStopped() {
        activity.onShutterPressed();
    }

    @Override
    public void onFilterSelected(MediaGroupInfo info) {
        activity.faceDetectHelper.setSourceInfo(info);
    }

    @Override
    public void onLevelChanged(int level) {
        activity.faceDetectHelper.setLevel(level);
    }

    @Override
    public void onExposureChanged(int value) {
        activity.faceDetectHelper.currentIndex = value;
    }

    @Override
    public void onZoomChanged(int burstCount) {
        // burstCount is stored before branching. Zero resets the capture state; any other count
        // shows the zoom bar unless tracking is active, then marks a pending stop.
        activity.burstCount = burstCount;

        if (burstCount == 0) {
            activity.resetCaptureState();

        } else {
            if (!activity.trackingController.tracking) {
                activity.cameraUi.showZoomBar();
            }

            activity.setPendingStop();
        }
    }

    @Override
    public void onSwitchCamera() {
        activity.cameraUi.switchCameraAndReconnect();
    }

    @Override
    public boolean onSizeSelected(CaptureMode mode, String size) {
        return activity.switchShootMode(mode, size);
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {

    }

    @Override
    public void onPanoramaStart() {
        activity.stopTimer();

        // Max positions are applied only when a device type is known.
        if (activity.cameraCallback != null) {
            activity.cameraUi.applyMaxPositions();
        }

        activity.bluetoothHelper.sendStateOff();

        // The follow-up action runs 200 ms later on the UI handler, after the off state has been
        // sent.
        activity.uiHandler.postDelayed(new ActionRunnable(this, 10), 200);
    }

    @Override
    public void onPositionChanged(int index) {
        activity.stopTimer();

        // Without scanFlag set in AppConfig the user is asked to link and the method returns, so
        // the event bus is left as it was.
        if (!AppConfig.getInstance().scanFlag) {
            activity.showTip(R.string.toast_please_link);
            return;
        }

        activity.eventBus.reset();

        // Only index 0 sends the off state, posts the delayed action and, for a SmartS1 device,
        // presses the shutter; other indexes only reset the event bus.
        if (index == 0) {
            activity.bluetoothHelper.sendStateOff();
            activity.uiHandler.postDelayed(new DeferredAction(this, 12), 200);

            if (activity.cameraCallback != null && activity.cameraCallback.equals(DeviceType.SmartS1)) {
                activity.handleShutter(true);
            }
        }
    }

    @Override
    public void onTimeLapseStart() {
        activity.stopTimer();

        activity.eventBus.reset();
    }

    @Override
    public void onPhotoSaved(DisplayMode displayMode, long duration, long interval, int points) {
        // Static mode schedules the time lapse straight away without checking points, except in
        // SamrtShoot capture mode, which shows the no-point tip instead.
        if (displayMode == DisplayMode.Static) {
            if (activity.captureMode == CaptureMode.SamrtShoot) {
                activity.showTip(R.string.no_point);
                return;
            }

            activity.scheduleTimeLapse(duration, interval, false);

        } else {

            if (!AppConfig.getInstance().scanFlag) {
                activity.showTip(R.string.toast_please_link);
                return;
            }

            GimbalFollowState deviceInfo = CameraParams.deviceInfo;
            if (deviceInfo != null && deviceInfo.portraitMode == 1) {
                activity.showTip(R.string.use_horizontal);
                return;
            }

            // Left-right and right-left sweeps with no stored points are handed to
            // onPositionChanged(0) instead of showing a tip; other modes go on to the two-point
            // check.
            if ((displayMode == DisplayMode.Leftright || displayMode == DisplayMode.Rightleft)
                    && activity.eventBus.points.size() == 0) {
                onPositionChanged(0);
                return;
            }

            // With zero or one stored point the tip is shown and calibration does not start.
            if (activity.eventBus.points.size() < 2) {
                activity.showTip(R.string.no_point);
                return;
            }

            // Both values are kept on the activity, while only the interval is passed to
            // startCalibration.
            activity.elapsedMillis = duration;
            activity.lapseMillis = interval;

            activity.eventBus.startCalibration(interval);
        }
    }

    @Override
    public void onCropGuideChanged(String name) {
        activity.showStampText(name);
    }

    @Override
    public boolean onMediaChanged(PanelEvent event) {
        return false;
    }

    @Override
    public void onDurationChanged(long duration, long interval) {
        activity.elapsedMillis = duration;
        activity.lapseMillis = interval;

        // The third argument is true only for an MGS device; a null device type gives false.
        activity.scheduleTimeLapse(duration, interval, activity.cameraCallback != null
                && activity.cameraCallback.equals(DeviceType.MGS));
    }
}
