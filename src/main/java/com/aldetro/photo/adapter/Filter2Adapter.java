/*
 * Lists filter options from ViewSpec entries. Each entry is drawn as a Glide-loaded image with a
 * name, and the checked entry shows its text and frame in the app accent color. Clicks on a row
 * and on its ShadowLayout both go to itemClickListener, which must be assigned before rows are
 * created. Selection is kept both in selectedPosition and in each entry's checked flag. selectItem
 * and the listener keep the two in step and refresh only the two changed rows.
 */
package com.aldetro.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.just.agentweb.R;
import com.lihang.ShadowLayout;

import java.util.ArrayList;

import app.media.MediaUtils;
import app.media.ViewSpec;

/**
 * Adapter for filters with images.
 */
public class Filter2Adapter extends RecyclerView.Adapter {
    /**
     * 选中监听器.
     */
    public interface SelectionListener {
    }

    /**
     * View holders.
     */
    public final class Filter2ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 图片.
         */
        public final ImageView image;

        public final ShadowLayout shadowLayout;

        /**
         * 名字.
         */
        public final TextView nameText;

        public Filter2ViewHolder(@NonNull final View itemView) {
            super(itemView);
            image = itemView.findViewById(com.aldetro.photo.velronorGimbal.R.id.image_view);
            shadowLayout = itemView.findViewById(com.aldetro.photo.velronorGimbal.R.id.sl_image);
            // The frame's layout params are not RecyclerView ones, so the listener falls back on
            // the position tag set in onBindViewHolder.
            shadowLayout.setOnClickListener(itemClickListener);
            nameText = itemView.findViewById(com.aldetro.photo.velronorGimbal.R.id.tv_filter_name);
        }
    }

    /**
     * 上下文.
     */
    public Context context;

    /**
     * 选中监听器.
     */
    @Nullable
    public SelectionListener selectionListener;

    /**
     * 选项列表.
     */
    public ArrayList items;

    /**
     * 选中的位置.
     */
    public int selectedPosition;

    /**
     * 项目点击监听器.
     */
    public ItemClickListener itemClickListener;

    /**
     * 选择条目.
     *
     * @param position 位置.
     */
    public final void selectItem(final int position) {
        // selectedPosition is 0 unless set. Both it and position must be valid indexes into items,
        // because nothing here checks for NO_POSITION.
        final var oldSelectedPosition = selectedPosition;
        if (oldSelectedPosition == position) {
            return;
        }
        final var list = this.items;
        ((ViewSpec) list.get(oldSelectedPosition)).checked = false;
        // Refreshes the old row before selectedPosition moves to the new one.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        ((ViewSpec) list.get(position)).checked = true;
        notifyItemChanged(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Filter2ViewHolder filterViewHolder = (Filter2ViewHolder) holder;
        ViewSpec item = (ViewSpec) items.get(position);
        String text = item.text;
        TextView nameText = filterViewHolder.nameText;
        nameText.setText(text);
        // no image name is set, so the resource id is always loaded
        final String uri = null;
        boolean isTextEmpty = TextUtils.isEmpty(uri);
        ImageView imageView = filterViewHolder.image;
        RequestBuilder requestBuilder;
        if (!isTextEmpty) {
            requestBuilder = Glide.with(imageView).load(MediaUtils.getDrawableId(uri)).transform();
        } else {
            requestBuilder = Glide.with(imageView).load(item.resId).transform();
        }
        ((RequestBuilder) requestBuilder.dontAnimate()).into(imageView);
        Context context = this.context;
        // Every bind first resets the text to white and the frame to transparent, because a
        // recycled row may still show the checked look of an earlier item.
        nameText.setTextColor(ContextCompat.getColor(context, R.color.white));

        int transparent = ContextCompat.getColor(context, com.aldetro.photo.velronorGimbal.R.color.transparent);
        ShadowLayout shadowLayout = filterViewHolder.shadowLayout;
        shadowLayout.setStrokeColor(transparent);
        // The tag carries the bind-time position for clicks that land on the frame.
        shadowLayout.setTag(position);

        if (item.checked) {
            nameText.setTextColor(ContextCompat.getColor(context, com.aldetro.photo.velronorGimbal.R.color.app_basis));

            shadowLayout.setStrokeColor(ContextCompat.getColor(context, com.aldetro.photo.velronorGimbal.R.color.app_basis));
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final var holderView = LayoutInflater.from(parent.getContext()).inflate(com.aldetro.photo.velronorGimbal.R.layout.item_filter_effect2, parent, false);
        // itemClickListener is read when the row is created, so assigning it later leaves existing
        // rows without it.
        holderView.setOnClickListener(itemClickListener);
        return new Filter2ViewHolder(holderView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
