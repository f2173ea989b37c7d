/*
 * Routes shoot-view events from the camera view controller to the camera activity and its helpers,
 * mostly by copying values into activity fields or calling activity methods. Several handlers
 * share the activity's bindingHelper sender, either resetting it or stepping it frame by frame.
 * Face, tracking and capture handlers switch modes through the activity's flagHolder, captureMode
 * and burstCount fields, and some mirror the chosen mode into CameraParams.autoFocus. The
 * photo-saved handler checks the sender's per-step sent flags, issues a device-specific command
 * when all are set, then clears the flags for the next run.
 */
package app.media;

import android.graphics.Bitmap;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.velronorGimbal.R;

    public final class CameraActivityListener implements CameraViewController.ShootListener {

    public final CameraVelronorActivity activity;

    public CameraActivityListener(CameraVelronorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStart() {
        activity.faceDetectHelper.finishRecording();
    }

    @Override
    public void onRecordStop() {
        MovingTimelapseSender timelapseSender = activity.bindingHelper;
        if (timelapseSender != null) timelapseSender.reset();
    }

    @Override
    public void setHdrEnabled(boolean enabled) {
        if (!enabled) {
            activity.faceDetectHelper.reset();
        }
    }

    @Override
    public void onZoomChanged(int value) {
        activity.burstCount = value;
        // A value of 0 resets the capture state; any other value shows the zoom bar only when
        // object tracking is not active.
        if (value == 0) {
            activity.resetCaptureState();
        } else if (!activity.trackingController.tracking) {
            activity.cameraUi.showZoomBar();
        }
    }

    @Override
    public boolean onMediaChanged(PanelEvent media) {
        return false;
    }

    @Override
    public void onCaptureFinished() {
        MovingTimelapseSender timelapseSender = activity.bindingHelper;
        if (timelapseSender != null) timelapseSender.reset();
    }

    @Override
    public void onPositionChanged(int position) {
        CameraSession controller = activity.cameraController.session;
        // For each small frame, the bitmap is copied as immutable RGB_565 and posted to the UI
        // thread, then the sender is asked for its next step; bindingHelper is not null-checked
        // here, unlike in onRecordStop.
        controller.textureView.addSmallFrameCallback(new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                Bitmap rgb = bitmap.copy(Bitmap.Config.RGB_565, false);
                activity.runOnUiThread(new TaskRunnable3(3, CameraActivityListener.this, rgb));
                activity.bindingHelper.sendNext();
            }
        });
    }

    @Override
    public void onModeChanged(PanoramaMode mode) {
        activity.onStateChanged(mode);
    }

    @Override
    public void onFilterSelected(MediaGroupInfo filter) {
        activity.faceDetectHelper.setSourceInfo(filter);
    }

    @Override
    public boolean onSizeSelected(CaptureMode mode, String size) {
        activity.applyShootMode(mode, true);
        return true;
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
        activity.onShutterPressed();
    }

    @Override
    public void onSwitchCamera() {
        activity.cameraUi.switchCameraAndReconnect();
    }

    @Override
    public void onLevelChanged(int level) {
        activity.faceDetectHelper.setLevel(level);
    }

    @Override
    public void setMuted(boolean muted) {
        // Both this toggle and the flash toggle first stop object tracking and clear
        // flagHolder.valid, so the chosen branch always starts from a cleared state.
        activity.stopObjectTracking(true);
        activity.flagHolder.valid = false;
        if (muted) {
            activity.startFaceTracking(true);
        } else {
            activity.stopCapture();
        }
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        activity.stopObjectTracking(true);
        activity.flagHolder.valid = false;
        if (enabled) {
            // FaceTakePicture is set only when the session does not already have face capture
            // enabled; otherwise the current captureMode is kept.
            if (!activity.cameraController.session.faceEnabled) {
                activity.captureMode = CaptureMode.FaceTakePicture;
            }
            int num = AppPreferences.getFacePhotoTime(activity.getApplicationContext());
            activity.burstCount = num;
            // The flag is set only for a positive stored count, e.g. a preference of 0 leaves it
            // false while face tracking still starts.
            if (num > 0) {
                activity.flagHolder.valid = true;
            } else {
                activity.flagHolder.valid = false;
            }
            activity.startFaceTracking(true);
        } else {
            activity.captureMode = CaptureMode.TakePicture;
            activity.stopCapture();
        }
        // The flag is mirrored in both branches, so CameraParams.autoFocus is either the face
        // mode, the unchanged mode or TakePicture.
        CameraParams.autoFocus = activity.captureMode;
    }

    @Override
    public void onTimeLapseStart() {
    }

    @Override
    public void onExposureChanged(int exposure) {
        activity.faceDetectHelper.currentIndex = exposure;
    }

    @Override
    public void onDurationChanged(long total, long interval) {
        activity.elapsedMillis = total;
        activity.lapseMillis = interval;
        // Only a positive total switches to TimeLapse; a total of 0 keeps the current mode but is
        // still passed to scheduleTimeLapse below.
        if (total > 0) {
            activity.captureMode = CaptureMode.TimeLapse;
            CameraParams.autoFocus = CaptureMode.TimeLapse;
        }
        DeviceType cb = activity.cameraCallback;
        // True for MGS or MGS2; a null cameraCallback yields false instead of throwing.
        boolean isMGS = cb != null && (cb.equals(DeviceType.MGS) || activity.cameraCallback.equals(DeviceType.MGS2));
        activity.scheduleTimeLapse(total, interval, isMGS);
    }

    @Override
    public void onPanoramaStart() {
        // Does nothing unless scanFlag is set; the device-state commands additionally require a
        // non-null cameraCallback.
        if (AppConfig.getInstance().scanFlag) {
            activity.stopTimer();
            if (activity.cameraCallback != null) {
                activity.bluetoothHelper.sendStateOff();
                activity.cameraUi.applyMaxPositions();
            }
        }
    }

    @Override
    public void onCropGuideChanged(String guide) {
        activity.showStampText(guide);
    }

    @Override
    public void onPhotoSaved(DisplayMode mode, long total, long interval, int times) {
        // Without scanFlag, only a toast is shown, and no timing field or sender state is touched.
        if (!AppConfig.getInstance().scanFlag) {
            activity.showTip(R.string.toast_please_link);
            return;
        }
        activity.elapsedMillis = total;
        activity.lapseMillis = interval;

        MovingTimelapseSender sender = activity.bindingHelper;
        // Both values are narrowed to short; the interval is truncated to whole seconds, e.g. 2500
        // ms becomes 2.
        short step = (short) times;
        short secondsInSec = (short) (interval / 1000);

        boolean allDone = true;

        // Yinyan devices require every slot in sent to be set, while other brands check only the
        // first index slots; with index 0, allDone stays true.
        if (sender.mode.getCompanyType().equals(Brand.Yinyan)) {
            for (int i = 0; i < sender.sent.length; i++) {
                if (!sender.sent[i]) {
                    allDone = false;
                    break;
                }
            }
        } else {
            for (int i = 0; i < sender.index; i++) {
                if (!sender.sent[i]) {
                    allDone = false;
                    break;
                }
            }
        }

        if (allDone) {
            // MarSoar gets a position packet built from code 14, the step count and the interval
            // in seconds, and MGS or MGS2 get their protocol's start-point command; any other
            // device gets no command.
            if (sender.mode.equals(DeviceType.MarSoar)) {
                byte[] command = ByteStringUtils.buildPositionPacket((byte) 14, step, secondsInSec);
                sender.sender.onFrame(command);
            } else if (sender.mode.equals(DeviceType.MGS) || sender.mode.equals(DeviceType.MGS2)) {
                byte[] command = sender.mode.getProtocol().getToStartPointMovingTimelapse(sender.mode);
                sender.sender.onFrame(command);
            }
        }

        // The flags and index are cleared whether or not a command was sent, so the next run
        // starts counting from slot 0.
        for (int i = 0; i < sender.sent.length; i++) {
            sender.sent[i] = false;
        }
        sender.index = 0;
    }
}
