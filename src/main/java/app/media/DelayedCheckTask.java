package app.media;

import com.aldetro.activity.camera.CameraActivity.CameraCallbackAdapter;

import java.util.ArrayList;

public final class DelayedCheckTask implements Runnable {

    public final CameraCallbackAdapter activity;

    public final ArrayList list;

    public final long time;

    public DelayedCheckTask(CameraCallbackAdapter cameraCallbackAdapter, long j, ArrayList arrayList, int i) {
        this.activity = cameraCallbackAdapter;
        this.time = j;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        CameraCallbackAdapter activity = this.activity;
        long j = this.time;
        ArrayList arrayList = this.list;
        // The points go to the gimbal under the activity's cameraLock. The time is divided by 1000 with integer
        // division, so 1500 becomes 1.
        synchronized (activity.activity.cameraLock) {
            // When the gimbal refuses the list, message 11 is sent and no follow-up is posted. Otherwise
            // action 14 runs 100 ms later, outside the lock.
            if (!activity.activity.bluetoothHelper.sendPresetList(j / 1000, arrayList)) {
                activity.activity.uiHandler.sendEmptyMessage(11);
                return;
            }
        }
        activity.activity.uiHandler.postDelayed(new ActionRunnable(activity, 14), 100);
    }
}
