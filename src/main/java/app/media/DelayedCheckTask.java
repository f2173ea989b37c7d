package app.media;

import com.aldetro.activity.camera.CameraActivity.CameraCallbackAdapter;

import java.util.ArrayList;

public final class DelayedCheckTask implements Runnable {

    public final CameraCallbackAdapter activity;

    public final ArrayList list;

    public final long time;

    public DelayedCheckTask(CameraCallbackAdapter activity, long time, ArrayList list, int pointCount) {
        this.activity = activity;
        this.time = time;
        this.list = list;
    }

    @Override
    public final void run() {
        CameraCallbackAdapter activity = this.activity;
        // The points go to the gimbal under the activity's cameraLock. The time is divided by 1000 with integer
        // division, so 1500 becomes 1.
        synchronized (activity.activity.cameraLock) {
            // When the gimbal refuses the list, message 11 is sent and no follow-up is posted. Otherwise
            // action 14 runs 100 ms later, outside the lock.
            if (!activity.activity.bluetoothHelper.sendPresetList(time / 1000, list)) {
                activity.activity.uiHandler.sendEmptyMessage(11);
                return;
            }
        }
        activity.activity.uiHandler.postDelayed(new ActionRunnable(activity, 14), 100);
    }
}
