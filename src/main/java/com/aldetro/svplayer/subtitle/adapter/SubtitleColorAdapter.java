/*
 * Shows subtitle colour swatches, where each item is an integer colour painted into the swatch's
 * GradientDrawable background, with at most one row highlighted. A click redraws the old and new
 * selected rows and reports the clicked position to the listener.
 */
package com.aldetro.svplayer.subtitle.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;

public class SubtitleColorAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    /**
     * -1 means no selection, so the first click calls notifyItemChanged(-1) for the old row.
     */
    public int selectedPosition = -1;

    public OnColorSelectedListener listener;

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {

        public final ImageView colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.item_subtitle_color_iv);
        }
    }

    public SubtitleColorAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        int color = (int) getItem(position);
        GradientDrawable drawable = (GradientDrawable) viewHolder.colorView.getBackground();
        // A black swatch gets a 2-pixel grey outline; every other colour clears the stroke, which
        // matters because holders are recycled between colours.
        if (color == Color.parseColor("#000000")) {
            drawable.setStroke(2, 0xFF999999);
        } else {
            drawable.setStroke(0, 0);
        }
        drawable.setColor(color);
        // Colour 0, fully transparent, gets an overlay image; others clear it so a recycled holder
        // does not keep the overlay.
        if (color == 0) {
            viewHolder.colorView.setImageResource(R.drawable.item_stroke_transparent);
        } else {
            viewHolder.colorView.setImageDrawable(null);
        }
        if (selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.background_subtitle_color_select);
        } else {
            viewHolder.itemView.setBackground(null);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle_text_color, parent, false);
        inflate.setOnClickListener(this);
        return new ColorViewHolder(inflate);
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, clicks change nothing, not even the highlight.
        if (listener != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int position = ((RecyclerView.LayoutParams) layoutParams).getViewAdapterPosition();
            this.notifyItemChanged(this.selectedPosition);
            this.selectedPosition = position;
            this.notifyItemChanged(this.selectedPosition);
            // During layout changes the adapter position can be -1; the selection is then cleared
            // and the listener is not told.
            if (position < 0) {
                return;
            }
            this.listener.onColorSelected(position);
        }
    }
}
