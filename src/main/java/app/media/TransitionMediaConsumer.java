/*
 * Callback that, on accept, adds its media list as transition media at its stored index in the
 * shared edit model. It then refreshes the clip fragment's tracer and the visibility of its delete
 * control.
 */
package app.media;

import com.aldetro.svplayer.clip.fragment.ClipFragment;

import java.util.ArrayList;

public final class TransitionMediaConsumer implements Callback3 {

    public final ClipFragment fragment;

    public final int transitionIndex;

    public final ArrayList mediaList;

    public TransitionMediaConsumer(ClipFragment fragment, int index, ArrayList mediaList) {
        this.fragment = fragment;
        this.transitionIndex = index;
        this.mediaList = mediaList;
    }

    @Override public final void accept(Object data) {
        ClipFragment fragment = this.fragment;
        // The accepted data is ignored; the index and the list both come from construction.
        EditVideoModel.getInstance().onAddTransitionMedia(this.transitionIndex, this.mediaList, true);
        fragment.videoTracer.update();
        fragment.updateDeleteVisibility();
    }
}
