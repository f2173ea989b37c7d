/*
 * Pulses a two-input shader loaded from the soulstuff asset by feeding it a "process" uniform that
 * onFrameTime moves between 1.0 and 1.3. initLocations must run before onPreDraw so the uniform
 * location is known.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

public final class SoulStuffFilter extends TwoInputFilter {
    public int processUniform;
    public float phase;
    public float strength2;

    public SoulStuffFilter(PlayerContext context) {
        super(context, GlUtils.readAssetText(PlayerContext.mContext,
                "resources/filter/soulstuff/index.glsl"));

        this.strength2 = 1.0F;
        this.phase = 0.0F;
    }

    @Override
    public final void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform1f(this.processUniform, this.strength2);
    }

    @Override
    public final void initLocations() {
        super.initLocations();
        this.processUniform = GLES20.glGetUniformLocation(this.programHandle, "process");
    }

    @Override
    public final void onFrameTime(long millis) {
        // millis % 30 scaled by 0.0025 adds 0 to 0.0725 per call; 1012 ms gives 22 × 0.0025 =
        // 0.055.
        float fraction = millis % 30.0F * 0.0025F;

        this.phase += fraction;

        if (this.phase > 1.0F) {
            this.phase = 0.0F;
        }

        // Phase 0 gives 1.0, 0.5 gives 1.15 and 1 gives 1.3; once past 1 the phase resets to 0, so
        // the value drops back to 1.0.
        this.strength2 = 1.0F + 0.3F * ((float) (Math.cos(Math.PI * (double) (1.0F + this.phase)) / 2.0) + 0.5F);
    }
}
