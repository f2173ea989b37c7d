package app.media;

import android.opengl.GLES20;

/**
 * Weighs each pixel's 3x3 neighbourhood, one texel apart at the output size, by the matrix a
 * subclass puts in vertices and uploads to the uniform convolutionMatrix at textureSize
 * (GlSpacedFilter's emboss kernel).
 */
public class GlFilter extends GpuImageFilter {
    public static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mediump mat3 convolutionMatrix;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int row = 0; row < 3; row++) {\n"
            + "        for (int col = 0; col < 3; col++) {\n"
            + "            vec2 offset = vec2(float(col - 1), float(row - 1)) * texelStep;\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + offset) * convolutionMatrix[row][col];\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = vec4(sum.rgb, texture2D(inputImageTexture, textureCoordinate).a);\n"
            + "}";

    public float[] vertices;
    public int textureSize;
    public int texelStepLocation;

    public GlFilter() {
        super(new GpuImageFilter().vertexShader, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureSize = GLES20.glGetUniformLocation(program, "convolutionMatrix");
        texelStepLocation = GLES20.glGetUniformLocation(program, "texelStep");
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2f(texelStepLocation, 1.0f / width, 1.0f / height);
            }
        });
    }
}
