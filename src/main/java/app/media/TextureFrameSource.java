/*
 * Uploads CPU-side RGBA frames into one GL texture and passes each result downstream as a
 * TransformNode through the inherited dispatch. A size change is also announced through publish.
 * Calls made off the GL thread are posted to the GlRenderThread, and with blockUntilReady set the
 * caller waits on frameReady until the thread's release callback opens it. textureId and
 * textureInfo are shared by upload, release and the ready listener. A node carrying texture id -1
 * tells consumers there is no texture.
 */
package app.media;

import android.opengl.GLES20;
import android.os.ConditionVariable;

import java.nio.ByteBuffer;

public final class TextureFrameSource extends GifLibraryLoader {

    public final GlRenderThread pipeline;
    public Triple textureInfo;
    /**
     * -1 means no texture is allocated, and every delete path resets it to -1.
     */
    public int textureId = -1;
    public final float[] transformMatrix = new float[16];
    public boolean blockUntilReady;
    public final ConditionVariable frameReady = new ConditionVariable();
    public final GlRenderThread.ReadyListener readyListener =
            new GlRenderThread.ReadyListener() {
                @Override
                public final void onReady() {
                    TextureFrameSource source = TextureFrameSource.this;
                    // Forgets the texture without calling glDeleteTextures. The next upload
                    // therefore sees null info, generates a fresh texture and publishes the size
                    // again.
                    source.textureInfo = null;
                    source.textureId = -1;
                    source.getClass();
                }
            };
    public final GlRenderThread.ReleaseListener frameListener =
            new GlRenderThread.ReleaseListener() {
                @Override
                public final void onRelease() {
                    TextureFrameSource source = TextureFrameSource.this;
                    if (source.blockUntilReady) {
                        source.frameReady.open();
                    }
                }
            };

    public TextureFrameSource(GlRenderThread renderThread) {
        super(1);
        this.pipeline = renderThread;
        renderThread.addReadyListener(this.readyListener);
        renderThread.addReleaseListener(this.frameListener);
        this.blockUntilReady = false;
    }

    public final void uploadFrame(int stride, int width, int height, ByteBuffer pixel, long ts) {
        TransformNode out;
        // A null or empty buffer removes the texture. If nothing was ever uploaded, there is no
        // info to report, so it returns without dispatching.
        if (pixel == null || pixel.limit() == 0) {
            if (this.textureInfo == null) return;
            if (this.textureId != -1) {
                GLES20.glDeleteTextures(1, new int[] {this.textureId}, 0);
                this.textureId = -1;
            }
            out = new TransformNode(this.textureInfo, -1, null, 0L);
        } else {
            int i = 1;
            // i stays 1 only when the size info was replaced. For example, switching from 1280x720
            // to 1920x1080 deletes the old texture and later triggers publish.
            if (this.textureInfo == null || this.textureInfo.second != width || this.textureInfo.third != height) {
                this.textureInfo = new Triple(1, width, height);
                if (this.textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[] {this.textureId}, 0);
                    this.textureId = -1;
                }
            } else {
                i = 0;
            }
            // Stride is in bytes; RGBA uses 4 bytes per pixel
            int textureWidth = stride / 4;
            int h = height;
            int textureId = this.textureId;
            int[] textures = new int[1];
            if (textureId == -1) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(3553, textures[0]);
                // The texture has no mipmaps, so LINEAR min/mag filtering and CLAMP_TO_EDGE
                // wrapping are needed for a non-power-of-two size to be complete in GLES 2.0. 3553
                // is GL_TEXTURE_2D, and 33071 is GL_CLAMP_TO_EDGE.
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glTexImage2D(
                        3553, 0, 6408, textureWidth, h, 0, 6408, 5121, pixel);
            } else {
                GLES20.glBindTexture(3553, textureId);
                // glTexImage2D, not glTexSubImage2D, so storage is re-specified on every frame
                // even for an existing texture. 6408 is GL_RGBA and 5121 is GL_UNSIGNED_BYTE.
                GLES20.glTexImage2D(
                        3553, 0, 6408, textureWidth, h, 0, 6408, 5121, pixel);
                textures[0] = textureId;
            }
            this.textureId = textures[0];
            if (this.textureId == -1) return;
            if (i != 0) {
                publish(this.textureInfo);
            }
            // The fraction of each texture row that holds real pixels. For example, width 1270
            // with a 5120-byte stride gives 1270 / 1280, about 0.992.
            float scale = (float) width / textureWidth;
            GlTextureUtils.buildFlipMatrix(this.transformMatrix, scale);
            out = new TransformNode(this.textureInfo, this.textureId, this.transformMatrix, ts);
        }
        dispatch(out);
    }

    public final void render() {
        // Milliseconds from the monotonic nanoTime clock, not wall time.
        long ts = System.nanoTime() / 1000L / 1000L;
        GlRenderThread renderThread = this.pipeline;
        if (renderThread.isOnGlThread()) {
            releaseTexture(ts);
        } else {
            if (this.blockUntilReady) {
                // Closing before the post makes block() wait for an open that comes after this
                // request, not one left over from an earlier frame.
                this.frameReady.close();
            }
            // When the state reads 2, nothing is posted and the caller never blocks, so the
            // request is dropped.
            if (renderThread.state.get() != 2) {
                renderThread.post(new ReleaseRunnable(this, ts));
                if (this.blockUntilReady) {
                    this.frameReady.block();
                }
            }
        }
    }

    /**
     * Keeps textureInfo, so a later upload of the same size reuses it without publishing again.
     * The ts argument is not read.
     */
    public final void releaseTexture(long ts) {
        if (this.textureInfo != null) {
            if (this.textureId != -1) {
                GLES20.glDeleteTextures(1, new int[] {this.textureId}, 0);
                this.textureId = -1;
            }
            dispatch(new TransformNode(this.textureInfo, -1, null, 0L));
        }
    }

    public final void submitFrame(int stride, int width, int height, ByteBuffer data) {
        long ts = System.nanoTime() / 1000L / 1000L;
        GlRenderThread renderThread = this.pipeline;
        if (renderThread.isOnGlThread()) {
            uploadFrame(stride, width, height, data, ts);
        } else {
            if (this.blockUntilReady) {
                this.frameReady.close();
            }
            if (renderThread.state.get() != 2) {
                // Unless blockUntilReady is set, this returns before the upload has run on the GL
                // thread.
                renderThread.post(new FrameUploadTask(this, data, stride, width, height, ts));
                if (this.blockUntilReady) {
                    this.frameReady.block();
                }
            }
        }
    }
}
