/*
 * Shows StoryItem entries as cards, each with an image resource and a title, in a RecyclerView.
 * onCreateViewHolder inflates item_story and wraps it in a StoryViewHolder, onBindViewHolder fills
 * that holder from items at the given position, and a tap on the rl_container card reaches
 * itemClickListener with the adapter position. items must be assigned before the RecyclerView asks
 * for the count or binds, since getItemCount and onBindViewHolder read it directly.
 */
package com.aldetro.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.StoryItem;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List order is display order, and the index passed to the listener points into this list.
     */
    public List<StoryItem> items;
    /**
     * Optional; while it is null, taps are ignored.
     */
    public ItemClickListener itemClickListener;

    public StoryAdapter() {
        // Always fails; the int constructor is the usable one.
        throw null;
    }

    public StoryAdapter(int i) {
    }

    public interface ItemClickListener {
        void onClickItem(int i);
    }

    /**
     * Looks up the icon and title views once when created, and acts as the click listener of the
     * rl_container card.
     */
    public final class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;

        public StoryViewHolder(View itemView) {
            super(itemView);

            CardView container = itemView.findViewById(R.id.rl_container);
            icon = itemView.findViewById(R.id.iv_show);
            title = itemView.findViewById(R.id.tv_title);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is negative (NO_POSITION) while the item is being removed or
            // before a pending update is laid out, so such taps are dropped instead of passing a
            // stale index.
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onClickItem(getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StoryViewHolder instances.
        StoryViewHolder nHolder = (StoryViewHolder) holder;
        StoryItem item = items.get(position);
        nHolder.title.setText(item.title);
        nHolder.icon.setImageResource(item.iconResId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        return new StoryViewHolder(view);
    }
}
