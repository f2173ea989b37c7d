/*
 * Leaves subclasses to handle a progress percent, target rect and tip offset.
 */
package app.media;

import android.graphics.RectF;

public abstract class RectChangeCallback implements HighlightGuide.TipPositioner {

    public abstract void onRectUpdate(float currentPercent, RectF nextRect, HighlightGuide.TipOffset tipOffset);


}
