/*
 * Marks where the group index changes between neighbouring frame items in a horizontal
 * RecyclerView strip. onDrawOver compares each visible item with the next one and, at every
 * change, draws a divider bar and, if showBitmaps is set, an icon for the group starting there.
 * The strip's first and last edges get the same marks. The bitmap paint and scale matrix are
 * created on the first icon drawn and kept for later ones.
 */
package com.aldetro.svplayer.clip.widget.adder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.common.data.FilterConfigManager;

import app.media.MediaUtils;

public class AdderItemDecoration extends RecyclerView.ItemDecoration {

	public final MultiFrameAdapter adapter;
	public final Paint dividerPaint;
	public final int dividerWidth;
	public final int bitmapSize;
	public final boolean showBitmaps;

	// Selected control
	public int selectedIndex = -1;

	// Only for draw bitmap
	public Paint bitmapPaint;
	public Matrix scaleMatrix;
	public Bitmap currentBitmap;

	public AdderItemDecoration(MultiFrameAdapter adapter, boolean showBitmaps) {
		this.adapter = adapter;
		this.showBitmaps = showBitmaps;
		bitmapSize = MediaUtils.dipToPx(adapter.context, 18);
		dividerWidth = MediaUtils.dipToPx(adapter.context, 5);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(1);
		dividerPaint.setColor(0xFF131117);
		dividerPaint.setStyle(Paint.Style.FILL);
	}

	public final void drawFrameIcon(Canvas canvas, int index, int x, int y) {
		if (!showBitmaps) return;

		canvas.save();
		// Centres the bitmapSize square on (x, y); with bitmapSize 54 at (300, 100) its top-left
		// lands at (273, 73).
		canvas.translate(x - bitmapSize/2, y - bitmapSize/2);
		currentBitmap = FilterConfigManager.getBitmapByTransId(index, index == selectedIndex);
		if (currentBitmap != null) {
			currentBitmap = FilterConfigManager.getBitmapByTransId(index, index == selectedIndex);
			// scale bitmap
			if (scaleMatrix == null) {
				scaleMatrix = new Matrix();
				float scaleX = bitmapSize * 1f / currentBitmap.getWidth();
				float scaleY = bitmapSize * 1f / currentBitmap.getHeight();
				scaleMatrix.setScale(scaleX, scaleY);
			}
			// draw bitmap
			if (bitmapPaint == null) {
				bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				bitmapPaint.setFilterBitmap(true);
				bitmapPaint.setDither(true);
			}
			canvas.drawBitmap(currentBitmap, scaleMatrix, bitmapPaint);
		}
		// Runs whether or not a bitmap was found, so the translation never carries into later
		// drawing.
		canvas.restore();
	}

	public final void drawDivider(Canvas canvas, int x, int height) {
		canvas.save();
		// Centres the bar on x: with dividerWidth 15 and x 300 it spans 293 to 308.
		canvas.translate(x - dividerWidth/2, 0);
		canvas.drawRect(0, 0, dividerWidth, height, dividerPaint);
		canvas.restore();
	}


	@Override
	public final void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parentView, @NonNull RecyclerView.State state) {
		if (adapter == null || adapter.items == null || adapter.items.size() == 0) return;

		final int childCount = parentView.getChildCount();
		// Stops before the last child, whose right edge is handled after the loop.
		for (int i = 0; i < childCount - 1; i++) {
			final View view = parentView.getChildAt(i);
			final int position = parentView.getChildAdapterPosition(view);
			//invalid position
			if (position < 0) continue;

			// Last position no need to fill
			if (position == adapter.items.size() - 1) continue;

			FrameEntity previous = adapter.getItem(position);
			FrameEntity next = adapter.getItem(position + 1);
			// The icon at a boundary carries the group index of the block to its right.
			if (previous.getIndex() != next.getIndex()) {
				drawDivider(canvas, view.getRight(), view.getHeight());
				drawFrameIcon(canvas, next.getIndex(), view.getRight(), view.getHeight() / 2);
			}
		}
		final View firstView = parentView.getChildAt(0);
		// The left edge gets a divider and icon index 0 only when adapter position 0 is on screen.
		if (parentView.getChildAdapterPosition(firstView) == 0) {
			drawDivider(canvas, firstView.getLeft(), firstView.getHeight());
			drawFrameIcon(canvas, 0, firstView.getLeft(), firstView.getHeight() / 2);
		}
		final View lastView = parentView.getChildAt(childCount - 1);
		if (parentView.getChildAdapterPosition(lastView) == adapter.getItemCount() - 1) {
			drawDivider(canvas, lastView.getRight(), lastView.getHeight());
			FrameEntity last = adapter.getItem(adapter.getItemCount() - 1);
			// One past the last group index, which is also the target the touch listener reports
			// for a tap at this edge.
			drawFrameIcon(canvas, last.getIndex() + 1, lastView.getRight(), lastView.getHeight() / 2);
		}
	}
}
