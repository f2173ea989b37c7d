/*
 * Lists round filter thumbnails with names and keeps one selection. The built-in click listener is
 * attached to each row in onCreateViewHolder. It moves the checked flag from the old entry to the
 * clicked one, refreshes both rows, records selectedPosition, and then reports the new entry to
 * selectionListener. checkMode picks which indicator the checked row shows.
 */
package com.aldetro.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

import app.media.ViewSpec;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * 选中监听器.
     */
    public interface SelectionListener {
        void onSelected(ViewSpec item, int selectedPos);
    }

    /**
     * View holders.
     */
    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        /**
         * 图片.
         */
        public final ImageView image;

        public final ImageView beautySelectIcon;

        public final View selectView;

        public final ImageView checkIcon;

        /**
         * 名字.
         */
        public final TextView nameText;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            beautySelectIcon = itemView.findViewById(R.id.beauty_select);
            selectView = itemView.findViewById(R.id.view_select);
            checkIcon = itemView.findViewById(R.id.view_check);
            nameText = itemView.findViewById(R.id.tv_filter_name);
        }
    }

    /**
     * 选项列表.
     */
    public final ArrayList items = new ArrayList();

    /**
     * 是否为选择模式.
     */
    public boolean checkMode = true;

    /**
     * 选中的位置.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * 项目点击监听器.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View v) {
                final int position;
            // Only a row's root view carries RecyclerView layout params, so a click from any other
            // view is ignored.
            if (v.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
            } else {
                return;
            }
            // NO_POSITION means the row has no current adapter position, so there is nothing to
            // select.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicking the row that is already selected does nothing and fires no callback.
            if (position == selectedPosition) {
                return;
            }
            final var items = FilterAdapter.this.items;
            var newSelected = (ViewSpec) items.get(position);
            var oldSelectedPosition = selectedPosition;
            // selectedPosition starts as NO_POSITION, so the first selection has no old entry to
            // uncheck.
            if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                ((ViewSpec) items.get(oldSelectedPosition)).checked = false;
                // Refreshes the old row before selectedPosition is moved to the new one.
                notifyItemChanged(selectedPosition);
            }
            newSelected.checked = true;
            FilterAdapter.this.notifyItemChanged(position);
            selectedPosition = position;
            // The callback runs after the flags and position are updated, so it sees the new
            // state.
            final var callback = selectionListener;
            if (callback != null) {
                callback.onSelected(newSelected, position);
            }
        }
    };

    /**
     * 选中监听器.
     */
    @Nullable
    public SelectionListener selectionListener;

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final var holder1 = (FilterViewHolder) holder;
        final var item = (ViewSpec) items.get(position);

        holder1.nameText.setText(item.text);
        final var imageView = holder1.image;
        // Thumbnails are cropped to a circle.
        RequestBuilder requestBuilder = Glide.with(imageView).load(item.resId).transform(new CircleCrop());
        ((RequestBuilder) requestBuilder.dontAnimate()).into(imageView);
        // All three indicators are hidden first because rows are recycled. Only a checked entry
        // turns one back on.
        holder1.beautySelectIcon.setVisibility(View.GONE);
        holder1.selectView.setVisibility(View.GONE);
        holder1.checkIcon.setVisibility(View.GONE);
        if (item.checked) {
            // When checkMode is true, the checked row shows the overlay and check icon; when
            // false, it shows the beauty select icon.
            if (checkMode) {
                holder1.selectView.setVisibility(View.VISIBLE);
                holder1.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.beautySelectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int type) {
        final var holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_filter, parent, false);
        holderView.setOnClickListener(itemClickListener);
        return new FilterViewHolder(holderView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
