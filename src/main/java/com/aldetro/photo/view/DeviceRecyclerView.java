/*
 * A banner of DeviceItem icons built on BaseRecyclerViewBanner. It tracks the current item with
 * right-edge scroll thresholds and supplies its own adapter. That adapter makes the list appear
 * endless by reporting a huge item count and wrapping each position back onto the data.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.adapter.BaseRecyclerAdapter;
import com.aldetro.photo.adapter.BaseRecyclerHolder;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.DeviceItem;

public class DeviceRecyclerView extends BaseRecyclerViewBanner<LinearLayoutManager,
        DeviceRecyclerView.DeviceRvAdapter, DeviceItem> {

    public DeviceRecyclerView(Context context) {
        this(context, null);
    }

    public DeviceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceRecyclerView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onItemScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (bannerSize < 2) {
            return;
        }
        int prePosition = mLayoutManager.findFirstVisibleItemPosition();
        View preView = mLayoutManager.findViewByPosition(prePosition);
        float width = getWidth();
        if (width == 0 || preView == null) {
            return;
        }
        // This is the right edge divided by the width. Above 0.8 the first visible item stays
        // current, below 0.2 the next one takes over, and the band between leaves currentIndex
        // alone. For example, a width of 1080 and a right edge at 108 give 0.1, so the result is
        // prePosition + 1.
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
        // A position is taken as current only when a single item fills the view.
        if (currentIndex != startPosition && startPosition == endPosition) {
            currentIndex = startPosition;
            refreshIndicator();
        }
    }

    @Override
    public DeviceRvAdapter setAdapter(Context context, List<DeviceItem> data, BannerListener listener) {
        // Context and listener are ignored; each item uses the card layout.
        DeviceRvAdapter adapter = new DeviceRvAdapter(data, R.layout.item_view_card_device_rv);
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


    /**
     * An inner, non-static adapter whose positions run far past the data size, so each position is
     * mapped back onto the list with a modulo.
     */
    public class DeviceRvAdapter extends BaseRecyclerAdapter {
        public DeviceRvAdapter(List data, int layoutId) {
            super(data, layoutId);
        }

        @Override
        public final void bindItem(BaseRecyclerHolder holder, Object item, int position) {
            ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
            ivBg.setImageResource(((DeviceItem) item).iconRes);
            TextView tvName = (TextView) holder.findView(R.id.tv_name);
            // The name field is always cleared, so only the icon shows.
            tvName.setText("");
        }

        @Override
        public final void onBindViewHolder(BaseRecyclerHolder holder, int position) {
            // A null or empty list binds nothing and leaves the holder as it was.
            List list = items;
            if (list != null && !list.isEmpty()) {
                // the item count is endless, so wrap the position around the data
                DeviceItem item = (DeviceItem) list.get(position % list.size());
                ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
                ivBg.setImageResource(item.iconRes);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                tvName.setText("");
            }
        }

        @Override
        public final int getItemCount() {
            // With two or more items the count is Integer.MAX_VALUE, so the user can keep
            // scrolling. With none or one item it is 1, and an empty list then yields one row that
            // onBindViewHolder leaves unbound.
            return items.size() < 2 ? 1 : Integer.MAX_VALUE;
        }

    }
}
