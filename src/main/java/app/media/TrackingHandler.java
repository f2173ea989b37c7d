/*
 * Runs on the looper it is given, which is the main looper when TrackingController creates it. It
 * turns the controller's delayed timeout messages into actions: message 2 posts a
 * DispatchRunnable4 to the activity's UI thread, and message 1 ends tracking.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.GestureCallback;

public final class TrackingHandler extends Handler {
    public final TrackingController controller;

    public TrackingHandler(TrackingController trackingController, Looper looper) {
        super(looper);
        controller = trackingController;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
        // For message 1 in crop mode the activity re-checks its tracking mode instead of stopping
        // the tracker; codes other than 1 and 2 do nothing.
        if (i != 1) {
            if (i == 2) {
                GestureCallback gestureCallback = (GestureCallback) controller.callback;
                DispatchRunnable4 runnable = new DispatchRunnable4(gestureCallback, 7);
                gestureCallback.activity.runOnUiThread(runnable);
            }
            return;
        }
        CameraActivity activity = ((GestureCallback) controller.callback).activity;
        TrackingController trackingController = activity.trackingController;
        if (trackingController.cropToRect) {
            activity.checkTrackingMode();
        } else {
            trackingController.stopTracking();
        }
    }
}
