package app.media;

import android.graphics.BitmapFactory;

/**
 * Decodes the drawable whose resource id is at index 1 of the filter's extraTextures and uploads
 * it as texture3. Queued by MultiTextureFilter.onInit, so it runs on the GL thread at the next
 * draw.
 */
public final class TextureTask implements Runnable {
    public final MultiTextureFilter owner;
    public final int id;

    public TextureTask(MultiTextureFilter owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        owner.texture3 = GlUtils2.loadTexture(BitmapFactory.decodeResource(owner.context.getResources(), ((Integer) owner.extraTextures.get(1)).intValue()), -1, true);
    }
}
