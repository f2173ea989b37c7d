/*
 * Adapter for a horizontal list of filter items in which one item at a time can be selected. A
 * shared click listener finds the tapped row's adapter position, clears the old item's selected
 * flag, sets the new one, and rebinds both rows. The selected state lives in the FilterBean
 * objects and is mirrored by selectedPosition, so both must change together. Each bind draws a
 * round thumbnail and shows one of two selection indicators, chosen by mCheckMode.
 */
package com.aldetro.svplayer.common.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.data.FilterBean;

import java.util.ArrayList;

import app.media.MediaUtils;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * True shows the select overlay plus check mark on the selected item; false shows only
     * beautySelect.
     */
    public boolean mCheckMode = true;
    /**
     * -1 equals RecyclerView.NO_POSITION and means nothing is selected; code that selects an item
     * without a click must keep this in step with the beans' flags.
     */
    public int selectedPosition = -1;
    public boolean initialized;
    public final ArrayList<FilterBean> items = new ArrayList<>();
    @Nullable
    public FilterSelectListener listener;

    public interface FilterSelectListener {
        void onItemSelected(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterBean data = items.get(position);
        holder.bindData(data, mCheckMode);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capture_filter, parent, false);
        // One listener instance serves every row; the row is identified from its layout params at
        // click time instead of being captured at creation.
        view.setOnClickListener(itemClickListener);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                int pos = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                // Tapping the item that is already selected does nothing, so a click never clears
                // the selection.
                if (pos != RecyclerView.NO_POSITION && pos != selectedPosition) {
                    FilterBean data = items.get(pos);
                    // The previous item is cleared and rebound first so that only one row shows as
                    // selected.
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        items.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    data.setSelected(true);
                    notifyItemChanged(pos);
                    selectedPosition = pos;

                    // The listener runs after the state is updated, so it sees the new
                    // selectedPosition.
                    if (listener != null)
                        listener.onItemSelected(pos);
                }
            }
        }
    };

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView nameText;
        public final ImageView beautySelect;
        public final View selectView;
        public final ImageView checkView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.beautySelect = itemView.findViewById(R.id.beauty_select);
            this.selectView = itemView.findViewById(R.id.view_select);
            this.checkView = itemView.findViewById(R.id.view_check);
            this.nameText = itemView.findViewById(R.id.tv_filter_name);
        }

        void bindData(FilterBean data, boolean mCheckMode) {
            String name = data.getName();
            nameText.setText(name);
            // A drawable resource looked up by imageName takes priority; the icon int is used only
            // when imageName is null or empty.
            if (!TextUtils.isEmpty(data.getImageName())) {
                Glide.with(imageView).load(MediaUtils.getDrawableId(data.getImageName())).transform(new CircleCrop()).dontAnimate().into(imageView);
            } else {
                Glide.with(imageView).load(data.getIcon()).transform(new CircleCrop()).dontAnimate().into(imageView);
            }

            // All indicators are hidden first because views are recycled and may still show a
            // previous item's state.
            beautySelect.setVisibility(View.GONE);
            selectView.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);

            if (data.isSelected()) {
                if (mCheckMode) {
                    selectView.setVisibility(View.VISIBLE);
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    beautySelect.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
