package com.aldetro.svkit.edit;

/**
 * Runnable that calls releaseInner on one clip; SvVideoTrack.delInner runs it on the GL share
 * environment's handler after leaving the track lock.
 */
public final class SvVideoTrack$ReleaseClipTask implements Runnable {
    public final SvVideoClip clip;

    public SvVideoTrack$ReleaseClipTask(SvVideoClip clip) {
        this.clip = clip;
    }

    @Override
    public final void run() {
        clip.releaseInner();
    }
}
