/*
 * Interface pairing an acceptance check on a CloseableImage with building its Drawable.
 */
package app.media;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
    boolean isAccepted(CloseableImage image);

    Drawable getDrawable(CloseableImage image);
}
