package app.media;

import android.graphics.RectF;
import android.os.Message;

import com.aldetro.activity.ScreenFaceTrackeActivity;
import com.aldetro.screendetector.ScreenTrackerView;

/**
 * ScreenTrackerView's link to its screen: starts activities from it and hands face rectangles to
 * its handler (message 1 with width, height and rect), which moves the gimbal.
 */
public final class TrackerHost implements ScreenTrackerView.TrackerCallback {
    public final ScreenFaceTrackeActivity activity;

    public TrackerHost(ScreenFaceTrackeActivity activity) {
        this.activity = activity;
    }

    public final void moveGimbal(int width, int height, RectF rect) {
        Message message = new Message();
        message.what = 1;
        message.getData().putInt("width", width);
        message.getData().putInt("height", height);
        message.getData().putParcelable("rect", rect);
        activity.messageHandler5.sendMessage(message);
    }
}
