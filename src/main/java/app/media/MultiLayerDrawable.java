package app.media;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable made of layers; subclasses draw them. The colour filter goes to every layer, and the
 * opacity is that of the layers together.
 */
public abstract class MultiLayerDrawable extends Drawable {
    public final Drawable[] drawableLayers;

    public MultiLayerDrawable(Drawable[] layers) {
        this.drawableLayers = layers;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable d : drawableLayers) {
            if (d != null) {
                d.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public int getOpacity() {
        if (drawableLayers.length == 0) {
            return PixelFormat.TRANSPARENT;
        }
        int opacity = PixelFormat.OPAQUE;
        for (Drawable d : drawableLayers) {
            if (d != null) {
                opacity = Drawable.resolveOpacity(opacity, d.getOpacity());
            }
        }
        return opacity;
    }
}
