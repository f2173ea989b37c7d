package app.media;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * GL helpers of the filters: programs, textures from bitmaps, the bound framebuffer, error flags.
 */
public final class GlUtils2 {

    /** Reads and clears the pending GL error flag. */
    public static void checkGlError() {
        GLES20.glGetError();
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return FirmwareConfig.createProgram(vertexSource, fragmentSource);
    }

    /** The framebuffer bound now, so a filter can draw its last pass back into it. */
    public static int getGlIntegerState() {
        int[] binding = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, binding, 0);
        return binding[0];
    }

    /**
     * Uploads the bitmap: texture -1 makes a new linear, edge-clamped texture, any other id has
     * its contents replaced. The bitmap is recycled afterwards when asked.
     */
    public static int loadTexture(Bitmap bitmap, int texture, boolean recycle) {
        int[] ids = {texture};
        if (texture == -1) {
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return ids[0];
    }
}
