/*
 * Runs one of several callbacks on a target object, picked by the integer kind given at
 * construction. run() switches on kind and casts target to the type that case expects, so kind and
 * target must match or the cast throws ClassCastException. Some cases are quick UI or resource
 * actions, such as dismissing a dialog, releasing an EGL environment or starting an animation.
 * Others block the running thread: kind 3 polls camera state in a loop, kind 4 sleeps between two
 * device writes, and kind 10 sleeps a second before releasing recorders.
 */
package app.media;

import android.app.AlertDialog;

import com.velronor.miniGimbal.ControlActivity;
import com.aldetro.activity.ScreenRecorderActivity;
import com.aldetro.activity.camera.CameraActivity;

import java.io.FileNotFoundException;


import org.opencv.core.Mat;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the case in run(); any value outside 0 to 10, including negatives, falls to the
     * default TrackingSession branch.
     */
    public final int kind;
    /**
     * Cast inside run() to whatever type the chosen kind needs, with no null check before use.
     */
    public final Object target;

    /**
     * The middle int is not stored; only kind selects the action.
     */
    public DispatchRunnable2(Object target, int unused, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DispatchRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AlertDialog) ((ForwardingHandler2) this.target).target).dismiss();
                return;
            case 1:
                FirmwareUploader firmwareUploader = (FirmwareUploader) this.target;
                try {
                    firmwareUploader.upload(firmwareUploader.file);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A missing file goes to the uploader's handler as message 3 instead of being
                    // rethrown, so run() still returns normally.
                    firmwareUploader.handler.sendEmptyMessage(3);
                    return;
                }
            case 2:
                BleScanner bleScanner = (BleScanner) this.target;
                // Hands the scanner's current device collection back to its own result callback.
                bleScanner.onScanResults(bleScanner.devices);
                return;
            case 3:
                // Poll while the camera is active; message 18 is sent at the configured interval.
                while (((CameraActivity) this.target).cameraReady) {
                    while (((CameraActivity) this.target).recordingStarted && !CameraParams.mirrorEnabled) {
                        // With both scanFlag and bondedReconnect false, recording is marked
                        // stopped, which ends the inner loop after this pass.
                        if (!AppConfig.getInstance().scanFlag) {
                            if (!AppConfig.getInstance().bondedReconnect) {
                                ((CameraActivity) this.target).recordingStarted = false;
                            }
                        }
                        CameraActivity cameraActivity2 = (CameraActivity) this.target;
                        // The stop threshold depends on flash: with flash on, a lastFocusValue of
                        // 0 or less stops recording; with flash off, 1000 or more does. In both
                        // cases lastCount and lastEventMillis are also reset to 0.
                        if (cameraActivity2.flashOn ? cameraActivity2.lastFocusValue <= 0 : cameraActivity2.lastFocusValue >= 1000) {
                            CameraActivity cameraActivity3 = (CameraActivity) this.target;
                            cameraActivity3.recordingStarted = false;
                            cameraActivity3.lastCount = 0L;
                            cameraActivity3.lastEventMillis = 0L;
                        }
                        CameraActivity cameraActivity4 = (CameraActivity) this.target;
                        // Example: with lastTickMillis 10000 and retryCount 500, message 18 goes
                        // out once the clock reaches 10500, and the tick is then reset to the
                        // current time.
                        if (System.currentTimeMillis() - cameraActivity4.lastTickMillis >= cameraActivity4.retryCount) {
                            cameraActivity4.uiHandler.sendEmptyMessage(18);
                            ((CameraActivity) this.target).lastTickMillis = System.currentTimeMillis();
                        }
                        CameraActivity cameraActivity5 = (CameraActivity) this.target;
                        // lastCount acts as a deadline here: once an event has been recorded
                        // (lastEventMillis above zero) and the clock passes lastCount, recording
                        // stops and both values go back to 0.
                        if (cameraActivity5.lastEventMillis > 0 && System.currentTimeMillis() >= cameraActivity5.lastCount) {
                            CameraActivity cameraActivity6 = (CameraActivity) this.target;
                            cameraActivity6.recordingStarted = false;
                            cameraActivity6.lastCount = 0L;
                            cameraActivity6.lastEventMillis = 0L;
                        }
                        CameraActivity cameraActivity7 = (CameraActivity) this.target;
                        // A null cameraDevice in the controller's session also ends recording.
                        if (cameraActivity7.cameraController.session.cameraDevice == null) {
                            cameraActivity7.recordingStarted = false;
                        }
                    }
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException unused) {
                    }
                }
                return;
            case 4:
                int interval = ((ControlActivity) this.target).selectedInterval;
                // Bytes 2 to 5 carry interval little-endian; for example 1000 (0x3E8) gives 0xE8,
                // 0x03, 0x00, 0x00, and bytes 6 and 7 stay 0.
                byte[] bArr = new byte[8];
                bArr[0] = -128;
                bArr[1] = -103;
                bArr[2] = (byte) (interval & 255);
                bArr[3] = (byte) ((interval >> 8) & 255);
                bArr[4] = (byte) ((interval >> 16) & 255);
                bArr[5] = (byte) ((interval >> 24) & 255);
                // PRO2, PRO3 and PRO4 go through Args.sendBytes; every other model through
                // DeviceModel.writeBytes.
                if (DeviceModel.getProductCode() == "PRO2" || DeviceModel.getProductCode() == "PRO3" || DeviceModel.getProductCode() == "PRO4") {
                    Args.sendBytes(bArr);
                } else {
                    DeviceModel.writeBytes(bArr);
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                // Only the first three bytes of this second message are set; the other eight stay
                // 0.
                byte[] bArr2 = new byte[11];
                bArr2[0] = -128;
                bArr2[1] = 74;
                bArr2[2] = 1;
                if (DeviceModel.getProductCode() == "PRO2" || DeviceModel.getProductCode() == "PRO3" || DeviceModel.getProductCode() == "PRO4") {
                    Args.sendBytes(bArr2);
                    return;
                } else {
                    DeviceModel.writeBytes(bArr2);
                    return;
                }
            case 5:
                ((EglEnvironment) this.target).release();
                return;
            case 6:
                ((HitchCockSettingPanel) this.target).dirty = true;
                return;
            case 7:
                // nothing to do
                return;
            case 8:
                // nothing to do
                return;
            case 9:
                ((LoadingDialog2) this.target).animation.start();
                return;
            case 10:
                try {
                    // The one-second sleep blocks the thread before teardown; an interrupt only
                    // shortens it.
                    Thread.sleep(1000L);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                ScreenRecorderActivity screenRecorderActivity = (ScreenRecorderActivity) this.target;
                FaceTracker faceTracker = screenRecorderActivity.tracker;
                if (faceTracker != null) {
                    // The sender closes the stream; the recorder released its own input surface.
                    screenRecorderActivity.tracker.release();
                    // Clearing the field after release means a repeated run skips the tracker.
                    screenRecorderActivity.tracker = null;
                }
                AudioRecorder3 audioRecorder3 = screenRecorderActivity.pusher;
                if (audioRecorder3 != null) {
                    // stop() runs before the AudioRecord is released, and the release happens
                    // while holding the recorder's lock.
                    audioRecorder3.stop();
                    AudioRecorder3 audioRecorder32 = screenRecorderActivity.pusher;
                    synchronized (audioRecorder32.lock) {
                        audioRecorder32.audioRecord.release();
                    }
                    screenRecorderActivity.pusher = null;
                    return;
                }
                return;
            default:
                // Any kind not listed above treats target as a TrackingSession and releases its Mat.
                TrackingSession trackingSession = (TrackingSession) this.target;
                MultiTargetHandler multiTargetHandler = trackingSession.handler;
                ((Mat) multiTargetHandler.target).release();
                return;
        }
    }
}
