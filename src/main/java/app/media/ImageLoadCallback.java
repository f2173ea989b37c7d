package app.media;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A highlight tip's shape: it may adjust the target's bounds, then draws itself opaque into the
 * bitmap that cuts the guide's mask.
 */
public abstract class ImageLoadCallback implements HighlightGuide.TipAction {
    public abstract void onBitmapReady(Bitmap bitmap, HighlightGuide.TipEntry entry);

    public abstract void onBoundsReady(RectF bounds);
}
