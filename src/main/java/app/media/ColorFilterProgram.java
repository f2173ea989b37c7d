/*
 * GPU image filter with one float uniform whose meaning depends on filterType. Type 0 binds
 * "hueAdjust", and every other type binds "opacity". onInit looks up that uniform's location once
 * the base init has run, and onInitialized uploads amount to it.
 */
package app.media;

import android.opengl.GLES20;

/**
 * Color-adjustment filter: type 0 adjusts hue, any other type sets opacity.
 */
public final class ColorFilterProgram extends GpuImageFilter {

    public final int filterType;
    public int shaderLocation;
    public float amount;

    public ColorFilterProgram(String vertexShader, String fragmentShader, int filterType) {
        super(vertexShader, fragmentShader);
        this.filterType = filterType;
    }

    @Override
    public final void onInit() {
        int type = this.filterType;
        super.onInit();
        switch (type) {
            case 0:
                this.shaderLocation = GLES20.glGetUniformLocation(this.program, "hueAdjust");
                break;
            default:
                this.shaderLocation = GLES20.glGetUniformLocation(this.program, "opacity");
                break;
        }
    }

    @Override
    public final void onInitialized() {
        switch (this.filterType) {
            case 0: {
                float angle = this.amount;
                this.amount = angle;
                // degrees, wrapped to one turn, converted to radians
                float radian = (angle % 360.0F * 3.1415927F) / 180.0F;
                this.setFloat(this.shaderLocation, radian);
                break;
            }
            default: {
                float value = this.amount;
                this.amount = value;
                // Opacity is uploaded as is, without any clamping.
                this.setFloat(this.shaderLocation, value);
                break;
            }
        }
    }
}
