package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal banner of cards (the main screens' device pickers): a RecyclerView that snaps one
 * card at a time, and a row of dots under it. With two or more items the subclass's adapter is
 * endless, so the banner starts in the middle and currentIndex is taken modulo the item count.
 * The subclass tracks scrolling and sets currentIndex; refreshIndicator moves the dot and tells
 * the listener which item is shown.
 */
public abstract class BaseRecyclerViewBanner<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter, T> extends FrameLayout {
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public final RecyclerView mRecyclerView;
    public final LinearLayout indicator;
    public L mLayoutManager;
    public A adapter;
    public int bannerSize;
    public int currentIndex;
    public OnPageSelectedListener onPageSelectedListener;

    public BaseRecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = getLayoutManager(context, RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onItemScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onItemScrollStateChanged(recyclerView, newState);
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public abstract void onItemScrolled(RecyclerView recyclerView, int dx, int dy);

    public abstract void onItemScrollStateChanged(RecyclerView recyclerView, int newState);

    public abstract A setAdapter(Context context, List<T> data, BannerListener listener);

    public abstract L getLayoutManager(Context context, int orientation);

    /** Shows the items, starting at the first (in the middle of an endless strip). */
    public void initData(List<T> data) {
        List<T> items = data == null ? new ArrayList<T>() : data;
        bannerSize = items.size();
        adapter = setAdapter(getContext(), items, null);
        mRecyclerView.setAdapter(adapter);
        indicator.removeAllViews();
        if (bannerSize > 1) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < bannerSize; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                indicator.addView(dot, lp);
            }
            currentIndex = bannerSize * 1000;
        } else {
            currentIndex = 0;
        }
        mRecyclerView.scrollToPosition(currentIndex);
        refreshIndicator();
    }

    public void scrollToPosition(int position) {
        currentIndex = bannerSize > 1 ? bannerSize * 1000 + position : position;
        mRecyclerView.scrollToPosition(currentIndex);
    }

    public void setOnSelectedChangeListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void refreshIndicator() {
        int shown = bannerSize == 0 ? 0 : currentIndex % bannerSize;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == shown ? Color.WHITE : 0x66FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
        if (onPageSelectedListener != null && bannerSize > 0) {
            onPageSelectedListener.onPageSelected(shown);
        }
    }
}
