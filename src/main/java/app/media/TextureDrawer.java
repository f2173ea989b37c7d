/*
 * Draws one input texture over the full viewport. It uses a fixed vertex shader and a fragment
 * shader body that the constructor looks up by resource id, decrypts and caches. onSlotSize for
 * slot 0 must run before drawing: it picks an external OES or a plain 2D sampler, prepends the
 * matching declaration and records the output size. drawFrames links the program whenever the
 * inherited pending flag is clear, then binds the frame's texture and draws a four-vertex strip.
 * Subclasses hook in through onInit, onDrawArraysPre, onDrawArraysAfter and onOutputSizeChanged.
 */
package app.media;

import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ksyun.media.streamer.framework.CredtpModel;
import com.ksyun.media.streamer.util.CredtpWrapper;

import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class TextureDrawer extends FrameRenderer {
    public int programHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int texMatrixHandle;
    /**
     * Changed by onSlotSize; a change after the program is built forces a rebuild, because the
     * sampler declaration differs.
     */
    public int textureTarget = GLES20.GL_TEXTURE_2D;
    /**
     * Positions pass through unchanged, while texture coordinates are multiplied by the per-frame
     * uTexMatrix before reaching the fragment shader.
     */
    public final String vertexShader =
                    "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * Null when the resource id has no stored model; onSlotSize prepends the sampler declaration
     * to it.
     */
    public final String fragmentShaderBody;
    public String fragmentShader;

    public Triple outputFrame;

    /**
     * Normalized area of the viewport to cover; (0, 0, 1, 1) means all of it.
     */
    public final RectF region;

    public FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;

    @Override
    public final ListenerRegistry<TransformNode> getItems() {
        return getItemAt(0);
    }

    @Override
    public final Triple computeSize() {
        return outputFrame;
    }

    @Override
    public int getCount() {
        // One input slot, matching drawFrames, which reads only frames[0].
        return 1;
    }

    public TextureDrawer(GlRenderThread renderThread, int resId) {
        super(renderThread);
        // The fragment shader body is stored hex-encoded and DES-encrypted; decrypted bodies are cached.
        if (CredtpWrapper.OooO0Oo == null) {
            synchronized (CredtpWrapper.class) {
                if (CredtpWrapper.OooO0Oo == null) {
                    CredtpWrapper.OooO0Oo = new CredtpWrapper();
                }
            }
        }
        CredtpWrapper wrapper = CredtpWrapper.OooO0Oo;
        HashMap cache = wrapper.OooO0OO;
        String body;
        // A cached body skips the decoding and decryption below, so each id is decrypted once per
        // wrapper.
        if (cache.containsKey(resId)) {
            body = (String) cache.get(resId);
        } else {
            HashMap models = wrapper.OooO0O0;
            byte[] decrypted = null;
            if (models.containsKey(resId)) {
                CredtpModel model = (CredtpModel) models.get(resId);
                char[] hex = model.getBody().toCharArray();
                int length = hex.length;
                // Two hex characters make one byte, so an odd count cannot be decoded.
                if ((length & 1) != 0) {
                    throw new RuntimeException("Odd number of characters.");
                }
                byte[] encrypted = new byte[length >> 1];
                for (int i = 0, j = 0; i < length; i += 2, j++) {
                    // The first character gives the high four bits and the second the low four;
                    // e.g. "3F" gives 0x30 | 0xF = 63.
                    int value = HexUtils.toDigit(hex[i], i) << 4;
                    value |= HexUtils.toDigit(hex[i + 1], i + 1);
                    encrypted[j] = (byte) (value & 0xff);
                }
                // ISO-8859-1 maps each key character to exactly one byte; DESKeySpec uses the
                // first eight bytes and rejects a shorter key with InvalidKeyException.
                byte[] keyBytes = model.getKey().getBytes(StandardCharsets.ISO_8859_1);
                SecureRandom random = new SecureRandom();
                try {
                    DESKeySpec spec = new DESKeySpec(keyBytes);
                    SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.DECRYPT_MODE, key, random);
                    decrypted = cipher.doFinal(encrypted);
                } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException
                        | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
                body = new String(decrypted);
                cache.put(resId, body);
            } else {
                body = null;
            }
        }
        fragmentShaderBody = body;

        region = new RectF(0, 0, 1, 1);
        // With the full region, all four offsets passed here are zero.
        texCoordBuffer = GlTextureUtils.createTextureBuffer(region.left, region.top,
                1 - region.right, 1 - region.bottom, 0, false);
        vertexBuffer = createVertexBuffer(region);
    }

    /**
     * Maps a normalized region to clip space, flipping y so region top 0 becomes clip y 1. The
     * full region gives (-1,-1), (1,-1), (-1,1), (1,1): bottom-left, bottom-right, top-left,
     * top-right, the order a triangle strip needs for two triangles.
     */
    public static FloatBuffer createVertexBuffer(RectF region) {
        float left = -1.0F + region.left * 2;
        float bottom = 1.0F - region.bottom * 2;
        float right = -1.0F + region.right * 2;
        float top = 1.0F - region.top * 2;
        return MediaUtils.toFloatBuffer(new float[] { left, bottom, right, bottom, left, top, right, top });
    }

    @Override
    public final void onSlotSize(int slot, Triple size) {
        if(slot == 0) {
            int newTarget;
            // An input whose first component is 3 is sampled as an external OES texture, which
            // needs the extension directive and samplerExternalOES; anything else uses
            // GL_TEXTURE_2D.
            if (size.first == 3) {
                fragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                        + "uniform samplerExternalOES sTexture;\n" + fragmentShaderBody;
                newTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            } else {
                fragmentShader = "uniform sampler2D sTexture;\n" + fragmentShaderBody;
                newTarget = GLES20.GL_TEXTURE_2D;
            }
            // A program linked with the other sampler type cannot be reused, so it is deleted and
            // pending cleared; the next drawFrames then links one from the new fragmentShader.
            if (pending && newTarget != textureTarget) {
                if (programHandle != 0) {
                    GLES20.glDeleteProgram(programHandle);
                    programHandle = 0;
                }
                pending = false;
            }
            textureTarget = newTarget;
            // Sets the first component to 1 and swaps the input's second and third components.
            outputFrame = new Triple(1, size.third, size.second);
            onOutputSizeChanged(size);
        }
    }

    public void onOutputSizeChanged(Triple size) {
    }

    @Override
    public void drawFrames(TransformNode[] frames) {
        TransformNode frame = frames[0];
        if (frame.index != -1) {
            MediaUtils.checkGlError("draw start");
            // Builds the program when pending is clear. onInit runs after glUseProgram so
            // subclasses can look up extra uniforms with getUniformLocation. pending is set last,
            // so a build that throws is tried again on the next draw.
            if (!pending) {
                programHandle = MediaUtils.createProgram(vertexShader, fragmentShader);
                if (programHandle == 0) {
                    throw new AppException2("Unable to create program");
                }
                positionHandle = GLES20.glGetAttribLocation(programHandle, "aPosition");
                MediaUtils.checkLocation(positionHandle, "aPosition");
                texCoordHandle = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
                MediaUtils.checkLocation(texCoordHandle, "aTextureCoord");
                texMatrixHandle = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
                MediaUtils.checkLocation(texMatrixHandle, "uTexMatrix");
                GLES20.glUseProgram(programHandle);
                MediaUtils.checkGlError("glUseProgram");
                onInit();
                MediaUtils.checkGlError("onInitialized " + this);
                pending = true;
            } else {
                GLES20.glUseProgram(programHandle);
                MediaUtils.checkGlError("glUseProgram");
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The bound target must match the sampler chosen in onSlotSize for the shader to read
            // this texture.
            GLES20.glBindTexture(textureTarget, frame.index);
            MediaUtils.checkGlError("glBindTexture");
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, frame.matrix, 0);
            MediaUtils.checkGlError("glUniformMatrix4fv");
            GLES20.glEnableVertexAttribArray(positionHandle);
            MediaUtils.checkGlError("glEnableVertexAttribArray");
            if (vertexBuffer == null) {
                vertexBuffer = createVertexBuffer(region);
            }
            // Each vertex is two floats, so the stride is 2 × 4 = 8 bytes.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8,
                    vertexBuffer);
            MediaUtils.checkGlError("glVertexAttribPointer");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            MediaUtils.checkGlError("glEnableVertexAttribArray");
            if (texCoordBuffer == null) {
                GlTextureUtils.createTextureBuffer(region.left, region.top, 1 - region.right,
                        1 - region.bottom, 0, false);
            }
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false,
                    8, texCoordBuffer);
            MediaUtils.checkGlError("glVertexAttribPointer");
            onDrawArraysPre();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            MediaUtils.checkGlError("glDrawArrays");
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            onDrawArraysAfter();
            GLES20.glBindTexture(textureTarget, 0);
            GLES20.glUseProgram(0);
        }
    }

    @Override
    public void drawLayers() {
        super.drawLayers();
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    public void onInit() {
    }

    public void onDrawArraysPre() {
    }

    public void onDrawArraysAfter() {
    }

    /**
     * Works only once the program exists, that is from onInit onward.
     */
    public final int getUniformLocation(String name) {
        int location = GLES20.glGetUniformLocation(programHandle, name);
        MediaUtils.checkLocation(location, name);
        return location;
    }
}
