/*
 * Encodes a still bitmap into a video file holding a fixed number of identical frames. The
 * constructor derives an encoder-friendly size and bitrate from the bitmap. create prepares the
 * inherited encoder, uploads the bitmap once as a GL texture and draws it through
 * GlTextureRenderer for every frame, advancing the timestamp each time. It then drains and
 * releases the encoder. create works once per instance: it sets endOfStream at the end and returns
 * early when that is already set.
 */
package com.aldetro.svkit.grafika;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;

import app.media.GlTextureRenderer;
import app.media.MovieCallback;
import app.media.VideoEncoder;

public class GeneratedImageMovie extends VideoEncoder {

    public final Bitmap sourceBitmap;
    public final Context appContext;
    public int videoWidth;
    public int videoHeight;
    public int[] textureIds = null;
    public int bitrate;
    public int frameCount = 1;
    /**
     * Static, so each constructor call overwrites the rate that every instance's create uses.
     */
    public static int frameRate = 25;
    public GlTextureRenderer encoder2;

    @Keep
    public GeneratedImageMovie(Context context, Bitmap imageBitmap, int fPS, int frames) {
        super();
        this.endOfStream = false;
        this.appContext = context;
        this.sourceBitmap = imageBitmap;
        this.videoWidth = imageBitmap.getWidth();
        this.videoHeight = imageBitmap.getHeight();
        // Short sides are scaled up, keeping aspect ratio: 320x240 becomes 640x480, which already
        // meets the 360 minimum height.
        if (this.videoWidth < 640) {
            this.videoHeight = (int) ((((float) this.videoHeight) * 640.0f) / ((float) this.videoWidth));
            this.videoWidth = 640;
        }
        if (this.videoHeight < 360) {
            this.videoWidth = (int) ((((float) this.videoWidth) * 360.0f) / ((float) this.videoHeight));
            this.videoHeight = 360;
        }
        // The longer side is then capped at 1280 with the other scaled to match, so 2000x1000
        // becomes 1280x640.
        if (this.videoWidth > 1280 || this.videoHeight > 1280) {
            if (this.videoWidth > this.videoHeight) {
                this.videoHeight = (int) ((((float) this.videoHeight) * 1280.0f) / ((float) this.videoWidth));
                this.videoWidth = 1280;
            } else {
                this.videoWidth = (int) ((((float) this.videoWidth) * 1280.0f) / ((float) this.videoHeight));
                this.videoHeight = 1280;
            }
        }
        // Rounds each side to the nearest multiple of 8: 563 gives (567/8)*8 = 560, and 564 gives
        // 568.
        this.videoWidth = ((this.videoWidth + 4) / 8) * 8;
        this.videoHeight = ((this.videoHeight + 4) / 8) * 8;
        frameRate = fPS;
        // Ten bits per pixel with a floor: 640x480 gives 3072000 and is raised to 4194304, while
        // 1280x720 keeps 9216000.
        this.bitrate = (int) (25 * 0.4f * ((float) this.videoWidth) * ((float) this.videoHeight));
        if (this.bitrate < 4194304) {
            this.bitrate = 4194304;
        }
        this.frameCount = frames;
    }

    /**
     * Returns 0 for a null or recycled bitmap. Otherwise each call generates a new texture name
     * into textureIds[0] and uploads the bitmap at level 0 with nearest minification, linear
     * magnification and edge clamping. The texture is left bound, so a current GL context is
     * required.
     */
    public final int createTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        if (this.textureIds == null) {
            this.textureIds = new int[1];
        }
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return this.textureIds[0];
    }

    @Keep
    public void create(File dstFile, MovieCallback imageProcessor) {
        if (this.endOfStream) {
            return;
        }
        long ptsUsec;
        int loops = this.frameCount;
        try {
            int textureId = -1;
            prepareEncoder(this.videoWidth, this.videoHeight, this.bitrate, frameRate, dstFile);
            this.encoder2 = new GlTextureRenderer(this.appContext);
            this.encoder2.initProgram();
            this.encoder2.viewportWidth = this.videoWidth;
            this.encoder2.viewportHeight = this.videoHeight;
            // The integer division runs first: 25 fps gives 1000/25 = 40, times 1000000, and that
            // step is added before every presentFrame, so the first frame is not stamped zero.
            ptsUsec = 1000 / frameRate * 1000000;
            long presentationTimeUs = 0;
            int frame;
            for (frame = 0; frame < loops; frame++) {
                // Output is drained before each frame is drawn, and the bitmap is uploaded only on
                // the first pass.
                drainEncoder(false);
                if (textureId == -1) {
                    textureId = createTexture(sourceBitmap);
                }
                encoder2.textureId = textureId;
                encoder2.draw();
                presentationTimeUs += ptsUsec;
                presentFrame(presentationTimeUs);
            }
            // The last drain passes true after the final frame, and the texture is deleted before
            // release runs in finally.
            drainEncoder(true);
            int[] texID = {textureId};
            GLES20.glDeleteTextures(1, texID, 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            release();
        }
        this.endOfStream = true;
    }
}
