/*
 * Turns decoded planar YUV frames into an RGBA texture on the GL thread and passes that texture to
 * the base renderer for display. The decoder thread calls onDecodeFrame, which wraps each frame in
 * a DataBlock on the program's shared deque, keeps that queue short and asks the view to render.
 * onDrawFrame takes one block and packs its three planes tightly into a direct buffer. It uploads
 * them into three luminance textures, draws a strip through the YUV program into its framebuffer,
 * and sets inputTextureId to the output texture before calling the base draw. onSurfaceCreated
 * must run before any frame is accepted, because it builds the program and its queue, while
 * onSizeApplied and onSurfaceChanged pass the input and view sizes on to it.
 */
package com.aldetro.svkit.basic.renderer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import androidx.annotation.Keep;

import app.media.BaseGlRenderer;
import app.media.DataBlock;
import app.media.GlUtils;
import app.media.YuvProgram;

import com.aldetro.svkit.player.IRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.LinkedBlockingDeque;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * YUV renderer.
 *
 * Converts decoded planar YUV frames into an RGBA texture through an offscreen framebuffer
 * and hands that texture to the base renderer for display.
 */
public class YuvRenderer extends BaseGlRenderer implements IRenderer {
    // YUV program
    public YuvProgram yuvProgram;

    @Override
    public final void onSizeApplied() {
        // Input and output are both set to the input size, so the conversion pass renders at the
        // frame's own size; the viewport in onDrawFrame reads this output size.
        yuvProgram.setInputSize(inputWidth, inputHeight);
        yuvProgram.setOutputSize(inputWidth, inputHeight);
    }

    /**
     * Written by the decoder callback and read on the GL thread; onDrawFrame skips conversion
     * while either value is zero.
     */
    public int frameWidth = 0, frameHeight = 0;

