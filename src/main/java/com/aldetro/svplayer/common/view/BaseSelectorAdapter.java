/*
 * Shows selectable items in one shared row layout and leaves subclasses to fill each row's icon
 * and name. The adapter is its own click listener: each bound row carries its position in a view
 * tag. A click moves selectedPosition and rebinds the old and new rows, so only the selected icon
 * gets the highlight background. A click on a new row also writes that position into a
 * StickerSelectorFragment reached through listener.
 */
package com.aldetro.svplayer.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.sticker.fragment.StickerSelectorFragment;

import app.media.CallbackDispatcher;

public abstract class BaseSelectorAdapter<E> extends BaseRecyclerAdapter<E, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * 当前选中的位置
     */
    public int selectedPosition;

    public BaseSelectorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_selector, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(viewItem);
        viewHolder.iconView = viewItem.findViewById(R.id.item_base_selector_iv_description);
        viewHolder.nameView = viewItem.findViewById(R.id.item_base_selector_tv_name);
        viewItem.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        E itemData = getItem(position);
        bindImage(itemData, viewHolder.iconView);
        bindText(itemData, viewHolder.nameView);
        viewHolder.iconView.setBackgroundResource(selectedPosition == position ? R.drawable.background_selector_selected : R.color.color_transparent);
        // onClick reads this tag to learn which row was tapped, so it has to be refreshed on every
        // bind.
        viewHolder.itemView.setTag(R.id.basic_tag_cache, position);
    }

    public abstract void bindText(E data, TextView textView);

    public abstract void bindImage(E data, ImageView imageView);

    @Override
    public final void onClick(View v) {
        //避免重复点击
        int currentPosition = (int) v.getTag(R.id.basic_tag_cache);
        // Example: with row 2 selected, tapping row 2 returns here. Tapping row 5 refreshes rows 2
        // and 5 and leaves row 5 selected.
        if (selectedPosition == currentPosition) {
            return;
        }
        //点击选中新的item
        int previewSelectedPosition = selectedPosition;// 旧选中
        selectedPosition = currentPosition;// 新选中
        notifyItemChanged(previewSelectedPosition);// 刷新旧选中
        notifyItemChanged(selectedPosition);// 刷新新选中
        // listener must be a CallbackDispatcher whose target is a StickerSelectorFragment, or
        // these casts throw ClassCastException. The fragment's mCurrentIndex is set directly,
        // and no listener method is called.
        if (listener != null) {// 回调点击事件
            ((StickerSelectorFragment) ((CallbackDispatcher) listener).target).mCurrentIndex = currentPosition;
        }
    }

    /**
     * item选中监听
     */
    public SelectionListener listener;

    public interface SelectionListener {

    }

    /**
     * item的缓存容器
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
