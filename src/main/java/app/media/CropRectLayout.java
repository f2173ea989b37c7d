/*
 * Places a tip beside a crop rectangle whenever the rectangle changes.
 */
package app.media;

import android.graphics.RectF;

public final class CropRectLayout extends RectChangeCallback {


  @Override public final void onRectUpdate(float w, RectF cropRect,
                                 HighlightGuide.TipOffset tipOffset) {
    float cropRectWidth = cropRect.width();

    // Width spans the crop plus w, e.g. 200 + 16 gives 216.
    tipOffset.width = cropRectWidth + w + 0.0F;

    // follows the top of the crop rect
    tipOffset.top = cropRect.top;
  }
}
