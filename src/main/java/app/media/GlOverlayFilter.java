/*
 * Applies a blend effect to the camera texture but refreshes it only on the first frame and every
 * tenth frame; the frames in between redraw the cached result. onInit builds overlayFilter and
 * blendFilter. onOutputSizeChanged allocates the offscreen framebuffer and hands its texture to
 * blendFilter. onDraw renders into that framebuffer, then draws its texture with overlayFilter to
 * the current target. onInit must run before onOutputSizeChanged, which writes to blendFilter.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.camera.aldetro_gpuimage.R;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class GlOverlayFilter extends BaseFilter {
    /**
     * True until the first refresh, which draws the plain camera image into the framebuffer
     * instead of blending.
     */
    public boolean firstFrame = true;
    public int frameCount;
    public FrameBuffer2 framebuffer;
    public BaseFilter overlayFilter;
    public FrameCountUniform blendFilter;
    /**
     * Texture coordinates used when drawing into the framebuffer, from
     * TextureCoords.getRotation(NORMAL, false, true), in place of the caller's textureBuffer.
     */
    public final FloatBuffer vertexBuffer;

    public GlOverlayFilter() {
        super(R.raw.vertex, R.raw.fragment_common_effect);

        float[] coords = TextureCoords.getRotation(Rotation.NORMAL, false, true);

        // Four bytes per float: for example, eight coordinates need a 32-byte direct buffer.
        vertexBuffer = GlUtils.asFloatBuffer2(
                ByteBuffer.allocateDirect(coords.length * 4)
        );

        // Rewinding to 0 makes GL read the coordinates from the start.
        vertexBuffer.put(coords).position(0);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;

        // The old framebuffer is released before one of the new size replaces it.
        if (framebuffer != null) {
            framebuffer.release();
        }

        framebuffer = new FrameBuffer2(this.outputWidth, this.outputHeight);
        // blendFilter gets the new texture id, so it must already exist from onInit.
        blendFilter.textureId = framebuffer.textureId;
    }

    @Override
    public final void onDestroy() {
        if (framebuffer != null) {
            framebuffer.release();
            framebuffer = null;
        }

        // firstFrame is not reset here; onInit resets it.
        frameCount = 0;

        if (blendFilter != null) {
            blendFilter.onDestroy();
            blendFilter = null;
        }

        if (overlayFilter != null) {
            overlayFilter.onDestroy();
            overlayFilter = null;
        }
    }

    @Override
    public final void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();

        if (initialized) {
            if (blendFilter != null) {
                if (overlayFilter != null) {
                    // Trace: frames 1, 10, 20, 30 and so on refresh the framebuffer; frames 2 to 9
                    // and the others between only redraw its texture.
                    boolean mix = (++frameCount % 10) == 0; // every 10 frames

                    // The count is queued on blendFilter every frame, including frames that skip
                    // the refresh.
                    blendFilter.runOnDraw(new UniformIntSetter(blendFilter.frameCountLocation, frameCount));

                    if (frameCount == 1 || mix) {

                        // When nonzero, this value is rebound as the framebuffer for the overlay
                        // pass, and framebuffer 0 is bound after it.
                        final int prevFbo = GlUtils2.getGlIntegerState();
                        final boolean backBlend = this.firstFrame;
                        final FrameBuffer2 blendFbo = framebuffer;

                        if (blendFbo != null) {
                            blendFbo.bind();

                            if (backBlend) {
                                // The first refresh draws with this filter's own program, and
                                // frameCount goes back to 1 so the tenth-frame cadence counts from
                                // here.
                                super.onDraw(cameraTexture, cubeBuffer, vertexBuffer);
                                this.firstFrame = false;
                                this.frameCount = 1;
                            } else {
                                // Later refreshes go through blendFilter, whose textureId was set
                                // to this framebuffer's texture in onOutputSizeChanged.
                                blendFilter.onDraw(cameraTexture, cubeBuffer, vertexBuffer);
                            }

                            blendFbo.unbind();

                            if (prevFbo != 0) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFbo);
                            }

                            overlayFilter.onDraw(blendFbo.textureId, cubeBuffer, textureBuffer);

                            if (prevFbo != 0) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                            }
                        }
                    } else if (framebuffer != null) {
                        // Between refreshes the last framebuffer contents are drawn again with the
                        // caller's texture coordinates.
                        overlayFilter.onDraw(framebuffer.textureId, cubeBuffer, textureBuffer);
                    }
                }
            }
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Each init restarts with the plain first-frame draw.
        firstFrame = true;
        overlayFilter = new BaseFilter();
        overlayFilter.initialize();
        blendFilter = new FrameCountUniform(R.raw.fragment_blend_overlay);
        blendFilter.initialize();
    }
}
