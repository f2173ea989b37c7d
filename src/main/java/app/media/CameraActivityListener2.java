/*
 * Turns shoot-panel callbacks into calls on the camera activity: timers, the event bus, the
 * Bluetooth helper, the face-detect helper and the camera UI. Most handlers stop the activity's
 * timer first, so a countdown that is already running cannot fire in the middle of a mode change.
 * Gimbal commands go out through bluetoothHelper, either as a state-off message or as a broadcast
 * packet. The gimbal-dependent paths also read shared state from AppConfig and CameraParams.
 */
package app.media;

import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Forwards shoot panel events to the activity. Gimbal actions need AppConfig scanFlag set and
 * otherwise show the please-link tip.
 */
public final class CameraActivityListener2 implements CameraViewController.ShootListener {
    public final CameraACPlayActivity activity;

    public CameraActivityListener2(CameraACPlayActivity cameraACPlayActivity) {
        this.activity = cameraACPlayActivity;
    }

    @Override
    public final void onPreviewStarted() {
        // Stops the timer before marking the camera idle, so that a pending countdown does not
        // start again once the camera is idle.
        this.activity.stopTimer();
        this.activity.onCameraIdle();
    }

    @Override
    public final void onCaptureFinished() {
        this.activity.stopTimer();
        this.activity.eventBus.reset();
    }

    @Override
    public final void onPreviewStopped() {
        this.activity.onShutterPressed();
    }

    @Override
    public final void onPositionChanged(int position) {
        this.activity.stopTimer();
        if (AppConfig.getInstance().scanFlag) {
            this.activity.eventBus.reset();
            // With the gimbal linked, only position 0 acts: the event bus is cleared first, then
            // the gimbal is told to turn off. Other positions end after the bus reset.
            if (position == 0) {
                this.activity.bluetoothHelper.sendStateOff();
                // The follow-up runnable runs 200 ms after the state-off message goes out.
                this.activity.uiHandler.postDelayed(new DispatchRunnable4(this, 4), 200);
                // Only a SmartS1 device also fires the shutter. Without a camera callback this
                // step is skipped.
                if (this.activity.cameraCallback != null && this.activity.cameraCallback.equals(DeviceType.SmartS1)) {
                    this.activity.handleShutter(true);
                    return;
                }
                return;
            }
            return;
        }
        this.activity.showTip(R.string.toast_please_link);
    }

    @Override
    public final void onPhotoSaved(DisplayMode displayMode, long elapsedMillis, long lapseMillis, int step) {
        CameraACPlayActivity cameraACPlayActivity;
        // The non-Static modes need the gimbal. A device reporting portraitMode 1 gets the
        // use_horizontal tip instead of a shot.
        if (displayMode != DisplayMode.Static) {
            cameraACPlayActivity = this.activity;
            if (AppConfig.getInstance().scanFlag) {
                GimbalFollowState gimbalFollowState = CameraParams.deviceInfo;
                if (gimbalFollowState == null || gimbalFollowState.portraitMode != 1) {
                    if (displayMode == DisplayMode.Leftright || displayMode == DisplayMode.Rightleft) {
                        // For Leftright or Rightleft with no recorded points, the method falls
                        // back to the same path as reaching position 0.
                        if (cameraACPlayActivity.eventBus.points.size() == 0) {
                            onPositionChanged(0);
                            return;
                        }
                    }
                    // Calibration needs at least two points. For example, Leftright with one point
                    // skips the fallback above, fails this check and shows no_point. Any mode with
                    // three points stores both durations and starts calibration with lapseMillis.
                    if (cameraACPlayActivity.eventBus.points.size() >= 2) {
                        cameraACPlayActivity.elapsedMillis = elapsedMillis;
                        cameraACPlayActivity.lapseMillis = lapseMillis;
                        cameraACPlayActivity.eventBus.startCalibration(lapseMillis);
                        return;
                    }
                    cameraACPlayActivity.showTip(R.string.no_point);
                    return;
                }
                cameraACPlayActivity.showTip(R.string.use_horizontal);
                return;
            }
            cameraACPlayActivity.showTip(R.string.toast_please_link);
        } else if (this.activity.captureMode == CaptureMode.SamrtShoot) {
            this.activity.showTip(R.string.no_point);
        } else {
            this.activity.scheduleTimeLapse(elapsedMillis, lapseMillis, false);
        }
    }

    @Override
    public final boolean onSizeSelected(CaptureMode captureMode, String label) {
        return this.activity.switchShootMode(captureMode, label);
    }

    @Override
    public final void onCropGuideChanged(String text) {
        this.activity.showStampText(text);
    }

    @Override
    public final void setFlashEnabled(boolean enabled) {
    }

