/*
 * Wraps a drawable and draws it scaled into its bounds through a matrix built by the scale mode.
 * updateMatrix either lets the inner drawable fill the bounds with no matrix, or gives it its
 * intrinsic size and has the mode, cast to MatrixScaler, fill scaleMatrix. Before drawing or
 * transforming, updateState rebuilds the matrix when the intrinsic size or a stateful mode's state
 * has changed. Bounds changes and drawable swaps always rebuild it. scaleMatrix must be set before
 * the scaled path runs, since it is filled in place.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils.StatefulScaleType;

/**
 * 缩放Drawable
 */
public final class ScaledDrawable extends DrawableWrapper {

  public ScaleMode scaleMode;
  public PointF focusPoint;

  /**
   * Last state reported by a StatefulScaleType mode, compared in updateState to detect a change.
   */
  public Object lastState;
  /**
   * Intrinsic size cached by the last updateMatrix call; updateState compares it with the
   * drawable's current size.
   */
  public int intrinsicWidth;
  public int intrinsicHeight;

  public Matrix scaleMatrix;
  /**
   * Either null, so the drawable is drawn directly, or the same object as scaleMatrix.
   */
  public Matrix drawMatrix;

  /**
   * Construct a ScaledDrawable instance.
   *
   * @param drawable drawable to be scaled.
   */
  public ScaledDrawable(final Drawable drawable) {
    super(drawable);
  }

  @Override
  public void transform(final Matrix matrix) {
    applyTransform(matrix);
    updateState();

    if (drawMatrix != null) {
      // Pre-concatenating applies the drawable's own scaling before whatever transform the matrix
      // already holds.
      matrix.preConcat(drawMatrix);
    }
  }

  @Override
  public Drawable swapDrawable(final Drawable drawable) {
    Drawable old = super.swapDrawable(drawable);
    // The new drawable may have a different intrinsic size, so the matrix is rebuilt at once.
    updateMatrix();

    return old;
  }

  public void updateMatrix() {
    final Drawable drawable = this.drawable;
    final Rect bounds = getBounds();
    final int width = bounds.width();
    final int height = bounds.height();

    intrinsicWidth = drawable.getIntrinsicWidth();
    intrinsicHeight = drawable.getIntrinsicHeight();

    // A drawable with no intrinsic size (-1), or one of 100x50 inside 100x50 bounds, simply fills
    // the bounds with no matrix.
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0
            || (intrinsicWidth == width && intrinsicHeight == height)
            || scaleMode == ScaleModes.NONE) {
      drawable.setBounds(bounds);
      drawMatrix = null;
      return;
    }

    // The drawable keeps its natural size, and the matrix maps it into the bounds.
    drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

    // The scaler gets the bound-to-intrinsic ratios; 200x100 bounds and a 100x100 drawable give
    // 2.0 and 1.0, and the focus defaults to the centre (0.5, 0.5).
    final Matrix matrix = scaleMatrix;
    final PointF focusPoint = this.focusPoint;
    final float fx = focusPoint != null ? focusPoint.x : 0.5f;
    final float fy = focusPoint != null ? focusPoint.y : 0.5f;

    ((MatrixScaler) scaleMode).scale(matrix, bounds, intrinsicWidth, intrinsicHeight, fx, fy,
            (float) bounds.width() / intrinsicWidth, (float) bounds.height() / intrinsicHeight);

    drawMatrix = matrix;
  }

  public void updateState() {
    boolean stateChanged = false;

    if (scaleMode instanceof StatefulScaleType) {
      Object newState = ((StatefulScaleType) scaleMode).getState();
      // A null state counts as a change every time, so such a mode rebuilds the matrix on every
      // draw.
      stateChanged = newState == null || !newState.equals(lastState);
      lastState = newState;
    }

    // The matrix is rebuilt only on a change, which keeps repeated draws cheap.
    if (intrinsicWidth != drawable.getIntrinsicWidth() || intrinsicHeight != drawable.getIntrinsicHeight() || stateChanged) {
      updateMatrix();
    }
  }

  @Override
  public void draw(final Canvas canvas) {
    updateState();
    if (drawMatrix != null) {
      // Clipping to the bounds stops scaled content that overflows, such as a crop, from painting
      // outside; restoreToCount undoes both the clip and the matrix.
      final int count = canvas.save();
      canvas.clipRect(getBounds());
      canvas.concat(drawMatrix);
      super.draw(canvas);
      canvas.restoreToCount(count);
    } else {
      super.draw(canvas);
    }
  }

  @Override
  public void onBoundsChange(final Rect bounds) {
    // The scale ratios depend on the bounds, so any bounds change rebuilds the matrix.
    updateMatrix();
  }
}
