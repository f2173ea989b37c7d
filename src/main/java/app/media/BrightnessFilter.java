/*
 * Shader filter that drives a single float uniform named "brightness". onInit looks up the
 * uniform's location once the base class has set up the program. onInitialized then uploads the
 * current field value, which is 0.0f unless it was set earlier.
 */
package app.media;

import android.opengl.GLES20;

public final class BrightnessFilter extends GpuImageFilter {
    public int brightnessLocation;
    public float brightness;

    public BrightnessFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.brightnessLocation = GLES20.glGetUniformLocation(this.program, "brightness");
    }

    @Override
    public final void onInitialized() {
        float brightness = this.brightness;
        this.brightness = brightness;
        setFloat(this.brightnessLocation, brightness);
    }
}
