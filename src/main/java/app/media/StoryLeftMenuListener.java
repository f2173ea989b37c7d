package app.media;

import com.aldetro.photo.view.story.CameraStoryLeftMenuView;

/** The story mode's left menu listener, holding the controller. */
public final class StoryLeftMenuListener implements CameraStoryLeftMenuView.LeftMenuListener {
    public final CameraViewController host;

    public StoryLeftMenuListener(CameraViewController host) {
        this.host = host;
    }
}
