/*
 * Sets a shader's four-float "params" uniform and its "singleStepOffset" uniform from the filter's
 * ratio and frame size. setRatioX picks a params set by ratio band. onInit looks up both uniforms,
 * reapplies the ratio and uploads the step offset. onDrawArraysPre uploads params before each
 * draw, and paramsLock makes each upload read a complete array.
 */
package app.media;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class ShaderParamFilter extends TextureDrawer {
    public float[] paramsValues;

    public final Object paramsLock = new Object();
    public int paramsLocation;
    public Triple frameSize;

    public ShaderParamFilter(GlRenderThread thread) {

        super(thread, 3);
    }

    @Override
    public final void setRatioX(float ratio) {
        this.ratioX = ratio;
        synchronized (this.paramsLock) {
            // The bands are 0.2 wide and are checked from the bottom, so 0.5 takes the third set,
            // and any value from 0.8 up, including values above 1, takes the last.
            if (ratio < 0.2f) {
                this.paramsValues = new float[]{1.0f, 1.0f, 0.15f, 0.15f};
            } else if (ratio < 0.4f) {
                this.paramsValues = new float[]{0.8f, 0.9f, 0.2f, 0.2f};
            } else if (ratio < 0.6f) {
                this.paramsValues = new float[]{0.6f, 0.8f, 0.25f, 0.25f};
            } else if (ratio < 0.8f) {
                this.paramsValues = new float[]{0.4f, 0.7f, 0.38f, 0.3f};
            } else {
                this.paramsValues = new float[]{0.33f, 0.63f, 0.4f, 0.35f};
            }
        }
    }

    @Override
    public final boolean isSubtitleClip() {
        return true;
    }

    @Override
    public final void onDrawArraysPre() {
        synchronized (this.paramsLock) {
            GLES20.glUniform4fv(this.paramsLocation, 1, this.paramsValues, 0);
        }
    }

    @Override
    public final void onInit() {
        int singleStepOffsetLocation = getUniformLocation("singleStepOffset");
        this.paramsLocation = getUniformLocation("params");
        // Calling this fills paramsValues before the first onDrawArraysPre uploads it.
        setRatioX(this.ratioX);
        Triple triple = this.frameSize;
        // frameSize must already be set by onOutputSizeChanged. The offset is two steps, with x
        // from third and y from second, so third 1280 gives 0.0015625.
        GLES20.glUniform2fv(singleStepOffsetLocation, 1, FloatBuffer.wrap(new float[]{2.0f / triple.third, 2.0f / triple.second}));
        MediaUtils.checkGlError("glUniform2fv");
    }

    @Override
    public final void onOutputSizeChanged(Triple triple) {
        this.frameSize = triple;
    }
}
