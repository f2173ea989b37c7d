/*
 * Mutable touch area with bounds, pointer id, center and callback; counter is static and shared by
 * all instances.
 */
package app.media;

import android.graphics.PointF;
import android.graphics.RectF;

public final class TouchRegion {
    public RectF bounds;
    public int pointerId;
    public PointF center;
    public TouchCallback callback;
    
    public static int counter;
    
    public interface TouchCallback {
    }
}
