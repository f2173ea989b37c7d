/*
 * A shader program whose scale uniform pulses between 1.0 and 1.3, driven by the timestamp field
 * from its base class.
 */
package app.media;

import android.content.Context;
import android.opengl.GLES20;

public final class ScaleGlProgram extends TimestampedHelper {
    public float phase;
    public float scale;
    public int scaleLocation;

    @Override // GlImageFilter
    public final void initProgram() {
        super.initProgram();
        int program = this.program;
        // With program -1, no lookup is made and scaleLocation keeps its earlier value.
        if (program != -1) {
            this.scaleLocation = GLES20.glGetUniformLocation(program, "scale");
        }
    }

    @Override // GlImageFilter
    public final void onDrawArraysBegin() {
        GLES20.glUniform1f(this.scaleLocation, this.scale);
    }

    public final void updatePulse() {
        // The phase grows by (timestamp mod 30) times 0.0025, so a timestamp of 10 adds 0.025.
        // Once past 1, it wraps to 0.
        float phase = this.phase + (this.timestamp % 30.0f * 0.0025f);
        this.phase = phase;
        if (phase > 1.0f) {
            this.phase = 0.0f;
        }
        // Phase 0 gives scale 1.0, phase 0.5 gives 1.15 and phase 1 gives 1.3.
        this.scale = 1.0f + ((((float) (Math.cos((this.phase + 1.0f) * 3.141592653589793d) / 2.0d)) + 0.5f) * 0.3f);
    }

    public ScaleGlProgram(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
