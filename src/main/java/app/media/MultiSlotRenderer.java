/*
 * Composes up to eight input textures into one output, drawing each as a textured quad with its
 * own rectangle, alpha, scale mode and flip. Layout lives in parallel per-slot arrays. updateSlot
 * turns a slot's normalized rectangle (0..1, top-left origin) and the input's size into cached
 * vertex and texture-coordinate buffers. It reruns whenever the view size, rotation, scale type,
 * overlay settings or an input size change. drawFrames reads those cached buffers and lazily
 * builds one program for 2D textures and one for external OES textures. drawLayers deletes both
 * after calling the FrameRenderer version.
 */
package app.media;

import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class MultiSlotRenderer extends FrameRenderer {

    /**
     * Positions pass through in clip space, while texture coordinates go through each input's own
     * matrix.
     */
    public final String vertexShaderSource = "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Multiplying all four channels by alpha gives premultiplied output, which matches the GL_ONE,
     * GL_ONE_MINUS_SRC_ALPHA blend used in drawFrames.
     */
    public final String fragmentShaderSource = "uniform sampler2D sTexture;\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform  float alpha;\n" +
            "void main() {\n" +
            " vec4 tc = texture2D(sTexture, vTextureCoord); tc = tc * alpha; gl_FragColor = tc;\n" +
            "}\n";

    /**
     * Same as fragmentShaderSource, but samples an external OES texture.
     */
    public final String externalFragmentShaderSource = "#extension GL_OES_EGL_image_external : require\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform  float alpha;\n" +
            "void main() {\n" +
            " vec4 tc = texture2D(sTexture, vTextureCoord); tc = tc * alpha; gl_FragColor = tc;\n" +
            "}\n";

    /**
     * updateSlot reads second as width and third as height. A slot stays null until onSlotSize
     * supplies it.
     */
    public final Triple[] inputSizes = new Triple[8];

    /**
     * A zero width or height in baseRects means that side is derived from the input's aspect
     * ratio. rects holds the effective rectangle, and margins is read only by scale type 3.
     */
    public final RectF[] baseRects = new RectF[8];
    public final RectF[] rects = new RectF[8];
    public final RectF[] margins = new RectF[8];
    public final float[] alphas = new float[8];
    /**
     * 0 fills the rect, 1 shrinks the rect to the input's aspect, 2 crops evenly in texture space,
     * and 3 crops starting at margins.
     */
    public final int[] scaleTypes = new int[8];
    public final boolean[] flips = new boolean[8];
    /**
     * Each slot starts with the shared GlTextureUtils buffers, and updateSlot replaces them once
     * it can lay out that slot.
     */
    public final FloatBuffer[] textureBuffers = new FloatBuffer[8];
    public final FloatBuffer[] vertexBuffers = new FloatBuffer[8];

    public int rotation = 0;
    public int viewWidth;
    public int viewHeight;
    public int program2d;
    public int externalProgram;
    /**
     * Null until setViewSize runs; computeSize returns it.
     */
    public Triple frameSize;

    public MultiSlotRenderer(GlRenderThread renderThread) {
        super(renderThread);

        for (int i = 0; i < 8; i++) {
            baseRects[i] = new RectF(0f, 0f, 1f, 1f);
            rects[i] = new RectF(baseRects[i]);
            margins[i] = new RectF(0f, 0f, 1f, 1f);
            alphas[i] = 1f;
            scaleTypes[i] = 0;
            textureBuffers[i] = GlTextureUtils.TEXTURE_BUFFER;
            vertexBuffers[i] = GlTextureUtils.VERTEX_BUFFER;
        }
    }

    @Override
    public final int getCount() {
        return 8;
    }

    @Override
    public final Triple computeSize() {
        return frameSize;
    }

    @Override
    public final void onSlotSize(int index, Triple frameInfo) {
        // Stores the input's size and lays out only that slot again.
        inputSizes[index] = frameInfo;
        updateSlot(index);
    }


    @Override
    public final void drawFrames(TransformNode[] inputNodes) {
        // Premultiplied blending is set for the inputs, and the standard blend function is
        // restored at the end.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int i = 0; i < inputNodes.length; i++) {
            TransformNode input = inputNodes[i];
            // Entry i uses slot i's cached buffers and alpha. Null entries and inputs whose index
            // is -1 draw nothing.
            if (input == null) continue;
            FloatBuffer textureBuffer = textureBuffers[i];
            FloatBuffer vertexBuffer = vertexBuffers[i];
            float alpha = alphas[i];
            int texture = input.index;
            if (texture != -1) {
                // While the inherited pending flag is false, both program ids are zeroed without
                // deletion so they are rebuilt below, and the flag is then set.
                if (!pending) {
                    program2d = 0;
                    externalProgram = 0;
                    pending = true;
                }
                // An owner whose first field is 3 uses the external-OES target and program; every
                // other input uses GL_TEXTURE_2D.
                boolean external = input.owner.first == 3;
                int target;
                int program;
                if (external) {
                    target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                    if (externalProgram == 0) {
                        externalProgram = MediaUtils.createProgram(vertexShaderSource, externalFragmentShaderSource);
                        if (externalProgram == 0) {
                            throw new RuntimeException("Unable to create program");
                        }
                    }
                    program = externalProgram;
                } else {
                    target = GLES20.GL_TEXTURE_2D;
                    if (program2d == 0) {
                        program2d = MediaUtils.createProgram(vertexShaderSource, fragmentShaderSource);
                        if (program2d == 0) {
                            throw new AppException2("Unable to create program");
                        }
                    }
                    program = program2d;
                }
                // Locations are looked up on every draw because the program behind them can be
                // rebuilt between frames.
                int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
                MediaUtils.checkLocation(aPosition, "aPosition");
                int aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
                MediaUtils.checkLocation(aTextureCoord, "aTextureCoord");
                int uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
                MediaUtils.checkLocation(uTexMatrix, "uTexMatrix");
                GlUtils2.checkGlError();
                GLES20.glUseProgram(program);
                GlUtils2.checkGlError();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(target, texture);
                GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, input.matrix, 0);
                GlUtils2.checkGlError();
                GLES20.glEnableVertexAttribArray(aPosition);
                GlUtils2.checkGlError();
                // Two floats per vertex. The four vertices from updateSlot (left-top, right-top,
                // left-bottom, right-bottom) form a two-triangle strip.
                GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
                GlUtils2.checkGlError();
                GLES20.glEnableVertexAttribArray(aTextureCoord);
                GlUtils2.checkGlError();
                GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                GlUtils2.checkGlError();
                int uAlpha = GLES20.glGetUniformLocation(program, "alpha");
                MediaUtils.checkLocation(uAlpha, "alpha");
                GLES20.glUniform1f(uAlpha, alpha);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlUtils2.checkGlError();
                GLES20.glDisableVertexAttribArray(aPosition);
                GLES20.glDisableVertexAttribArray(aTextureCoord);
                GLES20.glBindTexture(target, 0);
                GLES20.glUseProgram(0);
            }
        }
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public final void drawLayers() {
        // Deleting and zeroing both programs here makes the next drawFrames compile them again.
        super.drawLayers();

        if (externalProgram != 0) {
            GLES20.glDeleteProgram(externalProgram);
            externalProgram = 0;
        }

        if (program2d != 0) {
            GLES20.glDeleteProgram(program2d);
            program2d = 0;
        }
    }

    /**
     * Builds slot index's vertex and texture buffers. If the rect or size is unusable, the
     * previous buffers stay as they are.
     */
    public final void updateSlot(int index) {
        // Nothing is computed until setViewSize gives nonzero dimensions, because the ratios below
        // divide by them.
        if (viewWidth == 0 || viewHeight == 0) return;
        Triple size = inputSizes[index];
        RectF rect = rects[index];
        if (size != null && size.second > 0 && size.third > 0) {
            // The derived edge is always recomputed from baseRects, so repeated calls do not grow
            // the rect. For example, in a 1280×720 view, base (0.03, 0.01, 0.38, 0.01) with a
            // 640×360 input gives bottom = 0.01 + 0.35·(360/640)·(1280/720) = 0.36.
            if (baseRects[index].width() == 0) {
                rect.right = baseRects[index].right + baseRects[index].height() * size.second / size.third * viewHeight / viewWidth;
            } else if (baseRects[index].height() == 0) {
                rect.bottom = baseRects[index].bottom + baseRects[index].width() * size.third / size.second * viewWidth / viewHeight;
            }
        }
        if (rect != null && size != null && size.second != 0 && size.third != 0) {
            if (rect.width() == 0 || rect.height() == 0) return;

            float width = size.second;
            float height = size.third;
            float ratio = width / height;
            // viewRatio is the rect's aspect ratio in pixels, for example 1.778 for a full rect on
            // 1280×720.
            float viewRatio = (viewWidth * rect.width()) / (viewHeight * rect.height());

            // Scale type 1 shrinks a new RectF, so rects[index] is left unchanged. For a full rect
            // on 1280×720 with a 640×480 input, ratio 1.333 < 1.778, so offsetX = (1 − 0.75)/2 =
            // 0.125 and the quad spans 0.125..0.875.
            if (scaleTypes[index] == 1) {
                float offsetX = 0;
                float offsetY = 0;
                if (ratio > viewRatio) {
                    offsetY = (1 - viewRatio / ratio) / 2;
                } else {
                    offsetX = (1 - ratio / viewRatio) / 2;
                }
                rect = new RectF(rect.left + offsetX, rect.top + offsetY, rect.right - offsetX, rect.bottom - offsetY);
                rect.toString();
            }
            // Maps normalized coordinates to clip space with y flipped. Here top holds the lower
            // clip edge (from rect.bottom), and bottom holds the upper one.
            float left = rect.left * 2 - 1;
            float top = 1 - rect.bottom * 2;
            float right = rect.right * 2 - 1;
            float bottom = 1 - rect.top * 2;
            FloatBuffer vertexBuffer = MediaUtils.toFloatBuffer(new float[]{
                    left, top, right, top, left, bottom, right, bottom
            });
            vertexBuffers[index] = vertexBuffer;

            float sl = 0;
            float st = 0;
            float sr = 0;
            float sb = 0;
            // Scale type 2 trims the same amount from both sides of the longer axis. For example,
            // a 1920×1080 input in a rect with viewRatio 1.333 gives sl = sr = (1 − 0.75)/2 =
            // 0.125.
            if (scaleTypes[index] == 2) {
                if (ratio > viewRatio) {
                    sl = (1 - viewRatio / ratio) / 2;
                    sr = sl;
                } else {
                    st = (1 - ratio / viewRatio) / 2;
                    sb = st;
                }
            } else if (scaleTypes[index] == 3) {
                if (ratio > viewRatio) {
                    sl = margins[index].left;
                    sr = (1 - viewRatio / ratio) - sl;
                } else {
                    st = margins[index].top;
                    sb = (1 - ratio / viewRatio) - st;
                }
            }
            FloatBuffer textureBuffer = GlTextureUtils.createTextureBuffer(sl, st, sr, sb, rotation, flips[index]);
            textureBuffers[index] = textureBuffer;
        }
    }

    /**
     * Rotation is baked into every slot's texture buffer, so all eight slots are laid out again.
     */
    public final void setRotation(int rotation) {
        this.rotation = rotation;
        for (int i = 0; i < 8; i++) updateSlot(i);
    }

    /**
     * Besides setting the alpha, this fixes slot 2 at a zero-height rect whose height comes from
     * the input's aspect ratio.
     */
    public final void setOverlayAlpha(float alpha) {
        baseRects[2].set(0.03f, 0.01f, 0.38f, 0.01f);
        rects[2].set(baseRects[2]);
        alphas[2] = alpha;
        updateSlot(2);
    }

    /**
     * Only slot 0 is affected.
     */
    public final void setScaleType(int scaleType) {
        scaleTypes[0] = scaleType;
        updateSlot(0);
    }

    /**
     * Every slot depends on the view size, so all eight are laid out again.
     */
    public final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        frameSize = new Triple(1, width, height);
        for (int i = 0; i < 8; i++) updateSlot(i);
    }
}
