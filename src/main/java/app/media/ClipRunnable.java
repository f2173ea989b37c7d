/*
 * Runnable that performs one deferred static dispatch on an SvVideoClip at a fixed index, with the
 * action chosen by type when it runs.
 */
package app.media;

import com.aldetro.svkit.edit.SvVideoClip;

public final class ClipRunnable implements Runnable {
    public final int type;
    public final SvVideoClip clip;
    public final int index;

    public ClipRunnable(SvVideoClip clip, int index, int type) {
        this.type = type;
        this.clip = clip;
        this.index = index;
    }

    @Override
    public final void run() {
        // Type 0 sets the background mode; any other value removes the effect at that index.
        switch (this.type) {
            case 0:
                SvVideoClip.dispatchSetBackgroundMode(this.clip, this.index);
                break;
            default:
                SvVideoClip.dispatchRemoveFx(this.clip, this.index);
                break;
        }
    }
}
