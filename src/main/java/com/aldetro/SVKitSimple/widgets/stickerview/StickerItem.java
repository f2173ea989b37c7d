/*
 * Holds one sticker image on a view and draws it, with an optional white border and delete and
 * rotate icons at two corners. centerBitmap creates the matrix and the rectangles that draw,
 * translate and replaceBitmap rely on, so it runs first. The matrix places the bitmap, while
 * stickerRect, borderRect and the icon and handle rectangles inherited from StickerResultItem
 * track the same position, so each move updates them together.
 */
package com.aldetro.SVKitSimple.widgets.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.aldetro.svkit.R;
import com.aldetro.svkit.basic.entity.StickerEntity;

import app.media.MediaUtils;

public class StickerItem extends StickerResultItem {
   /**
    * Shared by every instance; decoded by the first constructor that finds it null and reused
    * afterwards.
    */
   public static Bitmap rotateIcon;
   public static Bitmap deleteIcon;
   public Bitmap bitmap;
   public float baseWidth;
   /**
    * Pixels added on each side of stickerRect to form borderRect, set from 10dp in centerBitmap.
    */
   public int padding;
   /**
    * Whole-icon source rectangle, taken from deleteIcon's size and used for both icons.
    */
   public Rect iconSrcRect;
   public Matrix matrix;
   public StickerEntity entity;
   public final Paint bitmapPaint = new Paint(1);
   public final Paint borderPaint = new Paint();
   /**
    * When true, draw adds the border and both icons.
    */
   public boolean controlsVisible = false;

   /**
    * Draws nothing while the bitmap is missing or recycled. The bitmap is placed by matrix alone,
    * while the border and icons are drawn on a canvas rotated by rotation about the border's
    * center. save/restore keeps that rotation from reaching later drawing on the same canvas.
    */
   public final void draw(Canvas canvas) {
      StickerItem sticker = this;
      if (sticker.bitmap != null && !sticker.bitmap.isRecycled()) {
         canvas.drawBitmap(sticker.bitmap, sticker.matrix, bitmapPaint);
         if (sticker.controlsVisible) {
            canvas.save();
            canvas.rotate(sticker.rotation, sticker.borderRect.centerX(), sticker.borderRect.centerY());
            canvas.drawRect(sticker.borderRect, sticker.borderPaint);
            canvas.drawBitmap(deleteIcon, iconSrcRect, deleteIconRect, bitmapPaint);
            canvas.drawBitmap(rotateIcon, iconSrcRect, rotateIconRect, bitmapPaint);
            canvas.restore();
         }
      }
   }

