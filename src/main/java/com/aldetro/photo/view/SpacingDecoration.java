/*
 * Adds a fixed pixel gap to the left and bottom of each grid item, and drops the left gap for
 * items in the first column.
 */
package com.aldetro.photo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public SpacingDecoration(int columnCount, int spacingPx) {
        spanCount = columnCount;
        spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = outRect.left = spacing;
        // Positions that are multiples of spanCount start a row; with spanCount 3, positions 0, 3
        // and 6 get a left offset of 0.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
