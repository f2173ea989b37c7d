/*
 * Binds Media entries to album grid cells through BaseRecyclerAdapter's bindItem hook. Each cell
 * loads a thumbnail from the media's file path with Glide. For mediaType 0 the cell also shows a
 * play overlay and a duration text, and every other type hides both.
 */
package com.aldetro.photo.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldetro.photo.adapter.BaseRecyclerAdapter;
import com.aldetro.photo.adapter.BaseRecyclerHolder;
import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.DurationFormats;

public class AlbumMediaAdapter extends BaseRecyclerAdapter {

    public AlbumMediaAdapter() {
        super(null, 0);
        // Always fails; the (List, int) constructor is the usable one.
        throw null;
    }

    public AlbumMediaAdapter(List items, int itemLayoutId) {
        super(items, itemLayoutId);
    }

    @Override
    public void bindItem(BaseRecyclerHolder holder, Object data, int position) {
        Media item = (Media) data;
        ImageView imageView = (ImageView) holder.findView(R.id.iv_img);
        TextView mDuration = (TextView) holder.findView(R.id.tv_duration);
        String imgUrl = item.path;
        // The same load-error image serves as the placeholder during loading and as the fallback
        // when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_load_error)
                .error(R.mipmap.ic_load_error);
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
        View rlPlay = holder.findView(R.id.rl_play);
        int mediaType = item.mediaType;
        // Both branches set visibility explicitly, since a reused cell keeps whatever its previous
        // bind set; a cell last bound to type 0 would otherwise keep its overlay.
        if (mediaType == 0) {
            rlPlay.setVisibility(View.VISIBLE);
            mDuration.setVisibility(View.VISIBLE);
            long duration = item.duration;
            String durationText;
            // Durations above 1000 go through the shared formatter, and if it throws the cell
            // shows "0:00" instead of failing the bind.
            if (duration > 1000L) {
                try {
                    durationText = DurationFormats.timeFormat.format(Long.valueOf(duration));
                } catch (Exception e) {
                    e.printStackTrace();
                    durationText = "0:00";
                }
            } else {
                // Manual "mm:ss" formatting
                long minutes = duration / 60000L;
                // Only durations up to 1000 reach this branch, so minutes is 0 and seconds rounds
                // to 0 or 1. For example, 900 gives round(0.9) = 1 and prints "00:01", and 400
                // gives "00:00".
                long seconds = Math.round(duration % 60000L / 1000.0F);
                String prefix = (minutes < 10L ? "0" : "") + minutes + ":";
                durationText = (seconds < 10L ? prefix + "0" : prefix) + seconds;
            }
            mDuration.setText(durationText);
        } else {
            rlPlay.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
        }
    }
}
