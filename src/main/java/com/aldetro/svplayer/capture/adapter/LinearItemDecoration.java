/*
 * Adds a fixed gap between RecyclerView items by offsetting every item after the first on its
 * leading edge. orientation is fixed to horizontal, so the gap goes on each item's left.
 */
package com.aldetro.svplayer.capture.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    public final int orientation = LinearLayoutManager.HORIZONTAL;
    public final int spacing;

    public LinearItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views without RecyclerView layout params get no offset.
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            return;
        }

        final RecyclerView.LayoutParams rvlp = (RecyclerView.LayoutParams) lp;
        // With spacing 8, item 0 gets offset 0 and items 1, 2 and so on each get 8 on the left,
        // giving 8 between neighbours and nothing before the first item.
        final int position = rvlp.getViewLayoutPosition();
        // 首项不留间距，其余各项在前方留出 spacing
        final int offset = position == 0 ? 0 : spacing;

        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // 处理水平模式
            outRect.set(offset, 0, 0, 0);
        } else {
            // 处理垂直模式
            outRect.set(0, offset, 0, 0);
        }
    }
}
