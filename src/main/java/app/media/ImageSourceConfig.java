package app.media;

import android.graphics.RectF;

/**
 * What an image clip's ImageSource draws: the file, its size (at most maxSize on the long side)
 * and the part of the picture shown.
 */
public final class ImageSourceConfig {
    public String path;
    public int maxSize;
    public RectF rect;
    public int width;
    public int height;
}
