/*
 * Interface for setting a view's outline to an oval or rounded rectangle, optionally within given
 * bounds, adding an elevation shadow, or clearing the style.
 */
package app.media;

import android.graphics.Rect;

public interface ShapeStyler {
    void clearShapeStyle();

    void setElevationShadow(float elevation);

    void setOvalRectShape();

    void setOvalRectShape(Rect bounds);

    void setRoundRectShape(float radius);

    void setRoundRectShape(Rect bounds, float radius);

    void setElevationShadow(int key, float value);
}
