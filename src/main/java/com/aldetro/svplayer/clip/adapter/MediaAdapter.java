/*
 * Binds media items into thumbnail rows with duration labels and tracks one highlighted row. Glide
 * loads images by path, videos as a single frame, and anything else as a resource id parsed from
 * the path. Clicks and long clicks move the highlight by rebinding the old and new rows; a click
 * with a listener set also tells EditVideoModel to loop that item.
 */
package com.aldetro.svplayer.clip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.entity.MediaBean;

import app.media.DurationFormatter;
import app.media.EditVideoModel;

public class MediaAdapter extends BaseRecyclerAdapter<MediaBean, RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    public MediaAdapter(Context context) {
        super(context);
    }

    /**
     * 选中的条目位置
     */
    public int selectedPosition = 0;
    /**
     * Only checked for null in onClick; the interface declares no methods, so setting any instance
     * just enables the loop call.
     */
    public OnItemSelectListener listener;

    public interface OnItemSelectListener {

    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        MediaBean item = getItem(position);
        RequestBuilder<Drawable> requestBuilder;
        RequestBuilder<Drawable> builder;
        if (item.isImage()) {
            requestBuilder = Glide.with(mediaViewHolder.itemView.getContext())
                    .load(item.getFilePath());
            RequestOptions options = new RequestOptions().placeholder(R.drawable.drawable_default);
            builder = requestBuilder.apply(options.centerCrop());
        } else if (item.isVideo()) {
            // frameOf takes microseconds: a selected start of 2000 ms becomes (2000 + 500) × 1000
            // = 2,500,000 µs, and OPTION_CLOSEST asks for the frame nearest that time rather than
            // a nearby sync frame.
            RequestOptions options = RequestOptions.frameOf(
                            (item.getSelectedStartTime() + 500L) * 1000L)
                    .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                .transform(new VideoThumbTransform(mediaViewHolder));
            options.placeholder(R.drawable.drawable_default);
            builder = Glide.with(mediaViewHolder.itemView.getContext())
                    .load(item.getFilePath())
                        .apply(options.centerCrop());
        } else {
            // This branch requires the path to hold an integer resource id; parseInt throws
            // NumberFormatException otherwise.
            requestBuilder = Glide.with(mediaViewHolder.itemView.getContext())
                    .load(Integer.parseInt(item.getFilePath()));
            RequestOptions options = new RequestOptions().placeholder(R.drawable.drawable_default);
            builder = requestBuilder.apply(options);
        }
        builder.into(mediaViewHolder.thumbView);
        // Every bind sets or clears the background, so recycled rows never keep a stale highlight.
        if (position == selectedPosition) {
            mediaViewHolder.itemView.setBackgroundResource(R.drawable.background_sort_video);
        } else {
            mediaViewHolder.itemView.setBackground(null);
        }
        mediaViewHolder.durationView.setText(DurationFormatter.format((int) item.getSelectedDurationTime()));
    }

    @Override
    public final void onClick(View v) {
        int oldPosition = selectedPosition;
        selectedPosition = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewLayoutPosition();
        // Both the old and new rows are rebound so the highlight moves; when they are equal the
        // same row is notified twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        if (listener != null) {
            MediaBean item = getItem(selectedPosition);
            // The item is matched in EditVideoModel's full media list with indexOf, which yields
            // -1 when that list holds no equal bean.
            EditVideoModel.getInstance().setLoopVideo(EditVideoModel.getInstance().getAllMedias().indexOf(item), false);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        // The adapter itself is the click and long-click listener for every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
        mediaViewHolder.thumbView = view.findViewById(R.id.iv_video_thumb);
        mediaViewHolder.durationView = view.findViewById(R.id.tv_video_duration);
        return mediaViewHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        int oldPosition = selectedPosition;
        selectedPosition = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewLayoutPosition();
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        // Returning false leaves the long press unconsumed, so the platform may still deliver
        // onClick when the finger lifts.
        return false;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * 缩略图
         */
        public ImageView thumbView;
        /**
         * 视频时长文本
         */
        public TextView durationView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
