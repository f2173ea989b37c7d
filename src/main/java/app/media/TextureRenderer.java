/*
 * A single-input GL renderer that draws one texture onto a quad, using a fragment shader for
 * either an external (OES) texture or a 2D texture. onSlotSize picks the texture target and shader
 * source from the reported input size and rebuilds the vertex and texture coordinates. drawFrames
 * compiles the program on its first draw and reuses it afterwards, tracked by the inherited
 * pending flag. A change of texture target drops the compiled program so the next draw compiles it
 * again, and drawLayers deletes it at teardown. Coordinate buffers are only built once outputSize
 * holds a nonzero width and height.
 */
package app.media;

import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class TextureRenderer extends FrameRenderer {

    public int texCoordHandle;
    /**
     * Holds either GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D; onSlotSize sets it and every bind in
     * drawFrames uses it.
     */
    public int textureTarget;
    public int matrixHandle;
    public int positionHandle;
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * A value of 1 shrinks the quad to letterbox the input, 2 crops the texture coordinates
     * instead, and any other value stretches the input to fill.
     */
    public int scaleType;
    public int coordsPerVertex = 2;

    public RectF   cropRect;
    /**
     * The last size reported for slot 0: first selects the texture kind, and updateTextureCoords
     * reads second as width and third as height.
     */
    public Triple inputSize;
    public Triple   outputSize;

    // -----------------------------------------------------------------------
    // Shaders
    // -----------------------------------------------------------------------
    public String shaderBody;
    /**
     * shaderBody is appended after the sTexture sampler declaration, so the body samples through
     * sTexture rather than declaring its own sampler.
     */
    public String vertexSource;
    public String fragmentSource;
    /**
     * Zero means no program is compiled.
     */
    public int programHandle;


    public TextureRenderer(GlRenderThread thread) {
        super(thread);
    }

    @Override
    public Triple computeSize() {
        return outputSize;
    }

    @Override
    public ListenerRegistry getItems() {
        return getItemAt(0);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void onSlotSize(int slot_, Triple size) {
        // Only slot 0 is handled; sizes reported for other slots are ignored.
        if (slot_ == 0) {
            int newTarget;
            if (size.first == 3) {  // external (OES) texture input
                newTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                fragmentSource = "#extension GL_OES_EGL_image_external : require\n"
                        + "uniform samplerExternalOES sTexture;\n" + shaderBody;
            } else {
                newTarget = GLES20.GL_TEXTURE_2D;
                fragmentSource = "uniform sampler2D sTexture;\n" + shaderBody;
            }
            // If a program is already built and the sampler type changes, the old program is
            // deleted and pending cleared so drawFrames compiles the new source; an unchanged
            // target keeps the existing program.
            if (pending && newTarget != textureTarget) {
                if (programHandle != 0) {
                    GLES20.glDeleteProgram(programHandle);
                }
                programHandle = 0;
                pending = false;
            }
            textureTarget = newTarget;
            inputSize = size;
            updateTextureCoords(size);
        }
    }

    @Override
    public void drawFrames(TransformNode[] nodes) {
        // Only the first node is drawn, and an index of -1 means there is no texture, so the frame
        // is skipped.
        TransformNode node = nodes[0];
        int handle = node.index;
        if (handle != -1) {
            float[] matrix = node.matrix;
            FirmwareConfig.checkGlError("draw start");
            // pending being false means no program exists yet: compile it, look up its attribute
            // and uniform locations, and mark it built, throwing AppException2 if compilation
            // returns 0.
            if (!pending) {
                programHandle = FirmwareConfig.createProgram(vertexSource, fragmentSource);
                if (programHandle == 0) {
                    throw new AppException2("Unable to create program");
                }
                positionHandle = GLES20.glGetAttribLocation(programHandle, "aPosition");
                FirmwareConfig.checkLocation(positionHandle, "aPosition");
                texCoordHandle = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
                FirmwareConfig.checkLocation(texCoordHandle, "aTextureCoord");
                matrixHandle = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
                FirmwareConfig.checkLocation(matrixHandle, "uTexMatrix");
                GLES20.glUseProgram(programHandle);
                FirmwareConfig.checkGlError("glUseProgram");
                FirmwareConfig.checkGlError("onInitialized " + this);
                pending = true;
            } else {
                GLES20.glUseProgram(programHandle);
                FirmwareConfig.checkGlError("glUseProgram");
            }

            // 33984 = GL_TEXTURE0
            GLES20.glActiveTexture(33984);
            // The input is bound to texture unit 0, which sTexture reads because that sampler
            // uniform is never assigned and so keeps its default of 0.
            GLES20.glBindTexture(textureTarget, handle);
            FirmwareConfig.checkGlError("glBindTexture");

            // The node's 4x4 matrix goes to uTexMatrix as is; OpenGL ES 2.0 requires transpose to
            // be false.
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
            FirmwareConfig.checkGlError("glUniformMatrix4fv");

            GLES20.glEnableVertexAttribArray(positionHandle);
            FirmwareConfig.checkGlError("glEnableVertexAttribArray");
            // The stride is coordsPerVertex 4-byte floats per vertex (8 bytes for the default 2).
            GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, coordsPerVertex * 4, positionBuffer);
            FirmwareConfig.checkGlError("glVertexAttribPointer");

            GLES20.glEnableVertexAttribArray(texCoordHandle);
            FirmwareConfig.checkGlError("glEnableVertexAttribArray");
            // Texture coordinates always have two floats per vertex, so their stride is a fixed 8
            // bytes.
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            FirmwareConfig.checkGlError("glVertexAttribPointer");

            // Mode 5 is GL_TRIANGLE_STRIP, and its four vertices, in the order built by
            // updateTextureCoords, form two triangles covering the quad.
            GLES20.glDrawArrays(5, 0, 4);
            FirmwareConfig.checkGlError("glDrawArrays");

            // Attributes, texture and program are unbound after each draw so no binding carries
            // over into later GL calls on this thread.
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            GLES20.glBindTexture(textureTarget, 0);
            GLES20.glUseProgram(0);
        }
    }

    public void updateTextureCoords(Triple size) {
        // Without a nonzero output size and input size nothing is recomputed, and the previous
        // buffers stay in place.
        if (outputSize == null || outputSize.third == 0 || outputSize.second == 0) {
            return;
        }
        int srcW = size.second;
        int srcH = size.third;
        if (srcH == 0 || srcW == 0) {
            return;
        }
        float srcRatio = (float) srcH / srcW;
        float dstRatio = (float) outputSize.third / outputSize.second;

        float tl = 0f, tt = 0f, tr = 1f, tb = 1f;

        if (scaleType == 1) {
            float offX = 0f, offY = 0f;
            // For example, a 1000x1000 input has a ratio of 1.0 and a 1920x1080 output, with
            // second 1920 and third 1080, has 0.5625, so the input is relatively taller and the
            // quad is narrowed horizontally.
            if (srcRatio > dstRatio) {
                // With those ratios, offX is (1 - 0.5625) / 2 = 0.21875, so the quad spans 0.21875
                // to 0.78125 horizontally.
                offX = (1f - dstRatio / srcRatio) / 2f;
            } else {
                // Otherwise the input is relatively wider, and the quad is shortened vertically by
                // the same rule.
                offY = (1f - srcRatio / dstRatio) / 2f;
            }
            tl += offX;
            tt += offY;
            tr -= offX;
            tb -= offY;
            new RectF(tl, tt, tr, tb).toString();
        }

        // These map the 0..1 rectangle to clip space from -1 to 1, flipping y so that tt becomes
        // the top edge; for example, tl 0.21875 gives a left edge of -0.5625 and tr 0.78125 gives
        // a right edge of 0.5625.
        float left   = tl * 2f - 1f;
        float top    = 1f - tt * 2f;
        float right  = tr * 2f - 1f;
        float bottom = 1f - tb * 2f;

        // The vertices run bottom-left, bottom-right, top-left, top-right to suit the triangle
        // strip drawn in drawFrames.
        float[] posData = {left, bottom, right, bottom, left, top, right, top};
        positionBuffer = MediaUtils.toFloatBuffer(posData);
        float[] texData = new float[8];
        float offX = 0f, offY = 0f;
        // Mode 2 keeps the quad full-size and crops the texture instead: a relatively taller input
        // loses equal bands at the top and bottom, and a wider one loses them at the sides.
        if (scaleType == 2) {
            if (srcRatio > dstRatio) {
                offY = (1f - dstRatio / srcRatio) / 2f;
            } else {
                offX = (1f - srcRatio / dstRatio) / 2f;
                offY = 0f;
            }
        }
        // The shared default coordinates are only read here; the copies below are what get
        // modified.
        float[] defaultTex = GlTextureUtils.TEXTURE_COORDS;
        float[] cropped = new float[8];
        int len = 8;
        int startIdx = 0;

        System.arraycopy(defaultTex, startIdx, cropped, 0, len);
        System.arraycopy(defaultTex, startIdx, texData, startIdx, len);

        // Any nonzero default coordinate is treated as 1; for example, offY 0.21875 turns a v of 0
        // into 0.21875 and a v of 1 into 0.78125.
        if (offX != 0f || offY != 0f) {
            for (int i = 0; i < cropped.length; i += 2) {
                // Zero coordinates move in by the offset, the others move in from 1.0.
                cropped[i] = (cropped[i] == 0f) ? offX : (1.0f - offX);

                cropped[i + 1] = (cropped[i + 1] == 0f) ? offY : (1.0f - offY);
            }
        }
        // texData ends up equal to cropped, since both copies cover all eight values.
        System.arraycopy(cropped, 0, texData, startIdx, len);
        texCoordBuffer = FirmwareConfig.toFloatBuffer(texData);
    }

    @Override
    public void drawLayers() {
        // After the superclass teardown, the compiled program is deleted and its handle zeroed so
        // later checks see that no program exists.
        super.drawLayers();
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }
}
