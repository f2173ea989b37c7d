/*
 * Collects orientation points as (roll, pitch, yaw) Short triples and then starts a calibration
 * from them. The listener must be a CameraActivity.CameraCallbackAdapter, since every use casts it
 * to one. waitForStable sets the waiting flag and arms a 2500 ms timeout as message 10. The next
 * onPointSample clears the flag, records the point or rejects it as too close to the last one, and
 * cancels the timeout. startCalibration needs at least 2 recorded points to go ahead.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraCallbackAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

public final class CalibrationSampler {
    public Thread worker;
    public ArrayList<Short[]> points = new ArrayList<>();
    public Listener listener;
    public boolean collecting, calibrating, active, waiting;
    public int sampleCount;
    public long startTime;
    public DisplayMode sensor;

    /**
     * Clears the points and three flags; waiting and startTime are left unchanged.
     */
    public final void reset() {
        this.points.clear();
        this.collecting = this.calibrating = this.active = false;
        this.sampleCount = 0;
    }

    public final void waitForStable() {
        this.waiting = true;
        CameraCallbackAdapter adapter = (CameraCallbackAdapter) this.listener;
        CameraActivity activity = adapter.activity;
        // Removing a pending message 10 first keeps only one timeout queued when this is called
        // repeatedly.
        activity.uiHandler.removeMessages(10);
        // Timeout message if no stable sample arrives in time
        activity.uiHandler.sendEmptyMessageDelayed(10, 2500L);
        activity.runOnUiThread(new CameraUiTask(adapter, 17));
    }

    public final void setActive(boolean enabled) {
        // Only a change from true to false starts a background CalibrationTask, so calling
        // setActive(false) twice starts it once.
        if (this.active && !enabled) {
            System.currentTimeMillis();
            this.startTime = 0L;
            new Thread(new CalibrationTask(this, 2)).start();
        }
        this.active = enabled;
    }

    public final void startCalibration(final long minSamples) {
        // A call while a calibration is already running is ignored, as is a call with no listener.
        if (!this.calibrating && this.listener != null) {
            this.calibrating = true;
            this.waiting = false;
            final ArrayList<Short[]> points = this.points;

            CameraCallbackAdapter l = (CameraCallbackAdapter) this.listener;

            l.activity.onCalibrationStart();
            l.activity.onCameraIdle();

            final int pointCount = points.size();
            // With 0 or 1 point the gimbal is reset under cameraLock and a no-point tip is shown
            // instead of calibrating.
            if (pointCount < 2) {
                synchronized (l.activity.cameraLock) {
                    l.activity.bluetoothHelper.resetPtz();
                }

                l.activity.postDelayedFocus();
                l.activity.showTip(R.string.no_point);
            } else {
                l.activity.showLoadingDialog();
                // The check runs 200 ms later on the UI handler and gets the point list and its
                // size as of this call.
                l.activity.uiHandler.postDelayed(new DelayedCheckTask(l, minSamples, points, pointCount), 200L);
            }
        }
    }

    public final void onPointSample(final PoseData sensorData) {
        int roll = (int) sensorData.roll;
        int pitch = (int) sensorData.pitch;
        int yaw = (int) sensorData.yaw;
        // Samples that arrive while not waiting are ignored, so each waitForStable call yields at
        // most one point.
        if (this.waiting) {
            this.waiting = false;
            this.sampleCount = 0;
            final ArrayList<Short[]> points = this.points;
            final int size = points.size();

            CameraCallbackAdapter listener = (CameraCallbackAdapter) this.listener;
            // The first point after a reset is always recorded, because there is nothing to
            // compare it with.
            if (size > 0) {
                final Short[] e = (Short[]) CommonHelpers.getFromEnd(points, 1);
                StrictMath.abs(e[0] - roll);
                // For example, pitch and yaw each moving by 10 are rejected, while a move of 11 in
                // either is recorded.
                final int pitchDelta = StrictMath.abs(e[1] - pitch);
                final int yawDelta = StrictMath.abs(e[2] - yaw);
                // Too close to the previous point: not recorded
                if (pitchDelta < 11 && yawDelta < 11) {
                    listener.activity.uiHandler.removeMessages(10);
                    listener.activity.runOnUiThread(new CameraPreviewTask(1, listener, false));
                    return;
                }
            }
            points.add(new Short[]{(short) roll, (short) pitch, (short) yaw});

            listener.activity.uiHandler.removeMessages(10);
            listener.activity.runOnUiThread(new DispatchRunnable4(listener, 10));
        }
    }
}
