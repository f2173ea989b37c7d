/*
 * Lists ToggleEntry items, each row showing the entry's key and a check icon when the entry is
 * checked. A tap on a row's title area passes that position and key to MicItemView.selectLevel.
 * The MicItemView comes from the callback, which must be a CallbackAdapter whose target is a
 * MicItemView, or the casts in onClick throw ClassCastException. items and callback must be
 * assigned before binding and tapping.
 */
package com.aldetro.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.MicItemView;

import java.util.List;

import app.media.CallbackAdapter;
import app.media.ToggleEntry;

public class MicItemInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ToggleEntry> items;
    public MicItemCallback callback;

    public MicItemInfoAdapter() {
        throw null;
    }

    public MicItemInfoAdapter(int i) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mic_item, parent, false);
        return new MicItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MicItemViewHolder) {
            MicItemViewHolder micItemViewHolder = (MicItemViewHolder) holder;
            ToggleEntry entry = items.get(position);
            // Both branches set the visibility, so a rebound row never keeps a stale check mark.
            if (entry.checked) {
                micItemViewHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                micItemViewHolder.checkedIcon.setVisibility(View.GONE);
            }

            // Concatenating with "" shows the text "null" when the key is null, instead of
            // throwing.
            micItemViewHolder.levelText.setText(entry.key + "");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One view type per position, so holders are not shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public final class MicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final RelativeLayout titleLayout;
        public final TextView levelText;
        public final ImageView checkedIcon;

        public MicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.rl_main_title);
            levelText = itemView.findViewById(R.id.tv_level);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
            // Only the title layout is registered, which is why onClick accepts only that view's
            // id.
            titleLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            int position = getAdapterPosition();

            // getAdapterPosition returns -1 while an update is still being laid out, so those taps
            // are ignored rather than indexing items with -1.
            if (viewId == R.id.rl_main_title && position >= 0){
                MicItemCallback itemCallback = callback;
                String key = items.get(position).key;
                // The callback is reached through a cast chain rather than through the empty
                // MicItemCallback interface; the selection is handled by MicItemView.
                MicItemView micItemView = (MicItemView) ((CallbackAdapter) itemCallback).target;
                MicItemView.selectLevel(micItemView, position, key);
            }
        }
    }

    public interface MicItemCallback {

    }
}
