/*
 * Decodes one drawable resource listed in the owner's extraTextures and loads it as a texture into
 * an owner field chosen by index. Index 0 uses entry 0 and fills texture2. Any other index, for
 * example 3, uses entry 4 and fills texture6.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ResourceBitmapTask implements Runnable {
    public ResourceBitmapTask(MultiTextureFilter owner, int index) {
        this.index = index;
        this.owner = owner;
    }
    public final MultiTextureFilter owner;
    public final int index;

    public final void run() {
        switch (this.index) {
            case 0: {
                Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), ((Integer) this.owner.extraTextures.get(0)).intValue());
                this.owner.texture2 = GlUtils2.loadTexture(bitmap, -1, true);
                return;
            }
            default: {
                Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), ((Integer) this.owner.extraTextures.get(4)).intValue());
                this.owner.texture6 = GlUtils2.loadTexture(bitmap, -1, true);
                return;
            }
        }
    }
}
