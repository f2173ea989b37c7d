/*
 * Adds padding only at the two ends of a horizontal list. The first item gets offsetStart on its
 * left and the last gets offsetEnd - offsetStart on its right. A single item gets both.
 */
package com.aldetro.svplayer.clip.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置间距时，以默认的 0 间距为参照点。当item的间距为0时就为一排的起点或终点。
 */
public class ZeroPointOffsetDecoration extends RecyclerView.ItemDecoration {

    public int offsetStart;
    public int offsetEnd;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view with no adapter position (-1) matches neither branch and gets no offset.
        final int itemPosition = parent.getChildAdapterPosition(view);
        // 如果是列表中的第一个位置那么就设置起始间距
        if (itemPosition == 0) {
            // 只有一项时，首尾间距都要设置
            if (parent.getAdapter() != null && 1 == parent.getAdapter().getItemCount())
                outRect.set(offsetStart, 0, offsetEnd - offsetStart, 0);
            else
                outRect.set(offsetStart, 0, 0, 0);
        } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
            // Example: offsetStart 100 and offsetEnd 300 give the last item 200 of right padding.
            outRect.set(0, 0, offsetEnd - offsetStart, 0);
        }
    }
}
