/*
 * Stores the CameraViewController passed in so it can act as a CameraStoryView click listener; the
 * class declares no methods of its own.
 */
package app.media;

import com.aldetro.photo.view.story.CameraStoryView;

public final class CameraStoryCallback implements CameraStoryView.ViewClickListener {
    public final CameraViewController controller;

    public CameraStoryCallback(CameraViewController controller) {
        this.controller = controller;
    }

}
