/*
 * Sharpening filter that looks up three shader uniforms after the program is built. It writes the
 * sharpness value once initialized and the reciprocal pixel size whenever the output size changes.
 */
package app.media;

import android.opengl.GLES20;

public final class GLSharpenFilter extends GpuImageFilter {
    public int imageHeightFactorLocation;
    public int imageWidthFactorLocation;
    public int sharpnessLocation;
    public float sharpness;

    @Override
    public final void onInit() {
        super.onInit();
        this.sharpnessLocation = GLES20.glGetUniformLocation(this.program, "sharpness");
        this.imageWidthFactorLocation = GLES20.glGetUniformLocation(this.program, "imageWidthFactor");
        this.imageHeightFactorLocation = GLES20.glGetUniformLocation(this.program, "imageHeightFactor");
    }

    @Override
    public final void onInitialized() {
        float f = this.sharpness;
        this.sharpness = f;
        this.setFloat(this.sharpnessLocation, f);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // The uniforms receive one texel's size in texture coordinates: a 1920-wide output gives
        // about 0.00052, and a zero size gives Infinity under float division.
        this.setFloat(this.imageWidthFactorLocation, 1.0f / ((float) width));
        this.setFloat(this.imageHeightFactorLocation, 1.0f / ((float) height));
    }

    public GLSharpenFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
