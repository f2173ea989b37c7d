/*
 * Time-bounded shader effect that draws only while a timestamp lies within startTime to endTime.
 * It updates a progress value and the viewport size from the target's BufferConfig, then calls the
 * onFrameTime hook and draws.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

import java.nio.FloatBuffer;

public class TransitionEffect extends ShaderFilter
{
    public PlayerContext playerContext;

    public int progressLocation;
    public int strengthLocation2;

    public float progress;
    public float strength;

    public TransitionEffect(PlayerContext context, String vsS, String fsS) {
        super(vsS, fsS);
        // Uniform locations stay -1 until initLocations runs; GLES reports -1 for any uniform the
        // program lacks.
        this.progressLocation = -1;
        this.strengthLocation2 = -1;
        this.progress = -1.0f;
        this.strength = 1.0f;
        this.playerContext = context;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        this.progressLocation = GLES20.glGetUniformLocation(this.programHandle, "progress");
        this.strengthLocation2 = GLES20.glGetUniformLocation(this.programHandle, "strength");
    }

    public int frameIndex;
    public long startTime;
    public long endTime;
    public long duration;

    public void drawFrameWithBuffers(final long timestampUs, final FloatBuffer vb, final FloatBuffer tb, final RenderTarget2 rt) {
        if (!this.isInRange(timestampUs)) {
            return;
        }
        final BufferConfig config = rt.config;
        this.viewWidth = config.width;
        this.viewHeight = config.height;
        // Progress is elapsed time divided by duration, not by endTime minus startTime. For
        // example, startTime 1,000,000, duration 500,000 and a timestamp of 1,250,000 give 0.5.
        this.progress = (float)(timestampUs - this.startTime);
        this.progress /= this.duration;
        this.onFrameTime(timestampUs);
        this.drawWithBuffersAndViewport(this.frameIndex, vb, tb, rt);
    }

    public void drawFrame(final long timestampUs, final RenderTarget2 target) {
        if (!this.isInRange(timestampUs)) {
            return;
        }
        final BufferConfig config = target.config;
        this.viewWidth = config.width;
        this.viewHeight = config.height;
        this.progress = (float)(timestampUs - this.startTime);
        this.progress /= this.duration;
        this.onFrameTime(timestampUs);
        this.drawWithViewport(this.frameIndex, target);
    }

    /**
     * Empty hook for subclasses, called after progress and view size are set and before drawing.
     */
    public void onFrameTime(final long timestampUs) {
    }

    public final boolean isInRange(final long samplePoint) {
        // Both bounds are inclusive.
        return this.startTime <= samplePoint && samplePoint <= this.endTime;
    }

    public void setStrength(final float strength) {
        this.strength = strength;
    }

    public TransitionEffect() {
    }
}
