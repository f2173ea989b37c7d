/*
 * Shows frame thumbnails whose widths come from each FrameEntity. Binding stores the row position
 * as a view tag, and onClick reads that tag back to tell the listener which frame was tapped.
 * Images load by path, videos from a bitmap the entity already holds, and other items as a
 * resource id parsed from the path.
 */
package com.aldetro.svplayer.clip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.entity.FrameEntity;

import java.util.concurrent.ConcurrentHashMap;

import app.media.MetadataHolder;

public class MultiFrameAdapter extends BaseRecyclerAdapter<FrameEntity, RecyclerView.ViewHolder> implements View.OnClickListener {

    public MultiFrameAdapter(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
        // onClick reads this tag, so it reports the position the row had when it was last bound.
        frameViewHolder.itemView.setTag(R.id.basic_tag_cache, position);
        FrameEntity sequenceBean = getItem(position);

        ViewGroup.LayoutParams layoutParams = frameViewHolder.itemView.getLayoutParams();
        // Each row takes its width straight from the entity, changing the existing layout params
        // in place.
        layoutParams.width = sequenceBean.getWidth();
        RequestBuilder<Drawable> builder;
        if (sequenceBean.isImage()) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.drawable_default);
            builder = Glide.with(context).load(sequenceBean.getFilePath()).apply(options.centerCrop()
            );
        } else if (sequenceBean.isVideo()) {
            // Video frames are not decoded here; the entity supplies the bitmap, and dontAnimate
            // turns off Glide's transition so it appears at once.
            builder = Glide.with(context).load(sequenceBean.getBitmap()).placeholder(R.drawable.drawable_default).dontAnimate().centerCrop();

        } else {
            // Requires the path to be an integer resource id; parseInt throws
            // NumberFormatException otherwise.
            builder = Glide.with(context).load(Integer.parseInt(sequenceBean.getFilePath()))
                    .placeholder(R.drawable.drawable_default);
        }
        builder.into(frameViewHolder.imageView);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sequece_view, parent, false);
        // Every row shares the adapter as its click listener.
        view.setOnClickListener(this);
        FrameViewHolder frameViewHolder = new FrameViewHolder(view);
        frameViewHolder.imageView = view.findViewById(R.id.iv_image);
        return frameViewHolder;
    }

    public ConcurrentHashMap<String, MetadataHolder> frameCache;

    @Override
    public final void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            // Unboxing the tag assumes the row was bound at least once.
            int position = (Integer) v.getTag(R.id.basic_tag_cache);
            listener.onItemSelected(v, position);
        }
    }

    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        /**
         * 缩略图
         */
        public ImageView imageView;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public OnFrameClickListener listener;

    public interface OnFrameClickListener {
        void onItemSelected(View view, int position);
    }
}
