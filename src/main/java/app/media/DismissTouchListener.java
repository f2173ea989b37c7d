package app.media;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches to the preview callback without consuming them.
 */
public final class DismissTouchListener implements View.OnTouchListener {

    /**
     * The constructor accepts only CameraViewController, stored under its base type.
     */
    public final CameraControls host;

    public DismissTouchListener(CameraViewController host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        host.cameraCallback.onPreviewRefresh();
        // Returns false so the view's own touch handling still runs.
        return false;
    }
}
