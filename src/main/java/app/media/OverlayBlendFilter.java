/*
 * GL filter that blends a second texture over the input, weighted by an intensity uniform.
 * initLocations looks up the second texture's coordinate attribute, its sampler and the intensity
 * uniform. onPreDraw binds that texture to unit 3 and feeds its coordinates before each draw.
 * setStrength queues the intensity and, through releaseBitmap, a task for the overlay bitmap onto
 * the runOnDraw queue, and onDestroy deletes the texture.
 */
package app.media;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class OverlayBlendFilter extends TransitionEffect {
    public float intensity;
    public int intensityLocation;
    public int mTextureCoordinateLocation;
    public int mTextureId;
    public int mTextureUniformLocation;
    public ByteBuffer mTextureVertices2;
    public Bitmap overlayBitmap;

    public OverlayBlendFilter(PlayerContext playerContext, String vertexShader, String fragmentShader) {
        super(playerContext, vertexShader, fragmentShader);
    }

    @Override
    public final void onDestroy() {
        GLES20.glDeleteTextures(1, new int[]{this.mTextureId}, 0);
        // -1 marks the texture as deleted.
        this.mTextureId = -1;
    }

    @Override
    public final void onPreDraw() {
        int coordLocation = this.mTextureCoordinateLocation;
        // A location of -1 means the shader has no such attribute, so enabling and pointing it are
        // skipped.
        if (coordLocation != -1) {
            GLES20.glEnableVertexAttribArray(coordLocation);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.mTextureId);
        // Points the sampler at unit 3, matching the glActiveTexture call above.
        GLES20.glUniform1i(this.mTextureUniformLocation, 3);
        ((Buffer) this.mTextureVertices2).position(0);
        int coordLocation2 = this.mTextureCoordinateLocation;
        if (coordLocation2 != -1) {
            GLES20.glVertexAttribPointer(coordLocation2, 2, GLES20.GL_FLOAT, false, 0, this.mTextureVertices2);
        }
    }

    @Override
    public final void initLocations() {
        initTextureLocations();
        this.intensityLocation = GLES20.glGetUniformLocation(this.programHandle, "intensity");
    }

    @Override
    public final void setStrength() {
        releaseBitmap();
        this.intensity = this.intensity;
        runOnDraw(new SetUniform1fTask(this.intensityLocation, this.intensity));
    }

    public final void releaseBitmap() {
        // Runs the base setStrength first, then queues a task through runOnDraw for an overlay
        // bitmap that is set and not recycled.
        super.setStrength();
        Bitmap bitmap = this.overlayBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            final Bitmap bitmap2 = this.overlayBitmap;
            if (bitmap2 == null || !bitmap2.isRecycled()) {
                this.overlayBitmap = bitmap2;
                if (bitmap2 != null) {
                    runOnDraw(new RunnableTask2(3, this, bitmap2));
                }
            }
        }
    }

    public final void initTextureLocations() {
        super.initLocations();
        this.mTextureCoordinateLocation = GLES20.glGetAttribLocation(this.programHandle, "inputTextureCoordinate2");
        this.mTextureUniformLocation = GLES20.glGetUniformLocation(this.programHandle, "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(this.mTextureCoordinateLocation);
    }
}
