package com.aldetro.svplayer.gallery.image.matisse.internal.ui.adapter;

import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Album;
import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Item;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.ImageDecodeOptions;
import support.data.lib.app.common.SelectedItemCollection;

/**
 * One square cell per media item: tapping the picture opens the preview (MediaClickListener), tapping
 * the corner mark selects or unselects it, up to the spec's maxSelectable, and tells the CheckStateListener.
 */
public final class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.Holder> {
    public final SelectedItemCollection selectedCollection;
    public final Album album;
    public final CheckStateListener checkStateListener;
    public final MediaClickListener mediaClickListener;
    public Cursor cursor;

    public interface MediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface CheckStateListener {
        void onSelectionUpdate();
    }

    /** Matisse's photo-capture hook; this picker offers no capture, so it has nothing to call. */
    public interface SelectionListener {
    }

    public AlbumMediaAdapter(SelectedItemCollection selectedCollection, Album album, CheckStateListener checkStateListener,
                             MediaClickListener mediaClickListener) {
        this.selectedCollection = selectedCollection;
        this.album = album;
        this.checkStateListener = checkStateListener;
        this.mediaClickListener = mediaClickListener;
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        cursor.moveToPosition(position);
        Item item = Item.valueOf(cursor);
        Glide.with(holder.thumbnail).load(item.uri).centerCrop().into(holder.thumbnail);
        int index = new ArrayList<>(selectedCollection.items).indexOf(item);
        holder.check.setText(index < 0 ? "" : ImageDecodeOptions.InstanceHolder.INSTANCE.countable ? String.valueOf(index + 1) : "✓");
        holder.check.setBackgroundColor(index < 0 ? 0x66000000 : 0xFF2196F3);
        holder.thumbnail.setOnClickListener(v -> mediaClickListener.onMediaClick(album, item, holder.getAdapterPosition()));
        holder.check.setOnClickListener(v -> {
            long duration = item.isImage() ? ImageDecodeOptions.InstanceHolder.INSTANCE.imageDuration : item.duration;
            if (selectedCollection.items.remove(item)) {
                selectedCollection.duration -= duration;
            } else if (selectedCollection.items.size() < ImageDecodeOptions.InstanceHolder.INSTANCE.maxSelectable) {
                selectedCollection.items.add(item);
                selectedCollection.duration += duration;
            } else {
                return;
            }
            notifyDataSetChanged();
            checkStateListener.onSelectionUpdate();
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView check;

        public Holder(FrameLayout cell) {
            super(cell);
            int size = cell.getResources().getDisplayMetrics().widthPixels / ImageDecodeOptions.InstanceHolder.INSTANCE.spanCount;
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            thumbnail = new ImageView(cell.getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(size, size));
            check = new TextView(cell.getContext());
            check.setTextColor(Color.WHITE);
            check.setGravity(Gravity.CENTER);
            cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        }
    }
}
