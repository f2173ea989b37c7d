package app.media;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Input filter for a SurfaceTexture (camera preview, video decoder): samples its external OES
 * texture through the texture's transform matrix, which prepareFrame copies into transformMatrix
 * before each draw (identity until then).
 */
public final class TransformTexture extends GlImageFilter {
    private static final String VERTEX_SHADER = "" +
            "uniform mat4 transformMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = (transformMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    public float[] transformMatrix = new float[16];
    public int transformMatrixLocation;

    public TransformTexture(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        Matrix.setIdentityM(transformMatrix, 0);
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void initProgram() {
        super.initProgram();
        transformMatrixLocation = GLES20.glGetUniformLocation(program, "transformMatrix");
    }

    @Override
    public void onDrawArraysBegin() {
        GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, transformMatrix, 0);
    }
}
