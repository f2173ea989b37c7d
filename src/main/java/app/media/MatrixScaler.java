package app.media;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * A ScaleMode that sets the matrix mapping a child of the given size into the parent rectangle;
 * scaleX and scaleY are the parent's size over the child's.
 */
public interface MatrixScaler extends ScaleMode {
    void scale(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY,
               float scaleX, float scaleY);
}
