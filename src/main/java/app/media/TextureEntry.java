package app.media;

import android.graphics.Bitmap;

/**
 * A decoded image and its GL texture. The texture is made on first use, on the GL thread, and
 * the bitmap is let go once it is uploaded.
 */
public final class TextureEntry {
    public final ImageSourceConfig config;
    public Bitmap bitmap;
    public final int[] textureIds = {-1};
    public boolean recycled;

    public TextureEntry(ImageSourceConfig config, Bitmap bitmap) {
        this.config = config;
        this.bitmap = bitmap;
    }

    public int getTextureId() {
        if (textureIds[0] == -1 && bitmap != null) {
            textureIds[0] = GlUtils.loadTexture(bitmap, -1);
            bitmap.recycle();
            bitmap = null;
        }
        return textureIds[0];
    }
}