    /**
     * Decoder callback: queues one frame (the data is referenced, not copied).
     */
    @Override
    @Keep
    public void onDecodeFrame(int width, int height,
            int[] strides, int[] offsets, int step, byte[] data) {
        // Frames arriving before onSurfaceCreated has built the program are discarded.
        if (yuvProgram == null) return;

        this.frameWidth = width;
        this.frameHeight = height;
        // Drop older pending frames
        LinkedBlockingDeque<DataBlock> q = yuvProgram.frameQueue;
        // Removing from the head drops the oldest pending frames, so after the offer below the
        // queue holds at most two frames.
        while (q.size() > 1) {
            q.pollFirst();
        }

        // The caller's arrays are stored as they are, so changes the decoder makes to them later
        // would show up in the upload.
        DataBlock block = new DataBlock();
        block.data = data;
        block.size = width;            // frame width
        block.count = height;          // frame height
        block.indices = strides;       // {yStride, uStride, vStride}
        block.values = offsets;        // {yOffset, uOffset, vOffset}
        q.offer(block);
        // Request the next frame from the GLSurfaceView
        GLSurfaceView view = glView;
        // glView may be null when no view is attached; the frame then waits in the queue until a
        // later render.
        if (view != null) {
            view.requestRender();
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // A pending release frees resources and skips both the conversion and the base draw for
        // this frame.
        if (releaseRequested) {
            releaseResources();
            return;
        }

        SystemClock.elapsedRealtime();

        // 1) Convert the YUV frame into an RGBA texture through the offscreen framebuffer
        if (yuvProgram != null && frameWidth > 0 && frameHeight > 0) {
            FloatBuffer vbuf = this.vertexBuffer;
            FloatBuffer tbuf = this.texCoordBuffer;
            int currentTextureId = -1;
            // Conversion runs only when the program, framebuffer, output textures and both
            // coordinate buffers are ready; otherwise currentTextureId stays -1 and the base
            // renderer is handed -1.
            if (yuvProgram.initialized && vbuf != null && tbuf != null
                    && yuvProgram.framebufferIds != null && yuvProgram.outputTextureIds != null
                    && yuvProgram.framebufferReady && yuvProgram.programReady) {
                SystemClock.elapsedRealtime();
                GLES20.glViewport(0, 0, yuvProgram.outputWidth, yuvProgram.outputHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, yuvProgram.framebufferIds[0]);
                GLES20.glUseProgram(yuvProgram.programId);
                yuvProgram.setupFramebuffer();

                // 1.1 Upload the Y, U and V planes
                LinkedBlockingDeque<DataBlock> q = yuvProgram.frameQueue;
                // At most one block is consumed per draw; with an empty queue the plane textures
                // keep the previous frame and it is converted again.
                if (q.size() > 0) {
                    DataBlock block = q.remove();
                    byte[] data = block.data;
                    // The buffer is reallocated only on first use or when the frame grows in
                    // either dimension; smaller frames reuse the larger buffer.
                    boolean hasLayoutChanged = !yuvProgram.bufferAllocated || yuvProgram.lastWidth < block.size || yuvProgram.lastHeight < block.count;
                    if (hasLayoutChanged) {
                        yuvProgram.lastWidth = block.size;
                        yuvProgram.lastHeight = block.count;
                        if (!yuvProgram.bufferAllocated) {
                            // Only the first allocation clears the queue
                            q.clear();
                        }
                        // Chroma plane size in bytes with floored halves; for 640x480 this is
                        // 320*240 = 76800, the Y plane takes four times that, so a packed frame
                        // fills 460800 of the 614400 bytes allocated.
                        int uSize = (block.count / 2) * (block.size / 2);
                        if (uSize > 0) {
                            if (yuvProgram.yuvBuffer != null) {
                                ((Buffer) yuvProgram.yuvBuffer).clear();
                            }
                            yuvProgram.yuvBuffer = ByteBuffer.allocateDirect(uSize * 8);
                            ((Buffer) yuvProgram.yuvBuffer).position(0);
                            yuvProgram.bufferAllocated = true;
                        }
                    }
                    ByteBuffer currentBuffer = yuvProgram.yuvBuffer;
                    if (currentBuffer != null) {
                        ((Buffer) currentBuffer).clear();
                        ((Buffer) currentBuffer).position(0);
                        int[] strides = block.indices;
                        int[] offs = block.values;
                        // Without three strides and three offsets the array is copied whole, on
                        // the assumption that it is already tightly packed.
                        if (strides == null || strides.length < 3 || offs == null || offs.length < 3) {
                            currentBuffer.put(data);
                        } else {
                            // Copy the planes row by row, dropping the stride padding
                            for (int row = 0; row < block.count; row++) {
                                // Each Y row starts at row*yStride+yOffset in the source and only
                                // width bytes are copied, so packed rows are exactly the frame
                                // width.
                                currentBuffer.put(data, row * strides[0] + offs[0], block.size);
                            }
                            int uWidth = block.size / 2; int uHeight = block.count / 2;
                            // U and then V follow with half-width rows over half the height,
                            // giving the Y, U, V order that the plane positions below depend on.
                            for (int row = 0; row < uHeight; row++) {
                                currentBuffer.put(data, row * strides[1] + offs[1], uWidth);
                            }
                            for (int row = 0; row < uHeight; row++) {
                                currentBuffer.put(data, row * strides[2] + offs[2], uWidth);
                            }
                        }
                        ((Buffer) currentBuffer).position(0);
                    }

                    int yPosition = 0;
                    // Byte offsets of the planes in the packed buffer; for 640x480, U starts at
                    // 307200 and V at 307200+76800 = 384000.
                    int u14Position = yPosition + block.size * block.count;
                    int v14Position = (block.size / 2) * block.count / 2 + u14Position;
                    int alignment = 1;
                    // Chroma rows are width/2 bytes, so the unpack alignment must divide them:
                    // width 1280 keeps the default 4 (rows of 640), 1284 uses 2 (rows of 642) and
                    // 1282 uses 1 (rows of 641).
                    if (block.size % 8 == 0) alignment = 4; else if (block.size % 4 == 0) alignment = 2; else alignment = 1;
                    if (alignment != 4) GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, alignment);

                    // Textures that already exist at the same size are updated in place; in any
                    // other case all three are reallocated with glTexImage2D.
                    if (yuvProgram.texturesCreated && block.size == yuvProgram.texWidth && block.count == yuvProgram.texHeight) {
                        ((Buffer) currentBuffer).position(yPosition);  GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.yTextureIds[0]); GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, block.size, block.count, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                        ((Buffer) currentBuffer).position(u14Position); GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.uvTextureIds[0]); GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, block.size / 2, block.count / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                        ((Buffer) currentBuffer).position(v14Position); GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.uvTextureIds[1]); GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, block.size / 2, block.count / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                    } else {
                        ((Buffer) currentBuffer).position(yPosition); GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.yTextureIds[0]); GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, block.size, block.count, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                        ((Buffer) currentBuffer).position(u14Position); GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.uvTextureIds[0]); GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, block.size / 2, block.count / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                        ((Buffer) currentBuffer).position(v14Position); GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvProgram.uvTextureIds[1]); GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, block.size / 2, block.count / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, currentBuffer);
                        yuvProgram.texturesCreated = true;
                    }
                    // Restores the default alignment of 4 so that later uploads are not affected.
                    if (alignment != 4) GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);

                    // After a size change the bound offscreen framebuffer is cleared to black and
                    // the new size is recorded, so the next frame of that size takes the in-place
                    // update path.
                    if (yuvProgram.texWidth != block.size || yuvProgram.texHeight != block.count) {
                        GLES20.glClearColor(0f, 0f, 0f, 1f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        yuvProgram.texWidth = block.size;
                        yuvProgram.texHeight = block.count;
                    }
                }

                // 1.2 Bind vertex and texture coordinates
                ((Buffer) vbuf).position(0);
                // Positions use positionSize components per vertex as given by the program, while
                // texture coordinates below always use 2.
                GLES20.glVertexAttribPointer(yuvProgram.positionHandle, yuvProgram.positionSize, GLES20.GL_FLOAT, false, 0, vbuf);
                GLES20.glEnableVertexAttribArray(yuvProgram.positionHandle);

                ((Buffer) tbuf).position(0);
                GLES20.glVertexAttribPointer(yuvProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, tbuf);
                GLES20.glEnableVertexAttribArray(yuvProgram.texCoordHandle);

                // 1.3 Bind the plane textures to units 1..3
                int inY = yuvProgram.yTextureIds[0];
                int inU = yuvProgram.uvTextureIds[0];
                int inV = yuvProgram.uvTextureIds[1];
                // -1 marks a missing plane texture; that plane is then neither bound nor assigned
                // to its sampler.
                if (inY != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inY);
                    // Sampler uniforms point at units 1, 2 and 3, the same units used for the
                    // uploads above.
                    GLES20.glUniform1i(yuvProgram.yUniform, 1);
                }
                if (inU != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inU);
                    GLES20.glUniform1i(yuvProgram.uUniform, 2);
                }
                if (inV != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inV);
                    GLES20.glUniform1i(yuvProgram.vUniform, 3);
                }

                // 1.4 Color mode
                GLES20.glUniform1i(yuvProgram.colorModeUniform, 2);

                // 1.5 Draw
                SystemClock.elapsedRealtime();
                SystemClock.elapsedRealtime();
                yuvProgram.setupDraw();
                // Draws vertexCount vertices as a strip into the framebuffer bound at the start of
                // this block.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, yuvProgram.vertexCount);
                SystemClock.elapsedRealtime();
                SystemClock.elapsedRealtime();

                // Attributes are disabled and plane textures unbound so that the base renderer's
                // draw starts without this pass's state.
                GLES20.glDisableVertexAttribArray(yuvProgram.positionHandle);
                GLES20.glDisableVertexAttribArray(yuvProgram.texCoordHandle);

                // 1.6 Unbind the plane textures
                if (inY != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }
                if (inU != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }
                if (inV != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }

                // 1.7 Restore the default framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                // The output texture at index 0 is what the base renderer will draw.
                currentTextureId = yuvProgram.outputTextureIds[0];
            }
            // 2) Hand the converted texture to the base renderer
            inputTextureId = currentTextureId;
        }

        // Runs even when conversion was skipped, and draws whatever inputTextureId holds.
        super.onDrawFrame(gl);
        SystemClock.elapsedRealtime();
    }

    // ===== GLSurfaceView.Renderer =====
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // The vertex shader passes positions through unchanged and copies the xy of the texture
        // coordinate to the fragment stage; the fragment shader is read from assets.
        YuvProgram program = new YuvProgram(context,
                "attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n",
                GlUtils.readAssetText(context, "shader/base/fragment_yuv.glsl"));
        // A new queue replaces any earlier one, so frames queued before the surface was recreated
        // are dropped. All upload state is reset, so the first frame reallocates the buffer and
        // the textures.
        program.frameQueue = new LinkedBlockingDeque<>();
        program.yuvBuffer = null;
        program.bufferAllocated = false;
        program.texturesCreated = false;
        program.initialized = false;
        program.texWidth = 0;
        program.texHeight = 0;
        program.lastWidth = 0;
        program.lastHeight = 0;
        yuvProgram = program;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Uses the view size held by the base renderer once super has handled the change.
        yuvProgram.setViewSize(viewWidth, viewHeight);
    }
}
