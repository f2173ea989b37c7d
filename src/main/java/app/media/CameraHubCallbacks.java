/*
 * Adapts shooting-panel events from CameraViewController to the hub activity, passing most
 * callbacks on to the activity, its face-detect helper, its event bus, its Bluetooth helper or its
 * camera UI controller. Several handlers first read shared state and choose a branch from it: the
 * event bus's calibrating flag and list of points, the scan flag in AppConfig, and the device type
 * held in cameraCallback. Panorama start and onPositionChanged(0) send a state-off through the
 * Bluetooth helper, then post a follow-up action on the UI handler 200 ms later.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class CameraHubCallbacks implements CameraViewController.ShootListener {
    public final CameraNEEWERHubActivity activity;

    public CameraHubCallbacks(CameraNEEWERHubActivity activity) {
        this.activity = activity;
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
    public void onRecordStart() {
        activity.faceDetectHelper.finishRecording();
    }

    @Override
    public void onRecordStop() {
        CameraNEEWERHubActivity panel = activity;
        // While the event bus is calibrating, the state-off and delayed focus are skipped. The
        // activity returns to idle either way.
        if (!panel.eventBus.calibrating) {
            panel.bluetoothHelper.sendStateOff();
            panel.postDelayedFocus();
        }
        panel.onCameraIdle();
    }

    @Override
    public void setHdrEnabled(boolean enabled) {
        // Only disabling resets the helper; enabling does nothing here.
        if (!enabled) {
            activity.faceDetectHelper.reset();
        }
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
    }

    @Override
    public void onZoomChanged(int level) {
        CameraActivity panel = activity;
        // Every level is stored in burstCount, 0 included. Only a nonzero level shows the zoom
        // bar, and only when tracking is off; a nonzero level always sets a pending stop.
        panel.burstCount = level;
        if (level != 0) {
            if (!panel.trackingController.tracking) {
                panel.cameraUi.showZoomBar();
            }
            panel.setPendingStop();
        }
    }

    @Override
    public void onLevelChanged(int level) {
        activity.faceDetectHelper.setLevel(level);
    }

    @Override
    public void onExposureChanged(int level) {
        activity.faceDetectHelper.currentIndex = level;
    }

    @Override
    public void onFilterSelected(MediaGroupInfo filter) {
        activity.faceDetectHelper.setSourceInfo(filter);
    }

    @Override
    public void onCaptureFinished() {
        CameraActivity panel = activity;
        panel.resetCaptureState();
        panel.eventBus.reset();
    }

    @Override
    public boolean onMediaChanged(PanelEvent event) {
        return false;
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
    public void onCropGuideChanged(String name) {
        activity.showStampText(name);
    }

    @Override
    public void onDurationChanged(long hours, long minutes) {
        CameraActivity panel = activity;
        panel.elapsedMillis = hours;
        panel.lapseMillis = minutes;
        DeviceType deviceType = panel.cameraCallback;
        // A null device type gives false rather than throwing.
        boolean isMgs = deviceType != null && deviceType.equals(DeviceType.MGS);
        panel.scheduleTimeLapse(hours, minutes, isMgs);
    }

    @Override
    public void onTimeLapseStart() {
        CameraActivity panel = activity;
        panel.prepareCapture();
        panel.eventBus.reset();
    }

    @Override
    public void onPhotoSaved(DisplayMode mode, long hours, long minutes, int scale) {
        DisplayMode displayMode = DisplayMode.Static;
        CameraActivity panel = activity;
        // Non-static modes need a link and enough points. For example, Leftright with 0 points
        // calls onPositionChanged(0), with 1 point shows no_point, and with 2 or more stores hours
        // and minutes and starts calibration with minutes.
        if (mode != displayMode) {
            panel.getClass();
            if (!AppConfig.getInstance().scanFlag) {
                panel.showTip(R.string.toast_please_link);
            } else if (CameraParams.deviceInfo != null && CameraParams.deviceInfo.portraitMode == 1) {
                panel.showTip(R.string.use_horizontal);
            } else if ((mode == DisplayMode.Leftright || mode == DisplayMode.Rightleft) && panel.eventBus.points.size() == 0) {
                onPositionChanged(0);
            } else if (panel.eventBus.points.size() < 2) {
                panel.showTip(R.string.no_point);
            } else {
                panel.elapsedMillis = hours;
                panel.lapseMillis = minutes;
                panel.eventBus.startCalibration(minutes);
            }
        } else if (panel.captureMode == CaptureMode.SamrtShoot) {
            panel.showTip(R.string.no_point);
        } else {
            panel.scheduleTimeLapse(hours, minutes, false);
        }
    }

    @Override
    public void onPanoramaStart() {
        CameraActivity panel = activity;
        panel.prepareCapture();
        // Max positions are applied only when a device type is set.
        if (panel.cameraCallback != null) {
            panel.cameraUi.applyMaxPositions();
        }
        panel.bluetoothHelper.sendStateOff();
        // Posts an ActionRunnable tagged 16 after the state-off has been sent.
        panel.uiHandler.postDelayed(new ActionRunnable(this, 16), 200L);
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {
    }

    @Override
    public void onPositionChanged(int step) {
        CameraActivity panel = activity;
        // Capture state is reset before the link check, so an unlinked call still clears it.
        panel.resetCaptureState();
        if (!AppConfig.getInstance().scanFlag) {
            panel.showTip(R.string.toast_please_link);
            return;
        }
        panel.eventBus.reset();
        // Only step 0 does further work; every other step stops after the event bus reset.
        if (step == 0) {
            panel.bluetoothHelper.sendStateOff();
            panel.uiHandler.postDelayed(new DeferredAction(this, 21), 200L);
            // Calling equals on the constant means a null cameraCallback gives false.
            if (DeviceType.SmartS1.equals(panel.cameraCallback)) {
                panel.handleShutter(true);
            }
        }
    }
}
