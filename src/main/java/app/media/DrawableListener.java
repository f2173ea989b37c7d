package app.media;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Tells a wrapped drawable the transform and bounds its parents apply.
 */
public interface DrawableListener {
    void transform(Matrix matrix);

    void getTransformBounds(RectF outBounds);
}
