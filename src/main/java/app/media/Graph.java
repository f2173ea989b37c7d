package app.media;

import android.graphics.Canvas;

/**
 * A shape of the screen-capture overlay that draws itself.
 */
public abstract class Graph {
    public abstract void draw(Canvas canvas);
}
