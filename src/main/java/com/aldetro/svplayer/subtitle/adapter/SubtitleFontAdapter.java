/*
 * Lists subtitle fonts, where each item is a StringPair of display name and font path, and each
 * row is drawn in its own typeface loaded from a file or assets and cached by path. A click moves
 * the highlight and, through the listener's CallbackAdapter target, sets the chosen font on the
 * SubtitleStyleFragment's sticker, then re-seeks the shared player.
 */
package com.aldetro.svplayer.subtitle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.base.BaseRecyclerAdapter;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.subtitle.fragment.SubtitleStyleFragment;

import java.io.File;

import app.media.CallbackAdapter;
import app.media.SettingsRegistry;
import app.media.StringPair;

public class SubtitleFontAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    public interface OnFontSelectedListener {

    }

    public static final class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView fontText;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            this.fontText = itemView.findViewById(R.id.item_subtitle_font_tv);
        }
    }

    /**
     * Defaults to 0, so the first row is highlighted before any click.
     */
    public int selectedPosition;

    /**
     * onClick casts this to CallbackAdapter and its target to SubtitleStyleFragment, so any other
     * listener type throws there.
     */
    public OnFontSelectedListener listener;

    /**
     * Created lazily on first bind and holds up to 32 typefaces keyed by path.
     */
    public LruCache<String, Typeface> typefaceCache;

    public SubtitleFontAdapter(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        StringPair nameAndFile = (StringPair) getItem(position);


        Typeface face = null;
        String path = nameAndFile.second;
        File file;
        // An empty path or a directory leaves face null, so the row uses the default typeface.
        if (!TextUtils.isEmpty(path) && !(file = new File(path)).isDirectory()) {
            if (typefaceCache == null) {
                typefaceCache = new LruCache<>(32);
            }
            face = typefaceCache.get(path);
            if (face == null) {
                // A file present on disk wins; otherwise the same string is treated as an asset
                // path.
                if (file.exists()) {
                    face = Typeface.createFromFile(path);
                } else {
                    face = Typeface.createFromAsset(context.getAssets(), path);
                }
                typefaceCache.put(path, face);
            }
        }

        viewHolder.fontText.setTypeface(face);
        viewHolder.fontText.setText(nameAndFile.first);
        if (selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.background_subtitle_font);
        } else {
            viewHolder.itemView.setBackground(null);
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int position = ((RecyclerView.LayoutParams) layoutParams).getViewAdapterPosition();
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = position;
            notifyItemChanged(this.selectedPosition);
            // A -1 position clears the highlight without changing the font.
            if (position < 0) {
                return;
            }
            SubtitleStyleFragment fragment = (SubtitleStyleFragment) ((CallbackAdapter)listener).target;
            fragment.sticker.setTextFont(((StringPair) fragment.fontAdapter.getItem(position)).second);
            // Seeks the player to its own current position, so the playback time stays the same.
            SettingsRegistry.getSettings().seekTo(SettingsRegistry.getSettings().getCurrentPosition());
        }

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle_text_font, parent, false);
        inflate.setOnClickListener(this);
        return new FontViewHolder(inflate);
    }
}
