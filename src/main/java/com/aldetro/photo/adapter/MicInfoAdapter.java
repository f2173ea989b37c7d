/*
 * Renders MicInfo rows in a RecyclerView and picks each row's controls from its micType. Most
 * types get a seek bar with its value as text, MIKE_ADD and MUSIC also get a switch, and
 * NOISE_REDUCTION gets a horizontal nested list of levelItems instead. User input leaves through
 * MicInfoCallback: seek-bar drags go to getMicTypeProgress, switch presses go to getMikeAdd or
 * getMusicMix, and nested-list taps reach getMicLevel through MicLevelAdapter and
 * MicInfoLevelBinder. The public fields micInfos, levelItems and callback have to be assigned
 * before the list binds.
 */
package com.aldetro.photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.MicInfo;
import app.media.MicType;
import app.media.ScreenUtils;
import app.media.ToggleEntry;

public class MicInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; getItemCount and onBindViewHolder read it directly, so it must be
     * non-null once the adapter is attached.
     */
    public List<MicInfo> micInfos;
    /**
     * Must be set before the user can drag or press, because the seek-bar and switch listeners
     * call it without checking for null; only initAdapterView is guarded.
     */
    public MicInfoCallback callback;
    /**
     * Handed by reference to every nested MicLevelAdapter built for a NOISE_REDUCTION row, so
     * those lists show whatever this list holds when they bind.
     */
    public List<ToggleEntry> levelItems;

    public MicInfoAdapter() {
        throw null;
    }

    public MicInfoAdapter(int i) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Child views are looked up once here and stored on the holder, so binding never searches
        // the view tree.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mic, parent, false);
        MicInfoViewHolder micInfoViewHolder = new MicInfoViewHolder(itemView);
        micInfoViewHolder.detailsMainLayout = itemView.findViewById(R.id.rl_main_details);
        RelativeLayout rlMain = itemView.findViewById(R.id.rl_main);
        micInfoViewHolder.titleView = itemView.findViewById(R.id.tv_name);
        micInfoViewHolder.progressLayout = itemView.findViewById(R.id.rl_progress);
        micInfoViewHolder.seekBar = itemView.findViewById(R.id.seekBar);
        micInfoViewHolder.progressText = itemView.findViewById(R.id.tv_progress);
        micInfoViewHolder.detailsLayout = itemView.findViewById(R.id.rl_details);
        micInfoViewHolder.detailsText = itemView.findViewById(R.id.tv_details);
        micInfoViewHolder.switchView = itemView.findViewById(R.id.iv_switch);
        micInfoViewHolder.micLevelLayout = itemView.findViewById(R.id.rl_mic_level);
        micInfoViewHolder.levelRecycler = itemView.findViewById(R.id.rv_level);
        return micInfoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MicInfoViewHolder) {
            final MicInfoViewHolder micInfoViewHolder = (MicInfoViewHolder) holder;

            final MicInfo info = micInfos.get(position);
            micInfoViewHolder.titleView.setText(info.name);

            // Every bind first restores the seek-bar layout and hides the level list; only the
            // NOISE_REDUCTION branch below reverses this, so a rebound holder never keeps another
            // type's layout.
            micInfoViewHolder.progressLayout.setVisibility(View.VISIBLE);
            micInfoViewHolder.micLevelLayout.setVisibility(View.GONE);
            micInfoViewHolder.detailsMainLayout.setVisibility(View.VISIBLE);

            // The range is 0..100 unless the row is MUSIC, which uses gain..maxLevel, e.g. gain 10
            // and maxLevel 60 give 10..60. SeekBar.setMin exists only from API 26, so on older
            // devices the lower bound stays 0 even for MUSIC.
            int max = 100;
            if (info.micType == MicType.MUSIC) {
                max = info.maxLevel;
            }
            micInfoViewHolder.seekBar.setMax(max);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int min;
                if (info.micType == MicType.MUSIC) {
                    min = info.gain;
                } else {
                    min = 0;
                }
                micInfoViewHolder.seekBar.setMin(min);
            }
            // For MIKE_ADD, state "1" means switch off with an enabled seek bar, and any other
            // state means switch on with a greyed, disabled seek bar. state must be non-null
            // because equals is called on it.
            if (info.micType == MicType.MIKE_ADD) {
                micInfoViewHolder.detailsLayout.setVisibility(View.VISIBLE);
                micInfoViewHolder.detailsText.setText(info.title);
                micInfoViewHolder.seekBar.setProgress(info.progress);
                micInfoViewHolder.progressText.setText(info.progress + "");
                micInfoViewHolder.switchView.setEnabled(true);
                if (info.state.equals("1")) {
                    micInfoViewHolder.switchView.setChecked(false);
                    applySeekBarStyle(micInfoViewHolder.seekBar, true, micInfoViewHolder.itemView.getContext());
                } else {
                    micInfoViewHolder.switchView.setChecked(true);
                    applySeekBarStyle(micInfoViewHolder.seekBar, false, micInfoViewHolder.itemView.getContext());
                }
            } else if (info.micType == MicType.CHECK_LISTENER) {
                applySeekBarStyle(micInfoViewHolder.seekBar, true, micInfoViewHolder.itemView.getContext());
                micInfoViewHolder.detailsLayout.setVisibility(View.GONE);
                micInfoViewHolder.seekBar.setProgress(info.progress);
                micInfoViewHolder.progressText.setText(info.progress + "");
            } else if (info.micType == MicType.SOUND_MIX) {
                applySeekBarStyle(micInfoViewHolder.seekBar, true, micInfoViewHolder.itemView.getContext());
                micInfoViewHolder.detailsLayout.setVisibility(View.GONE);
                micInfoViewHolder.seekBar.setProgress(info.progress);
                micInfoViewHolder.progressText.setText(info.progress + "");
            } else if (info.micType == MicType.NOISE_REDUCTION) {
                micInfoViewHolder.detailsLayout.setVisibility(View.GONE);

                micInfoViewHolder.progressLayout.setVisibility(View.GONE);
                micInfoViewHolder.micLevelLayout.setVisibility(View.VISIBLE);

                micInfoViewHolder.detailsMainLayout.setVisibility(View.GONE);

                RecyclerView levelRecycler = micInfoViewHolder.levelRecycler;
                Context context = micInfoViewHolder.itemView.getContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                levelRecycler.setLayoutManager(layoutManager);
                MicLevelAdapter micLevelAdapter = new MicLevelAdapter(0);
                new ArrayList<>();
                micLevelAdapter.items = levelItems;
                micLevelAdapter.callback = new MicInfoLevelBinder(this);
                levelRecycler.setAdapter(micLevelAdapter);
            } else if (info.micType == MicType.MUSIC) {
                applySeekBarStyle(micInfoViewHolder.seekBar, true, micInfoViewHolder.itemView.getContext());
                micInfoViewHolder.detailsLayout.setVisibility(View.VISIBLE);
                micInfoViewHolder.seekBar.setProgress(info.progress);
                micInfoViewHolder.progressText.setText(info.progress + "");
                micInfoViewHolder.detailsText.setText(info.title);
                micInfoViewHolder.switchView.setEnabled(true);
                if (info.state.equals("1")) {
                    micInfoViewHolder.switchView.setChecked(false);
                } else {
                    micInfoViewHolder.switchView.setChecked(true);
                }
            }
            // The title is sized to 15% of the screen width at full height (-1 is MATCH_PARENT),
            // e.g. a 1080 px wide screen gives 162 px. initScreen runs with the view's context
            // before the width is read.
            View view = micInfoViewHolder.titleView;
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width;
            ScreenUtils.initScreen(view.getContext());
            width = (int) (ScreenUtils.getScreenWidth(view.getContext()) * 0.15 );
            layoutParams.width = width;
            layoutParams.height = -1;
            view.setLayoutParams(layoutParams);
            // Runs after the defaults above, so the callback can override the text or the seek bar
            // for this micType.
            if (callback != null) {
                callback.initAdapterView(info.micType, micInfoViewHolder.progressText, micInfoViewHolder.seekBar);
            }

            // The listener is replaced on every bind. Only drags with fromUser set are reported,
            // so the setProgress calls above are not echoed back to the callback.
            micInfoViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        callback.getMicTypeProgress(info.micType, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The isPressed check drops changes made by setChecked during a later rebind, so only
            // touches are reported. MIKE_ADD and MUSIC forward the new state as is, and other
            // types ignore the switch.
            micInfoViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (info.micType == MicType.MIKE_ADD) {
                        callback.getMikeAdd(isChecked);
                    } else if (info.micType == MicType.MUSIC) {
                        callback.getMusicMix(isChecked);
                    }

                }
            });
        }
    }

    /**
     * Using the position as the view type gives each row its own recycling pool, so a holder is
     * only ever rebound to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return micInfos.size();
    }

    /**
     * Sets the seek bar's enabled state and swaps its thumb and track between the normal and
     * "disable" drawables. The only call with false comes from MIKE_ADD rows whose state is not
     * "1".
     */
    public static void applySeekBarStyle(SeekBar seekBar, boolean enabled, Context context) {
        Drawable seekBarThumb;
        Drawable progressDrawable;
        seekBar.setEnabled(enabled);
        if (enabled) {
            seekBarThumb = context.getResources().getDrawable(R.drawable.selector_seekbar_thumb);
            progressDrawable = context.getResources().getDrawable(R.drawable.my_seekbar);
        } else {
            seekBarThumb = context.getResources().getDrawable(R.drawable.selector_seekbar_disable_thumb);
            progressDrawable = context.getResources().getDrawable(R.drawable.my_seekbar_disable);
        }
        seekBar.setThumb(seekBarThumb);
        seekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * All of its view fields are filled by onCreateViewHolder, not by this constructor.
     */
    public final class MicInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public RelativeLayout progressLayout;
        public SeekBar seekBar;
        public TextView progressText;
        public RelativeLayout detailsLayout;
        public TextView detailsText;
        public Switch switchView;
        public RelativeLayout micLevelLayout;
        public RecyclerView levelRecycler;
        public RelativeLayout detailsMainLayout;

        public MicInfoViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            int position = getAdapterPosition();

        }
    }

    public interface MicInfoCallback {
        void initAdapterView(MicType micType, TextView progressText, SeekBar seekBar);

        void getMicTypeProgress(MicType micType, int progress);

        void getMikeAdd(boolean isChecked);

        void getMusicMix(boolean isChecked);

        /**
         * position is the index of the tapped entry in levelItems, and levelString is that entry's
         * key.
         */
        void getMicLevel(int position, String levelString);
    }
}