   /**
    * Centers the bitmap in the view at its natural size and resets the matrix to a plain
    * translation there, with controls hidden. For example, a 200x100 bitmap in a 1080x1920 view
    * gets left 540-100=440 and top 960-50=910.
    */
   public final void centerBitmap(Bitmap bm, View view) {
      StickerItem sticker = this;
      sticker.bitmap = bm;
      Rect originalBounds = new Rect(0, 0, sticker.bitmap.getWidth(), sticker.bitmap.getHeight());
      int newWidth = sticker.bitmap.getWidth();
      int newHeight = sticker.bitmap.getHeight();
      int left = (view.getWidth() >> 1) - (newWidth >> 1);
      int top = (view.getHeight() >> 1) - (newHeight >> 1);
      sticker.stickerRect = new RectF(left, top, left + newWidth, top + newHeight);
      sticker.matrix = new Matrix();
      sticker.matrix.postTranslate(sticker.stickerRect.left, sticker.stickerRect.top);
      sticker.baseWidth     = sticker.stickerRect.width();
      sticker.controlsVisible = false;
      // borderRect starts as a copy of stickerRect so updateBorderRect grows only the copy,
      // leaving stickerRect unchanged.
      sticker.borderRect     = new RectF(sticker.stickerRect);
      // 10dp rounded to pixels
      sticker.padding = (int) (10 * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
      // Must follow the padding line: at density 2.75 padding is (int)(27.5+0.5)=28, so the border
      // extends 28px past the bitmap on each side.
      sticker.updateBorderRect();
      sticker.iconSrcRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
      // Each icon is a 60x60 box centered on a border corner, delete at top-left and rotate at
      // bottom-right.
      sticker.deleteIconRect = new RectF(
              sticker.borderRect.left - 30.0f,
              sticker.borderRect.top  - 30.0f,
              sticker.borderRect.left + 30.0f,
              sticker.borderRect.top  + 30.0f
      );
      sticker.rotateIconRect = new RectF(
              sticker.borderRect.right  - 30.0f,
              sticker.borderRect.bottom - 30.0f,
              sticker.borderRect.right  + 30.0f,
              sticker.borderRect.bottom + 30.0f
      );
      // Handle rectangles start as copies of the icon boxes. replaceBitmap rotates them about the
      // sticker center, while the icon boxes stay unrotated because draw rotates the canvas for
      // the icons instead.
      sticker.rotateHandleRect = new RectF(sticker.rotateIconRect);
      sticker.deleteHandleRect = new RectF(sticker.deleteIconRect);
   }
   /**
    * Grows borderRect outward by padding on all four sides. It is not idempotent, so callers first
    * reset borderRect to stickerRect, or the border widens with each call.
    */
   public final void updateBorderRect() {
      borderRect.left -= padding;
      borderRect.right += padding;
      borderRect.top -= padding;
      borderRect.bottom += padding;
   }
   /**
    * Swaps in a new bitmap. Geometry is rebuilt only when an old bitmap existed and the entity has
    * non-empty text; otherwise just the bitmap reference changes. entity must be set before a call
    * with both bitmaps present.
    */
   public final void replaceBitmap(Bitmap bm) {
      StickerItem sticker = this;
      Bitmap oldBitmap = sticker.bitmap;
      sticker.bitmap = bm;
      if (oldBitmap != null && sticker.bitmap != null) {
         if (!TextUtils.isEmpty(entity.getText())) {
            float centerX = sticker.stickerRect.centerX();
            float centerY = sticker.stickerRect.centerY();
            float oldRectLeft = sticker.stickerRect.left;
            float oldRectTop = sticker.stickerRect.top;
            // Keeps the old center and resizes to the new bitmap; width/2 is integer division, so
            // a 101-wide bitmap spans 50 each way, 100 in all.
            sticker.stickerRect.left = centerX - (sticker.bitmap.getWidth() / 2);
            sticker.stickerRect.right = centerX + (sticker.bitmap.getWidth() / 2);
            sticker.stickerRect.top = centerY - (sticker.bitmap.getHeight() / 2);
            sticker.stickerRect.bottom = centerY + (sticker.bitmap.getHeight() / 2);
            // Runs before the matrix shift below, so that shift measures from the rectangle as
            // scaleRect leaves it.
            MediaUtils.scaleRect(sticker.stickerRect, sticker.scale);
            // Moves the matrix by the same amount the rectangle's top-left moved, keeping image
            // and rectangle aligned; the matrix's own scale and rotation are not rebuilt.
            sticker.matrix.postTranslate(sticker.stickerRect.left - oldRectLeft,
                    sticker.stickerRect.top - oldRectTop);
            sticker.borderRect.set(sticker.stickerRect);
            sticker.updateBorderRect();
            sticker.rotateIconRect.offsetTo(
                    sticker.borderRect.right - 30.0f,
                    sticker.borderRect.bottom - 30.0f
            );
            sticker.deleteIconRect.offsetTo(
                    sticker.borderRect.left - 30.0f,
                    sticker.borderRect.top - 30.0f
            );
            sticker.rotateHandleRect.offsetTo(
                    sticker.borderRect.right - 30.0f,
                    sticker.borderRect.bottom - 30.0f
            );
            sticker.deleteHandleRect.offsetTo(
                    sticker.borderRect.left - 30.0f,
                    sticker.borderRect.top - 30.0f
            );
            // Turns the handle hit areas by rotation about the sticker center so they match where
            // draw shows the rotated icons.
            MediaUtils.rotateRect(sticker.rotateHandleRect, sticker.stickerRect.centerX(),
                    sticker.stickerRect.centerY(), sticker.rotation);
            MediaUtils.rotateRect(sticker.deleteHandleRect, sticker.stickerRect.centerX(),
                    sticker.stickerRect.centerY(), sticker.rotation);
         }
      }
   }

   /**
    * Copies the matrix's nine values into matrixValues, allocating the array only on first use and
    * reusing it after.
    */
   public final void updateMatrixValues() {
      StickerItem sticker = this;
      if (sticker.matrixValues == null) {
         sticker.matrixValues = new float[9];
      }
      Matrix imageMatrix = new Matrix(sticker.matrix);
      imageMatrix.getValues(sticker.matrixValues);
   }

   /**
    * Moves the image and every tracked rectangle by the same offset so hit areas and drawing stay
    * in step; leaving one out would leave it behind.
    */
   public final void translate(float dx, float dy) {
      StickerItem sticker = this;
      sticker.matrix.postTranslate(dx, dy);
      sticker.stickerRect.offset(dx, dy);
      sticker.borderRect.offset(dx, dy);
      sticker.deleteIconRect.offset(dx, dy);
      sticker.rotateIconRect.offset(dx, dy);
      sticker.rotateHandleRect.offset(dx, dy);
      sticker.deleteHandleRect.offset(dx, dy);
      matrix.toShortString();
   }

   /**
    * Sets up the white 4px anti-aliased border stroke and bitmap filtering, and loads each shared
    * icon only while it is still null.
    */
   public StickerItem(Context context) {
      super();
      borderPaint.setColor(Color.WHITE);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setAntiAlias(true);
      borderPaint.setStrokeWidth(4.0F);
      bitmapPaint.setFilterBitmap(true);
      if (deleteIcon == null) {
         deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sticker_delete);
      }
      if (rotateIcon == null) {
         rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sticker_rotate);
      }
   }
}
