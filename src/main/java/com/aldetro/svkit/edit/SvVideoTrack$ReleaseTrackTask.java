package com.aldetro.svkit.edit;

import java.util.ArrayList;

/**
 * Runnable that releases a batch of clips and then destroys the filter of each given transition.
 * SvVideoTrack.releaseInner fills both lists from state it has already detached and posts this
 * task to the GL share environment's handler. The lists are raw, so an element of another type
 * fails the casts in run.
 */
public final class SvVideoTrack$ReleaseTrackTask implements Runnable {
    public final ArrayList clips;
    public final ArrayList transitionFilters;

    public SvVideoTrack$ReleaseTrackTask(ArrayList clips, ArrayList transitionFilters) {
        this.clips = clips;
        this.transitionFilters = transitionFilters;
    }

    @Override
    public final void run() {
        ArrayList<SvVideoClip> releasedClips = this.clips;
        for (SvVideoClip clip : releasedClips) {
            clip.releaseInner();
        }

        ArrayList<SvVideoTransitionFx> filters = this.transitionFilters;
        for (SvVideoTransitionFx f : filters) {
            f.getFilter().destroy();
        }
    }
}
