package app.media;

import android.opengl.GLES20;

/**
 * One pass of a Gaussian blur (a clip's blurred background): a 9-tap kernel along one axis, read in 5 linear fetches. The
 * caller sets the target's size (spareIntB width, spareIntA height) before each draw; the taps are one texel apart.
 */
public final class GaussPassFilter extends ShaderFilter {
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = vMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private static final String FRAGMENT = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform highp vec2 texelStep;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 sum = texture2D(inputTexture, textureCoordinate) * 0.2270270270;\n"
            + "    sum += texture2D(inputTexture, textureCoordinate + texelStep * 1.3846153846) * 0.3162162162;\n"
            + "    sum += texture2D(inputTexture, textureCoordinate - texelStep * 1.3846153846) * 0.3162162162;\n"
            + "    sum += texture2D(inputTexture, textureCoordinate + texelStep * 3.2307692308) * 0.0702702703;\n"
            + "    sum += texture2D(inputTexture, textureCoordinate - texelStep * 3.2307692308) * 0.0702702703;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    public final boolean horizontal;
    public int spareIntA;
    public int spareIntB;
    private int texelStepLocation;

    public GaussPassFilter(boolean horizontal) {
        super(VERTEX, FRAGMENT);
        this.horizontal = horizontal;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        texelStepLocation = GLES20.glGetUniformLocation(programHandle, "texelStep");
    }

    @Override
    public void onPreDraw() {
        float step = 1.0f / Math.max(1, horizontal ? spareIntB : spareIntA);
        GLES20.glUniform2f(texelStepLocation, horizontal ? step : 0f, horizontal ? 0f : step);
    }

    public void release() {
        destroy();
    }
}
