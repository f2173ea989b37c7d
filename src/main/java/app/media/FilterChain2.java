/*
 * Runs a chain of GPU image filters as a single filter, rendering each stage into an offscreen
 * texture that the next stage reads. subFilters holds the direct children, and flattenFilters
 * expands nested chains into the flat filters list. onOutputSizeChanged sizes its framebuffers
 * from that list, so flattenFilters must run first or nothing is allocated. onDraw passes the
 * texture id from one stage to the next through those framebuffers, and releaseBuffers, also
 * called from onDestroy, deletes them.
 */
package app.media;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class FilterChain2 extends GpuImageFilter {
    /**
     * Four (x, y) corner positions of a quad covering the full clip space from -1 to 1.
     */
    public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    public final FloatBuffer cubeBuffer;
    public final FloatBuffer textureBuffer;
    public final FloatBuffer flippedTextureBuffer;
    public ArrayList filters;
    public List<GpuImageFilter> subFilters;
    public int[] framebuffers;
    public int[] textures;

    public FilterChain2() {
        this(0);
    }

    public FilterChain2(int i) {
        this.subFilters = null;
        this.subFilters = new ArrayList();
        // 32 bytes hold 8 floats of 4 bytes each, exactly the quad's four x,y pairs; position(0)
        // rewinds the buffer so reads start at the first vertex.
        this.cubeBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
        this.cubeBuffer.put(QUAD_VERTICES).position(0);
        this.textureBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
        this.textureBuffer.put(TextureCoords.TEXTURE_NO_ROTATION).position(0);
        float[] flippedCoords = TextureCoords.getRotation(Rotation.NORMAL, false, true);
        // Sized from the coordinate count at 4 bytes per float.
        this.flippedTextureBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(flippedCoords.length * 4));
        this.flippedTextureBuffer.put(flippedCoords).position(0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // Old framebuffers and textures are deleted first, so a resize does not leave the previous
        // set allocated.
        if (this.framebuffers != null) {
            releaseBuffers();
        }
        for (GpuImageFilter filter : this.subFilters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Nothing is allocated while filters is null or empty, for example before flattenFilters
        // has run; this also avoids a size of -1 below.
        if (this.filters == null || this.filters.size() <= 0) {
            return;
        }
        // One offscreen framebuffer per filter except the last, which draws to the current target
        int size = this.filters.size() - 1;
        // Example: three filters get two framebuffers; a single filter gets zero-length arrays,
        // which are still non-null, so onDraw still draws.
        this.framebuffers = new int[size];
        this.textures = new int[size];
        for (int i = 0; i < size; i++) {
            GlUtils2.checkGlError();
            GLES20.glGenFramebuffers(1, this.framebuffers, i);
            GlUtils2.checkGlError();
            GLES20.glGenTextures(1, this.textures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i]);
            GlUtils2.checkGlError();
            // Null pixel data allocates an uninitialized RGBA texture at the output size for the
            // stage to render into.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[i]);
            GlUtils2.checkGlError();
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textures[i], 0);
            GlUtils2.checkGlError();
            int glCheckFramebufferStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (glCheckFramebufferStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                throw new RuntimeException("Framebuffer not complete, status=" + glCheckFramebufferStatus);
            }
            // Unbinding the texture and framebuffer after each pair leaves the default target
            // bound once setup ends.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GlUtils2.checkGlError();
        }
    }

    @Override
    public final void onDestroy() {
        releaseBuffers();
        for (GpuImageFilter filter : this.subFilters) {
            filter.destroy();
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(this.program);
        GlUtils2.checkGlError();
        runPendingOnDrawTasks();
        GlUtils2.checkGlError();
        if (this.initialized) {
            // Nothing is drawn until onOutputSizeChanged has allocated the arrays.
            if (this.framebuffers == null || this.textures == null) {
                return;
            }
            // When non-zero, this value is bound again before the last stage, so the final output
            // goes to that framebuffer instead of the default one.
            int glIntegerState = GlUtils2.getGlIntegerState();
            if (this.filters == null) {
                return;
            }
            int size = this.filters.size();
            for (int i = 0; i < size; i++) {
                GpuImageFilter baseFilter = (GpuImageFilter) this.filters.get(i);
                boolean offscreen = i < size + -1;
                if (offscreen) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[i]);
                    GlUtils2.checkGlError();
                }
                // The first stage uses the caller's quad and texture coordinates, and later stages
                // use this chain's own. With one filter, index 0 is also the last, so this branch
                // runs instead of the last-stage branch and the saved framebuffer is never
                // rebound.
                if (i == 0) {
                    baseFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                } else if (i == size - 1) {
                    if (glIntegerState != 0) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glIntegerState);
                    }
                    // An even stage count, such as 2 or 4, uses the flipped coordinates, and an
                    // odd count uses the unrotated ones.
                    baseFilter.onDraw(textureId, this.cubeBuffer, size % 2 == 0 ? this.flippedTextureBuffer : this.textureBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } else {
                    baseFilter.onDraw(textureId, this.cubeBuffer, this.textureBuffer);
                }
                if (offscreen) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // The texture just rendered becomes the input of the next stage.
                    textureId = this.textures[i];
                }
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GpuImageFilter filter : this.subFilters) {
            filter.initialize();
        }
    }

    public final void flattenFilters() {
        if (this.subFilters == null) {
            return;
        }
        if (this.filters == null) {
            this.filters = new ArrayList();
        } else {
            this.filters.clear();
        }
        for (GpuImageFilter baseFilter : this.subFilters) {
            // Nested chains are flattened recursively and their stages spliced into this list, so
            // drawing never goes through a nested chain's own onDraw; an empty nested chain adds
            // nothing.
            if (baseFilter instanceof FilterChain2) {
                FilterChain2 gPUImageFilterGroup = (FilterChain2) baseFilter;
                gPUImageFilterGroup.flattenFilters();
                ArrayList arrayList = gPUImageFilterGroup.filters;
                if (!(arrayList == null || arrayList.isEmpty())) {
                    this.filters.addAll(arrayList);
                }
            } else {
                this.filters.add(baseFilter);
            }
        }
    }

    public final void releaseBuffers() {
        if (this.textures != null) {
            // Each array is set to null after deletion, so a second call deletes nothing.
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            GlUtils2.checkGlError();
            this.textures = null;
        }

        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            GlUtils2.checkGlError();
            this.framebuffers = null;
        }
    }
}
