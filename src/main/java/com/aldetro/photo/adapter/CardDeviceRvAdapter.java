/*
 * Shows device cards, each with a background image and display name taken from a DeviceType. With
 * two or more entries the list seems endless: it reports a huge count and wraps each position onto
 * the real list. Binding is done directly in onBindViewHolder, so no row click handler from the
 * base adapter is installed.
 */
package com.aldetro.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.DeviceType;

    public class CardDeviceRvAdapter extends BaseRecyclerAdapter<DeviceType> {

        /**
         * With 0 or 1 entries the count is 1. An empty list still asks for one row, which
         * onBindViewHolder leaves unbound.
         */
        @Override
        public final int getItemCount() {
            // 如果原始列表小于2，只显示原始内容，否则支持循环滚动
            return items.size() < 2 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public final void bindItem(BaseRecyclerHolder holder, DeviceType model, int position) {
            DeviceType deviceType = model;
            ImageView ivBg = holder.findView(R.id.iv_bg);
            ivBg.setImageResource(deviceType.getImgRes());
            TextView tvName = holder.findView(R.id.tv_name);
            tvName.setText(deviceType.getDisplayName2());
        }

        /**
         * This replaces the base binding, so the base click handler is never attached here.
         */
        @Override
        public final void onBindViewHolder(BaseRecyclerHolder holder, int position) {
            // 当列表为空时，不执行绑定操作
            if (items == null || items.isEmpty()) {
                return;
            }

            // 循环使用原始数据：通过取模运算将position映射到原始items的索引范围内
            int realPosition = position % items.size();
            DeviceType item = items.get(realPosition);

            // 绑定图片资源
            ImageView ivBg = holder.findView(R.id.iv_bg);
            ivBg.setImageResource(item.getImgRes());

            // 绑定设备名称
            TextView tvName = holder.findView(R.id.tv_name);
            tvName.setText(item.getDisplayName2());
        }

        public CardDeviceRvAdapter() {
            super(null, 0);
            // not usable without a list and a layout
            throw new NullPointerException();
        }

        public CardDeviceRvAdapter(List<DeviceType> items, int layoutResId) {
            super(items, layoutResId);
        }
    }
