/*
 * Wraps common OpenGL ES 2.0 chores: error checking, direct float buffers, render-to-texture
 * framebuffers, external and 2D textures, shader compiling, and reading shader text from assets.
 * Every method is static and keeps no state of its own. The GL calls act on whatever context is
 * current on the calling thread, so they must run there. The texture helpers leave the texture
 * they made bound, and checkGlError turns a pending GL error into an exception.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlUtils {

    public static final int NONE = 0;

    static {
        Matrix.setIdentityM(new float[16], 0);
    }

    /**
     * Reads one pending error flag and throws a RuntimeException naming the operation and the hex
     * code, e.g. "glTexParameter: glError 0x500"; with no error it returns silently.
     */
    public static void checkGlError(String glOperation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = glOperation + ": glError 0x" + Integer.toHexString(error);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Sets native byte order on the given buffer itself, then returns a float view over its
     * remaining bytes.
     */
    public static FloatBuffer asFloatBuffer2(ByteBuffer byteBuffer) {
        return byteBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static FloatBuffer createFloatBuffer(float[] v) {
        // Four bytes per float, so 8 floats need 32 bytes; direct, native-order memory lets GL
        // read the buffer without a copy.
        ByteBuffer bb = ByteBuffer.allocateDirect(v.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        // After put the position sits past the last float, so the rewind below lets a later read
        // or GL upload start at the first one.
        fb.put(v);
        ((Buffer) fb).position(0);
        return fb;
    }

    /**
     * Pairs each texture with the framebuffer at the same index, so mFrameBuffer must have at
     * least as many entries as mFrameRenderBuffer.
     */
    public static void createFrameBuffers(int mFrameWidth, int mFrameHeight, int[] mFrameBuffer, int[] mFrameRenderBuffer) {
        GLES20.glGenFramebuffers(mFrameBuffer.length, mFrameBuffer, 0);
        GLES20.glGenTextures(mFrameRenderBuffer.length, mFrameRenderBuffer, 0);

        for (int i = 0; i < mFrameRenderBuffer.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameRenderBuffer[i]);
            // Null data allocates width-by-height RGBA storage without filling it; rendering into
            // the framebuffer supplies the pixels.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mFrameWidth, mFrameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameRenderBuffer[i], 0);
            // Unbinding both after each pair leaves the default framebuffer and no 2D texture
            // bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        // Errors from any pass are checked only here, once, after the loop.
        checkGlError("createFrameBuffer");
    }

    public static int createTexture() {
        int[] textureArray = new int[1];
        GLES20.glGenTextures(1, textureArray, 0);
        checkGlError("glGenTextures");
        int textureID = textureArray[0];
        // An external OES texture allows only linear or nearest filtering and clamp-to-edge
        // wrapping, which is what is set below.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureID);
        checkGlError("glBindTexture " + textureID);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
        return textureID;
    }

    /**
     * Returns the asset's text with every line, the last included, ending in "\n", decoded with
     * the platform default charset; returns null if the asset can't be opened or read.
     */
    public static String readAssetText(Context mContext, String Name) {
        String ret = null;
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(Name);
            if (null != in) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder ss = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    ss.append(line);
                    ss.append("\n");
                }
                reader.close();
                ret = ss.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * A usedTexId of -1 creates a new 2D texture from the bitmap; any other id is updated in place
     * from offset 0,0, so the bitmap must fit inside that texture.
     */
    public static int loadTexture(Bitmap img, int usedTexId) {
        if (usedTexId == -1) {
            int[] textures = new int[1];
            int i = 0;
            if (null != img && !img.isRecycled()) {
                GLES20.glGenTextures(1, textures, 0);
                checkGlError("glGenTexture");
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
                i = textures[0];
            }
            // Returns 0, meaning no texture, when the bitmap is null or recycled.
            return i;
        }
        int[] textureArray = new int[1];
        textureArray[0] = usedTexId;
        if (null != img && !img.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureArray[0]);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img);
        }
        // Returns the given id even when the bitmap was unusable and nothing was uploaded.
        return textureArray[0];
    }

    /**
     * Returns the shader handle, or 0 after deleting the shader when compilation fails, so callers
     * test for 0.
     */
    public static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
