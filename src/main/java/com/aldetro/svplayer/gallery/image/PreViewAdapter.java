/*
 * RecyclerView adapter that shows a list of image uris as padded square tiles, loading each tile
 * with Glide. The uris field is set from outside, and a list that was never set counts as zero
 * items.
 */
package com.aldetro.svplayer.gallery.image;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.media.MediaUtils;

import com.bumptech.glide.Glide;

public class PreViewAdapter extends RecyclerView.Adapter {
    public List<Uri> uris;

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        ImageViewHolder imageHolder = (ImageViewHolder) holder;

        final Uri uri = uris.get(pos);
        final ImageView imageView = imageHolder.imageView;
        Glide.with(imageView).load(uri).into(imageView);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SquareImageView imageView = new SquareImageView(parent.getContext());
        // 2dp of padding on every side leaves a gap between neighbouring grid tiles.
        int padding = MediaUtils.dpToPx(parent.getContext(), 2);
        imageView.setPadding(padding, padding, padding, padding);
        return new ImageViewHolder(imageView);
    }

    @Override
    public final int getItemCount() {
        return uris == null ? 0 : uris.size();
    }

    /**
     * Keeps the square view typed as an ImageView for binding.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(@NonNull SquareImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
