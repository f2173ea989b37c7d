/*
 * A device-card banner built on BaseRecyclerViewBanner with a LinearLayoutManager and a
 * CardDeviceRvAdapter. It keeps currentIndex in line with the scroll position and calls
 * refreshIndicator whenever that index changes.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.CardDeviceRvAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.DeviceType;

public class CardDeviceRecyclerView extends BaseRecyclerViewBanner<LinearLayoutManager, CardDeviceRvAdapter, DeviceType> {

    public CardDeviceRecyclerView(Context context) {
        this(context, null);
    }

    public CardDeviceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDeviceRecyclerView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onItemScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With fewer than two items there is nothing to switch between.
        if (bannerSize < 2) {
            return;
        }
        int prePosition = mLayoutManager.findFirstVisibleItemPosition();
        View preView = mLayoutManager.findViewByPosition(prePosition);
        float width = getWidth();
        if (width == 0 || preView == null) {
            return;
        }
        // This is the ratio of the first visible card's right edge to the view width. With a width
        // of 1000, a right edge at 900 gives 0.9 and keeps that card current, while one at 150
        // gives 0.15 and moves to the next card. Anything between 0.2 and 0.8 changes nothing, so
        // the index doesn't flip back and forth mid-swipe.
        double distance = preView.getRight() / width;
        int position = prePosition;
        if (distance > 0.8) {
            position = prePosition;
        } else if (distance < 0.2) {
            position = prePosition + 1;
        } else {
            return;
        }
        if (currentIndex != position) {
            currentIndex = position;
            refreshIndicator();
        }

    }

    @Override
    public void onItemScrollStateChanged(RecyclerView recyclerView, int newState) {
        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mLayoutManager.findLastVisibleItemPosition();
        // When the first and last visible positions match, exactly one card fills the view, so on
        // any scroll-state change it becomes current.
        if (currentIndex != startPosition && startPosition == endPosition) {
            currentIndex = startPosition;
            refreshIndicator();
        }
    }

    @Override
    public CardDeviceRvAdapter setAdapter(Context context, List<DeviceType> data, BannerListener listener) {
        // Context and listener are not used; the adapter gets only the data and the card layout.
        CardDeviceRvAdapter adapter = new CardDeviceRvAdapter(data, R.layout.item_view_card_device_rv);
        return adapter;
    }

    @Override
    public LinearLayoutManager getLayoutManager(Context context, int orientation) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, orientation, false);
        return mLayoutManager;
    }

    public void setSelected(int position) {
        scrollToPosition(position);
        refreshIndicator();
    }
}
