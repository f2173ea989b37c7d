package app.media;

import com.aldetro.photo.view.story.CameraStoryLeftMenuView;

/**
 * The story screen's left menu listener: its buttons act on the camera controls it was made for.
 */
public final class StoryLeftMenuListener implements CameraStoryLeftMenuView.LeftMenuListener {
    public final CameraControls controller;

    public StoryLeftMenuListener(CameraControls controller) {
        this.controller = controller;
    }
}
