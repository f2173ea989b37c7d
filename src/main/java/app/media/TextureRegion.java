/*
 * Mutable holder for an index, visible and enabled flags, and bounds and clip rectangles; the
 * no-argument constructor allocates both rectangles.
 */
package app.media;

import android.graphics.RectF;

public final class TextureRegion {
  public int index;
  public boolean visible;
  public boolean enabled;
  public RectF bounds;
  public RectF clipBounds;

  public TextureRegion() {
    this.bounds = new RectF();
    this.clipBounds = new RectF();
  }

  // Leaves both rectangles unset.
  public TextureRegion(int unused) {
  }
}
