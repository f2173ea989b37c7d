/*
 * Applies a lookup-table image to rendered frames through a GL shader. The constructor decodes the
 * image from assets; onInit reads the shader's uniform locations and uploads the image into a
 * texture, reloading it from resourcePath if an earlier upload already recycled it. Before each
 * draw the texture goes on unit 2 along with the intensity uniform; after the draw unit 2 is
 * unbound, and drawLayers deletes the texture.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

// Lookup-table color filter backed by the "3_sweety" LUT image
public final class SweetyLookupFilter extends TextureDrawer {
    /**
     * Decoded image waiting for upload; set to null once it is turned into a texture and recycled.
     */
    public Bitmap bitmap;
    public boolean debugEnabled;

    /**
     * Guards bitmap, which the constructor fills and the GL callbacks consume and reload.
     */
    public final Object bitmapLock;
    public float intensity;
    public int intensityLocation;
    public int lookupTextureLocation;
    public String resourceName;
    public final String resourcePath;
    /**
     * One-element array so GL calls can write the texture name in place; -1 stands for no texture.
     */
    public final int[] textureHandle;

    public final Context context;

    public SweetyLookupFilter(GlRenderThread renderThread, Activity context) {
        super(renderThread, 10);
        this.bitmapLock = new Object();
        this.textureHandle = new int[]{-1};
        this.intensity = 0.5f;

        this.context = context;
        this.debugEnabled = false;
        this.resourceName = "3_sweety";

        // The path is fixed here, so onInit can still reload the image after drawLayers has set
        // resourceName to null.
        String resourcePath = "assets://NVResource/" + this.resourceName + ".png";
        Bitmap bitmap = HexUtil.loadBitmap(context, resourcePath);
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Resource bitmap not valid!");
        }

        synchronized (this.bitmapLock) {
            this.resourcePath = resourcePath;
            this.bitmap = bitmap;
        }

        if (this.debugEnabled) {
            StreamStatsReporter.getInstance().reportBeautify(SweetyLookupFilter.class.getSimpleName(), this.resourceName);
        }
    }

    @Override
    public final void drawLayers() {
        super.drawLayers();
        int[] textureHandle = this.textureHandle;
        GLES20.glDeleteTextures(1, textureHandle, 0);
        textureHandle[0] = -1;
        this.debugEnabled = false;
        this.resourceName = null;
    }

    @Override
    public final void onDrawArraysAfter() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final void onDrawArraysPre() {
        Bitmap bitmap;
        int[] textureHandle;
        synchronized (this.bitmapLock) {
            bitmap = this.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                textureHandle = this.textureHandle;
                textureHandle[0] = MediaUtils.loadTexture(this.bitmap, textureHandle[0]);
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureHandle[0]);
        // Sampler value 2 matches the GL_TEXTURE2 unit activated above.
        GLES20.glUniform1i(this.lookupTextureLocation, 2);
        GLES20.glUniform1f(this.intensityLocation, this.intensity);
    }

    @Override
    public final void onInit() {
        this.lookupTextureLocation = getUniformLocation("lookUpTexture");
        this.intensityLocation = getUniformLocation("intensity");

        synchronized (this.bitmapLock) {
            // After a previous upload the bitmap is null, so it is decoded again from
            // resourcePath; a failed decode throws.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                Bitmap bitmap = HexUtil.loadBitmap(this.context, this.resourcePath);
                this.bitmap = bitmap;
                if (bitmap == null || bitmap.isRecycled()) {
                    throw new IllegalArgumentException("Resource bitmap not valid!");
                }
            }

            int[] textureHandle = this.textureHandle;
            textureHandle[0] = -1;
            textureHandle[0] = MediaUtils.loadTexture(this.bitmap, textureHandle[0]);
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
