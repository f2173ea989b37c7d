/*
 * Lists ToggleEntry items as level labels and gives the checked entry the app_basis colour as its
 * background, with a transparent background for the rest. A tap on a row's title area sends that
 * row's position and key to getMicLevel on the owning MicInfoAdapter's MicInfoCallback. That
 * callback is reached by casting callback to MicInfoLevelBinder, so callback must be one, as
 * MicInfoAdapter sets it; items must be set before binding.
 */
package com.aldetro.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import app.media.ToggleEntry;

public class MicLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ToggleEntry> items;
    public MicLevelCallback callback;

    public MicLevelAdapter() {
        throw null;
    }

    public MicLevelAdapter(int i) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mic_level, parent, false);
        return new MicLevelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MicLevelViewHolder) {
            MicLevelViewHolder micLevelViewHolder = (MicLevelViewHolder) holder;
            ToggleEntry entry = items.get(position);
            // More than one entry can be checked, and each checked entry is highlighted; the
            // adapter does not enforce a single selection.
            if (entry.checked) {
                micLevelViewHolder.levelText.setBackgroundResource(R.color.app_basis);
            } else {
                micLevelViewHolder.levelText.setBackgroundResource(R.color.transparent);
            }

            // A null key is displayed as the text "null".
            micLevelViewHolder.levelText.setText(entry.key + "");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One view type per position, so holders are not reused across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public final class MicLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final RelativeLayout titleLayout;
        public final TextView levelText;

        public MicLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.rl_main_title);
            levelText = itemView.findViewById(R.id.tv_level);
            titleLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            int position = getAdapterPosition();

            // A position of -1 means the tap landed during a pending layout update, so it is
            // skipped.
            if (viewId == R.id.rl_main_title && position >= 0){
                MicLevelCallback levelCallback = callback;
                String key = items.get(position).key;
                // The owner's callback is read at tap time, so it can be assigned after binding;
                // if it is still null, the tap is dropped quietly.
                MicInfoAdapter.MicInfoCallback infoCallback = ((MicInfoLevelBinder) levelCallback).owner.callback;
                if (infoCallback != null) {
                    infoCallback.getMicLevel(position, key);
                }
            }
        }
    }

    public interface MicLevelCallback {
    }
}
