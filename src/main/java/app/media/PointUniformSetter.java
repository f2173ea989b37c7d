/*
 * Runnable that sets a vec2 uniform from a point: it makes sure the target filter is initialized,
 * then passes x and y to glUniform2fv at the stored location.
 */
package app.media;

import android.graphics.PointF;
import android.opengl.GLES20;

public final class PointUniformSetter implements Runnable {
    public final GpuImageFilter target;
    public final PointF point;
    public final int uniformLocation;
    public PointUniformSetter(GpuImageFilter gpuImageFilter, PointF pointF, int i) {
        this.target = gpuImageFilter;
        this.point = pointF;
        this.uniformLocation = i;
    }

    @Override
    public final void run() {
        this.target.ensureInitialized();
        PointF pointF = this.point;
        float[] fArr = {pointF.x, pointF.y};
        GLES20.glUniform2fv(this.uniformLocation, 1, fArr, 0);
    }
}
