package app.media;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Turns a tracked target's rectangle on the preview into gimbal moves (MoveController,
 * TrackingController2): the rectangle with the preview's bounds, rotation and mirroring; a
 * re-send of the last move; and release.
 */
public interface CameraDeviceHost {
    void onRegionChanged(RectF region, Rect bounds, int rotation, boolean mirror);

    void scheduleUpdate(boolean immediate);

    void onDestroy();
}
