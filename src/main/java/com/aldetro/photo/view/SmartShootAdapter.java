/*
 * Supplies list items for a RecyclerView, each inflated from a layout that holds an image view and
 * a video player view. onCreateViewHolder inflates the item layout without attaching it to the
 * parent and looks up both views. The holder class only wraps the item view and keeps no fields of
 * its own.
 */
package com.aldetro.photo.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.aldetro.photo.velronorGimbal.R;

public class SmartShootAdapter extends RecyclerView.Adapter<SmartShootAdapter.SmartShootViewHolder> {

    public final class SmartShootViewHolder extends RecyclerView.ViewHolder {

        public SmartShootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public SmartShootViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the item to the RecyclerView, which adds it later itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_samrt_shoot_item, parent, false);
        new SmartShootAdapter.SmartShootViewHolder(view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        BaseVideoView videoView = (BaseVideoView) view.findViewById(R.id.videoView);
        throw null;
    }

    @Override
    public void onBindViewHolder(SmartShootViewHolder holder, @SuppressLint("RecyclerView") int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

}