    @Override
    public final void setHdrEnabled(boolean enabled) {
        // Turning the setting off resets the face-detect helper. Turning it on does nothing here.
        if (!enabled) {
            this.activity.faceDetectHelper.reset();
        }
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final void onRecordStart() {
        this.activity.faceDetectHelper.finishRecording();
    }

    @Override
    public final void onRecordStop() {
        CameraACPlayActivity cameraACPlayActivity = this.activity;
        // While calibration is running the gimbal is left on and the controls are not refreshed.
        // The camera is marked idle in either case.
        if (!cameraACPlayActivity.eventBus.calibrating) {
            cameraACPlayActivity.bluetoothHelper.sendStateOff();
            cameraACPlayActivity.refreshControls();
        }
        cameraACPlayActivity.onCameraIdle();
    }

    @Override
    public final void onFilterSelected(MediaGroupInfo mediaGroupInfo) {
        this.activity.faceDetectHelper.setSourceInfo(mediaGroupInfo);
    }

    @Override
    public final boolean onMediaChanged(PanelEvent panelEvent) {
        CameraACPlayActivity cameraACPlayActivity = this.activity;
        boolean handled;
        // The activity's gimbal lock is held for the whole dispatch. The result is false only when
        // Inception or MotionShot is requested without a gimbal link. Every other event, including
        // ones not handled below, returns true.
        synchronized (cameraACPlayActivity.gimbalLock) {
            handled = false;
            if (panelEvent == PanelEvent.Inception) {
                if (!AppConfig.getInstance().scanFlag) {
                    cameraACPlayActivity.showTip(R.string.toast_please_link);
                    return handled;
                }
                // Inception sends an offset packet of (0, 0) to all connected devices.
                cameraACPlayActivity.bluetoothHelper.broadcastData(DeviceProtocol.encodeMessage(ByteStringUtils.buildOffsetPacket(0, 0)));
            } else if (panelEvent == PanelEvent.Hitchcock) {
                // Hitchcock clears the tracking target, then hands the rest to the UI thread.
                cameraACPlayActivity.updateTarget(null);
                cameraACPlayActivity.runOnUiThread(new ActivityRunnable(cameraACPlayActivity, 4));
            } else if (panelEvent == PanelEvent.MotionShot) {
                if (!AppConfig.getInstance().scanFlag) {
                    cameraACPlayActivity.showTip(R.string.toast_please_link);
                    return handled;
                }
                // MotionShot refreshes only the follow icon, and skips even that while object mode
                // is on.
                if (!cameraACPlayActivity.trackingController.objectMode) {
                    cameraACPlayActivity.cameraUi.updateFollowIconOnly();
                }
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onSwitchCamera() {
        this.activity.cameraUi.switchCameraAndReconnect();
    }

    @Override
    public final void onLevelChanged(int level) {
        this.activity.faceDetectHelper.setLevel(level);
    }

    @Override
    public final void onExposureChanged(int index) {
        this.activity.faceDetectHelper.currentIndex = index;
    }

    @Override
    public final void onTimeLapseStart() {
        this.activity.stopTimer();
        this.activity.eventBus.reset();
    }

    @Override
    public final void onDurationChanged(long elapsedMillis, long lapseMillis) {
        this.activity.elapsedMillis = elapsedMillis;
        this.activity.lapseMillis = lapseMillis;
        this.activity.scheduleTimeLapse(elapsedMillis, lapseMillis, false);
    }

    @Override
    public final void onPanoramaStart() {
        CameraACPlayActivity cameraACPlayActivity = this.activity;
        cameraACPlayActivity.stopTimer();
        // Max positions are applied only when a camera callback exists. The state-off message and
        // its runnable 200 ms later are sent whatever the link state.
        if (cameraACPlayActivity.cameraCallback != null) {
            cameraACPlayActivity.cameraUi.applyMaxPositions();
        }
        cameraACPlayActivity.bluetoothHelper.sendStateOff();
        cameraACPlayActivity.uiHandler.postDelayed(new DispatchRunnable7(this, 2), 200L);
        // Unlike onPositionChanged, the SmartS1 shutter here also checks the gimbal link.
        if (AppConfig.getInstance().scanFlag && cameraACPlayActivity.cameraCallback != null && cameraACPlayActivity.cameraCallback.equals(DeviceType.SmartS1)) {
            cameraACPlayActivity.handleShutter(true);
        }
    }

    @Override
    public final void onModeChanged(PanoramaMode panoramaMode) {
    }

    @Override
    public final void onZoomChanged(int burstCount) {
        CameraACPlayActivity cameraACPlayActivity = this.activity;
        cameraACPlayActivity.burstCount = burstCount;
        // A count of 0 resets the capture state. Any other count is stored, shows the zoom bar
        // unless tracking is active, and sets a pending stop.
        if (burstCount == 0) {
            cameraACPlayActivity.resetCaptureState();
        } else {
            if (!cameraACPlayActivity.trackingController.tracking) {
                cameraACPlayActivity.cameraUi.showZoomBar();
            }
            cameraACPlayActivity.setPendingStop();
        }
    }
}
