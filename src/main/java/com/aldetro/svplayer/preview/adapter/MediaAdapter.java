/*
 * Shows MediaItem entries as thumbnail rows in a RecyclerView. onCreateViewHolder inflates the row
 * layout and stores its ImageView in a ThumbViewHolder. onBindViewHolder reads the item at the
 * bound position from the inherited items list, loads its image through Glide, and attaches a
 * ClickDispatcher that carries the adapter and that position.
 */
package com.aldetro.svplayer.preview.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.preview.entity.MediaItem;

import app.media.ClickDispatcher;

//数据填充适配器
public class MediaAdapter extends BaseRecyclerAdapter<MediaItem, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ThumbViewHolder, whatever the
        // viewType.
        ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
        // Items with state 1 get a null model, so the recycled view shows the launcher placeholder
        // instead of an earlier row's image. Any other state loads the item's label as the Glide
        // model.
        if (items.get(position).state == 1) {
            Glide.with(thumbHolder.itemView.getContext())
                    .load((Bitmap) null)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_launcher))
                    .into(thumbHolder.thumb);
        } else {
            Glide.with(thumbHolder.itemView.getContext())
                    .load(items.get(position).label)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_launcher))
                    .into(thumbHolder.thumb);
        }
        // The listener is replaced on every bind, so its captured position follows whichever row
        // this holder currently shows.
        thumbHolder.thumb.setOnClickListener(new ClickDispatcher(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        ThumbViewHolder holder = new ThumbViewHolder(itemView);
        holder.thumb = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
        return holder;
    }

    /**
     * Protected, and it hands null to the base adapter as its initial data.
     */
    protected MediaAdapter() {
        super(null);
    }

    public final class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ThumbViewHolder(View itemView) {
            super(itemView);
        }
    }
}
