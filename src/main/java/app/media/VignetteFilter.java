/*
 * Vignette shader filter with four uniforms: center, color, start and end. onInit looks up their
 * locations once the base program is set up, and onInitialized pushes the current field values.
 * Center and color are queued through runOnDraw using dedicated setter runnables, while start and
 * end go through setFloat.
 */
package app.media;

import android.graphics.PointF;
import android.opengl.GLES20;

public final class VignetteFilter extends GpuImageFilter {
    public int centerLocation;
    public PointF center;
    public int colorLocation;
    public float[] color;
    public float start;
    public int startLocation;
    public int endLocation;
    public float end;

    public VignetteFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        // The base init must run first, because the uniform lookups below need the program it sets
        // up. A name the shader lacks yields location -1, which OpenGL ignores on upload.
        super.onInit();
        this.centerLocation = GLES20.glGetUniformLocation(this.program, "vignetteCenter");
        this.colorLocation = GLES20.glGetUniformLocation(this.program, "vignetteColor");
        this.startLocation = GLES20.glGetUniformLocation(this.program, "vignetteStart");
        this.endLocation = GLES20.glGetUniformLocation(this.program, "vignetteEnd");
    }

    @Override
    public final void onInitialized() {
        PointF pointF = this.center;
        this.center = pointF;
        // Center and color are captured into the setter objects now, so changes made to the fields
        // after this call do not reach the queued upload.
        runOnDraw(new PointUniformSetter(this, pointF, this.centerLocation));
        float[] fArr = this.color;
        this.color = fArr;
        runOnDraw(new ColorUniformSetter(this, this.colorLocation, fArr));
        float f = this.start;
        this.start = f;
        setFloat(this.startLocation, f);
        f = this.end;
        this.end = f;
        setFloat(this.endLocation, f);
    }
}
