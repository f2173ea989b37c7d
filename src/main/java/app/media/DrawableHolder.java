package app.media;

import android.graphics.drawable.Drawable;

/**
 * Contract for reading and replacing a held drawable. The setter also returns a drawable.
 */
public interface DrawableHolder {

    Drawable getDrawable();

    Drawable setDrawable(Drawable drawable);
}
