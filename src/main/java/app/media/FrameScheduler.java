package app.media;

import com.facebook.fresco.animation.backend.AnimationInformation;

/**
 * The timing of an animation's frames: one loop lasts as long as all its frame durations together.
 */
public final class FrameScheduler {
    public final AnimationInformation animationInformation;

    public FrameScheduler(AnimationInformation animationInformation) {
        this.animationInformation = animationInformation;
    }

    public long getLoopDurationMs() {
        long loopDurationMs = 0;
        for (int i = 0; i < animationInformation.getFrameCount(); i++) {
            loopDurationMs += animationInformation.getFrameDurationMs(i);
        }
        return loopDurationMs;
    }
}
