/*
 * Wraps a BitmapDrawable so that it draws rotated by a multiple of 90 degrees about the centre of
 * its bounds. onBoundsChange builds the rotation matrix and its inverse and gives the wrapped
 * drawable the un-rotated rectangle. draw then applies the rotation to the canvas, and transform
 * appends it to the caller's matrix. For quarter turns, the intrinsic width and height are
 * swapped.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class RotatedDrawable extends DrawableWrapper {
    public final Matrix inverseMatrix;
    public final Matrix rotationMatrix;
    public final RectF mappedBounds;
    public final int rotation;

    public RotatedDrawable(BitmapDrawable drawable, int rotation) {
        super(drawable);
        // The rotation must be a multiple of 90, such as 0, 90, 180 or 270.
        Preconditions.checkArgument(rotation % 90 == 0);
        inverseMatrix = new Matrix();
        rotationMatrix = new Matrix();
        mappedBounds = new RectF();
        this.rotation = rotation;
    }

    @Override
    public void transform(Matrix matrix) {
        applyTransform(matrix);
        if (!rotationMatrix.isIdentity()) {
            matrix.preConcat(rotationMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A rotation of zero or below draws the wrapped drawable unrotated.
        if (rotation <= 0) {
            super.draw(canvas);
            return;
        }

        // Saving and restoring to the same count keeps the rotation from leaking into later
        // drawing on this canvas.
        int sc = canvas.save();
        canvas.concat(rotationMatrix);
        super.draw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    public int getIntrinsicWidth() {
        return rotation % 180 == 0 ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicHeight() {
        return rotation % 180 == 0 ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        Drawable wrapped = drawable;
        if (rotation > 0) {
            // The rotation is rebuilt on every bounds change, because its pivot is the centre of
            // the new bounds.
            rotationMatrix.setRotate(rotation, bounds.centerX(), bounds.centerY());
            inverseMatrix.reset();
            rotationMatrix.invert(inverseMatrix);
            mappedBounds.set(bounds);
            // For example, bounds (0, 0, 200, 100) rotated by 90 have their centre at (100, 50);
            // the inverse maps them to (50, -50, 150, 150), a 100 by 200 rectangle that the
            // forward rotation turns back onto the bounds. The float edges are truncated when they
            // are passed to setBounds.
            inverseMatrix.mapRect(mappedBounds);
            wrapped.setBounds(
                    (int) mappedBounds.left,
                    (int) mappedBounds.top,
                    (int) mappedBounds.right,
                    (int) mappedBounds.bottom);
        } else {
            wrapped.setBounds(bounds);
        }
    }
}
