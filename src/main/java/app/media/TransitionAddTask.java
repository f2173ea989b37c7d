/*
 * Serves two roles chosen by the constructor. With a CameraSession it writes kind as the session
 * mode and refreshes once preparation finishes; with a media list it adds those medias as a
 * transition at index kind on accept.
 */
package app.media;

import com.aldetro.activity.StoryPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public final class TransitionAddTask implements CameraSession.PrepareListener, Callback3 {
    public final int kind;
    public final Object target;

    public TransitionAddTask(ArrayList medias, int index) {
        this.kind = index;
        this.target = medias;
    }

    @Override
    public final void onPrepared() {
        CameraSession cameraSession = (CameraSession) this.target;
        cameraSession.settings.mode = this.kind;
        cameraSession.refresh();
    }

    @Override
    public final void accept(Object result) {
        // The result argument is ignored; the list given at construction is what gets added.
        List medias = (List) result;
        int i = StoryPreviewActivity.defaultResult;
        EditVideoModel.getInstance().onAddTransitionMedia(this.kind, (ArrayList) this.target, true);
    }

    public TransitionAddTask(CameraSession cameraSession, int mode) {
        this.target = cameraSession;
        this.kind = mode;
    }
}
