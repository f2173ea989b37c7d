package app.media;

import android.opengl.GLES20;

/**
 * Sets a vec3 uniform (a colour) on the filter's program at its next draw.
 */
public final class ColorUniformSetter implements Runnable {
    public final GpuImageFilter target;
    public final int uniformLocation;
    public final float[] values;

    public ColorUniformSetter(GpuImageFilter target, int uniformLocation, float[] values) {
        this.target = target;
        this.uniformLocation = uniformLocation;
        this.values = values;
    }

    @Override
    public final void run() {
        this.target.ensureInitialized();
        GLES20.glUniform3fv(this.uniformLocation, 1, this.values, 0);
    }
}
