/*
 * Lists ResourceInfo entries, each shown as a round icon and a name, and reports taps on an entry
 * to appClickListener. One shared click handler is attached to every item view in
 * onCreateViewHolder. On a click it reads the view's current adapter position from its
 * RecyclerView layout params and passes on the ResourceInfo at that position in apps. Views are
 * looked up once per holder at creation, so binding only sets the image and the text.
 */
package com.aldetro.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.media.ResourceInfo;

public class TrackerAppAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list shows nothing until entries are added and the adapter is notified.
     */
    public List<ResourceInfo> apps = new ArrayList<>();
    @Nullable
    public AppClickListener appClickListener;
    /**
     * All item views share this handler, so it finds the item from the view's layout params rather
     * than from a position captured at bind time, which would go stale after inserts or removals.
     */
    public final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // NO_POSITION means the view no longer maps to an item, as during a removal, and
                // such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    ResourceInfo app = apps.get(position);
                    if (appClickListener != null) {
                        appClickListener.onAppClick(app);
                    }
                }
            }
        }
    };
    /**
     * Opaque black by default. Setting it to 0 keeps the title colour from the layout, because 0
     * skips setTextColor. It is read only when holders are created, so a change affects only
     * holders created afterwards.
     */
    public int titleColor = 0xFF000000;

    public interface AppClickListener {
        void onAppClick(ResourceInfo app);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tracker_app, viewGroup, false);
        itemView.setOnClickListener(itemClickHandler);
        TrackerViewHolder trackerViewHolder = new TrackerViewHolder(itemView);
        trackerViewHolder.icon = itemView.findViewById(R.id.cb_icon);
        trackerViewHolder.title = itemView.findViewById(R.id.tv_title);
        if (titleColor != 0) {
            trackerViewHolder.title.setTextColor(titleColor);
        }

        return trackerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrackerViewHolder trackerViewHolder = (TrackerViewHolder) holder;
        // The size field of ResourceInfo is passed as the drawable resource id for the icon.
        int icon = apps.get(position).size;
        String title = apps.get(position).name;
        trackerViewHolder.icon.setImageResource(icon);
        trackerViewHolder.title.setText(title);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public final class TrackerViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView icon;
        public TextView title;

        public TrackerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
