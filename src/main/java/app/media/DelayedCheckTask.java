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
        // Samples are added under the activity lock. The time is divided by 1000 with integer
        // division, so 1500 becomes 1.
        synchronized (activity.activity.lock) {
            // When addSamples refuses, message 11 is sent and no follow-up is posted. Otherwise
            // action 14 runs 100 ms later, outside the lock.
            if (!activity.activity.eventBus.addSamples(j / 1000, arrayList)) {
                activity.activity.uiHandler.sendEmptyMessage(11);
                return;
            }
        }
        activity.activity.uiHandler.postDelayed(new ActionRunnable(activity, 14), 100);
    }
}
