/*
 * Shows StickerItem entries as ImageItemView tiles and allows one selected item at a time. A
 * single click listener, shared by all item views, finds the tapped adapter position. It clears
 * the selected flag on the previous item, sets it on the new one, and asks the RecyclerView to
 * rebind both. onBindViewHolder then shows or hides each tile's marker from the item's selected
 * field.
 */
package com.aldetro.svplayer.capture.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.capture.view.ImageItemView;

import java.util.ArrayList;

import app.media.StickerItem;

public class StickerAdapter extends RecyclerView.Adapter {

    /**
     * selectedPosition is an index into this list, so removing or reordering entries without
     * updating it leaves it pointing at a different item.
     */
    public final ArrayList<StickerItem> items = new ArrayList<>();

    /**
     * Index of the item whose selected flag was last set by a tap, or -1 before any tap.
     */
    public int selectedPosition = -1;

    /**
     * RecyclerView.Adapter 必须实现 3 个方法
     * 1. onCreateViewHolder(ViewGroup, int) : ViewHolder
     *    用于创建 ViewHolder
     * 2. onBindViewHolder(ViewHolder, int)
     *    列表滚动过程中, 会调用这个方法来处理新出现的 item, 数据绑定在这里完成
     * 3. getItemCount() : int
     *    列表的 item 数量, 可以根据实际情况调整
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        StickerItem item = items.get(position);
        ImageItemView imageItemView = holder.imageItemView;
        // 贴纸没有图片地址, 始终显示默认背景
        if (!TextUtils.isEmpty(null)) {
            imageItemView.setImage(null);
        } else {
            imageItemView.setDefaultBackgroundColor();
        }

        // 选中状态
        if (item.selected) {
            // The selection comes from the item's flag, not the holder, because holders are reused
            // for other positions while scrolling.
            imageItemView.select();
        } else {
            imageItemView.unselect();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        // The same listener object serves every row; it reads the position from the clicked view
        // at click time, so it stays correct after a holder is rebound to another row.
        itemView.setOnClickListener(itemClickListener);
        return new StickerViewHolder(itemView);
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
                return;
            }
            int position = ((RecyclerView.LayoutParams) layoutParams).getViewAdapterPosition();
            // NO_POSITION is returned while the item is being removed or a layout is pending; such
            // taps are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // 点击选中
            if (position != selectedPosition) {
                // Reached only when a different item is tapped; tapping the already selected item
                // again changes nothing, so a tap cannot clear the selection.
                StickerItem item = items.get(position);

                // 改变前一次点击 item 的选中状态
                if (selectedPosition != -1) {
                    StickerItem prevItem = items.get(selectedPosition);
                    prevItem.selected = false;
                    // Rebinding redraws the marker. For example, with item 2 selected, a tap on 5
                    // clears item 2 and rebinds it, sets item 5 and rebinds it, then stores 5.
                    notifyItemChanged(selectedPosition);
                }

                // 改变当前点击 item 的选中状态
                item.selected = true;
                notifyItemChanged(position);
                selectedPosition = position;
            }
        }
    };

    /**
     * ViewHolder holding the item's image view.
     */
    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageItemView imageItemView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind avoids a findViewById call.
            imageItemView = itemView.findViewById(R.id.image_item_view);
        }
    }
}
