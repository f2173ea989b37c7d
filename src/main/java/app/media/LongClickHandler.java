/*
 * Routes long clicks on a view to the camera controls' preview long-click action.
 */
package app.media;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public final CameraControls handler;

    public LongClickHandler(CameraViewController controller) {
        this.handler = controller;
    }

    @Override
    public final boolean onLongClick(final View view) {
        handler.onPreviewLongClick();
        return true;
    }
}
