// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which the registry doesn't serve: only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that settles one item at its centre, reports that item to its listeners when it
 * changes and lets a transformer shape the items by their distance from the centre.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    /** Named by the app's ItemChangedListener; nothing calls it. */
    public interface OooO0o<T extends ViewHolder> {
        void OooO00o();
    }

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int transitionMillis = 150;
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) notifyCurrent();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> settle(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // One item's length takes the item transition time.
                View child = getChildAt(0);
                int itemSize = child == null ? 1 : Math.max(1, layoutManager.getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight());
                return Math.max(1, transitionMillis * Math.abs(dx) / itemSize);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 1f;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /** Moves the item at this position to the centre, then reports it. */
    private void settle(int position) {
        View snap = layoutManager.findViewByPosition(position);
        if (snap != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snap);
            if (distance != null) scrollBy(distance[0], distance[1]);
        }
        transformItems();
        notifyCurrent();
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrent() {
        View snap = snapHelper.findSnapView(layoutManager);
        int position = snap == null ? NO_POSITION : getChildAdapterPosition(snap);
        if (position == NO_POSITION || position == current) return;
        current = position;
        ViewHolder holder = getChildViewHolder(snap);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) listener.onCurrentItemChanged(holder, position);
    }

    private void transformItems() {
        if (transformer == null) return;
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, size == 0 ? 0 : (childCenter - center) / size);
        }
    }
}
