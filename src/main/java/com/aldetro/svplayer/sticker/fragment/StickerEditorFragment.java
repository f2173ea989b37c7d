/*
 * Editor screen for a sticker that has been placed on the video. It shows playback time against
 * the tracer view's duration, toggles play and pause on the shared player from SettingsRegistry,
 * and hands control back on the back button. initView wires the views, reads the sticker from the
 * arguments, configures the tracer for clip dragging and queues a delayed dispatch. Playback ticks
 * from the base fragment arrive as onPlayingChanged and onPositionChanged, which keep the play
 * button state and the time label in step.
 */
package com.aldetro.svplayer.sticker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.video.PlayerTickFragment;

import app.media.CommonHelpers;
import app.media.DispatchRunnable;
import app.media.DurationFormatter;
import app.media.EditActionListener;
import app.media.SettingsRegistry;
import app.media.TracerCallbackDispatcher;

public class StickerEditorFragment extends PlayerTickFragment implements View.OnClickListener {
    public TextView mTextView;
    public MultiVideoTracerView mTracerView;
    public ImageView mPlayCb;
    /**
     * Read from the "KEY_STICKER" argument; it stays null when the fragment has no arguments.
     */
    public StickerEntity mSticker;

    /**
     * Receives restoreControls on back in addition to any listener found on the parent fragment or
     * activity.
     */
    public EditActionListener mParentCallback;
    /**
     * Snapshot of the player's duration taken once in initView; it is not refreshed afterwards.
     */
    public int duration;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sticker_editor;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView(View contentView) {
        mTextView = contentView.findViewById(R.id.fragment_sticker_editor_tv_time);
        mPlayCb = contentView.findViewById(R.id.fragment_sticker_editor_cb_play);

        mPlayCb.setOnClickListener(this);

        contentView.findViewById(R.id.fragment_sticker_editor_iv_back).setOnClickListener(this);


        mTracerView = contentView.findViewById(R.id.fragment_sticker_editor_mtv_tracer);

        if (getArguments() != null) {

            // The tracer is refreshed before the sticker is read, and only when arguments exist.
            mTracerView.update();
            mSticker = getArguments().getParcelable("KEY_STICKER");
        }
        // Rows of the tracer cannot be chosen here, but clip edges can still be dragged.
        mTracerView.setVideoItemChosenable(false);
        mTracerView.setClipDragEnable(true);

        mTracerView.setOnCallback(new TracerCallbackDispatcher(this, 9));
        this.duration = SettingsRegistry.getSettings().getDuration();
        // The dispatch runs on the UI thread 100 ms after this call, after initView has returned.
        mTracerView.postDelayed(new DispatchRunnable(this, 4), 100);
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        // The button only mirrors player state; clicks below change the player, and the new state
        // comes back through this callback.
        mPlayCb.setSelected(isPlaying);
    }

    @Override
    public final void onPositionChanged(int position) {
        updateTime(position);
    }

    /**
     * Builds "current/total" from the two formatted times, so formatted values A and B become
     * "A/B", then moves the tracer's position marker to the same time.
     */
    public final void updateTime(int currentTimeMs) {
        String totalTime = DurationFormatter.format(mTracerView.getDuration());
        String currentTime = DurationFormatter.format(currentTimeMs);
        totalTime = CommonHelpers.concat3(currentTime, "/", totalTime);
        mTextView.setText(totalTime);
        mTracerView.updatePos(currentTimeMs);
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();
        if (id == R
                .id.fragment_sticker_editor_cb_play) {
            // Pauses when the player reports playing, otherwise starts it.
            if (SettingsRegistry.getSettings().isPlaying()) {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
            } else {
                if (!SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().play();
                }
            }
        } else if (id == R.id.fragment_sticker_editor_iv_back) {
            // The parent fragment takes precedence over the activity. mParentCallback is notified
            // as well, so two receivers can get restoreControls.
            EditActionListener listener = null;
            if (getParentFragment() instanceof EditActionListener) {
                listener = (EditActionListener) getParentFragment();
            } else if (getActivity() instanceof EditActionListener) {
                listener = (EditActionListener) getActivity();
            }
            if (listener != null) {
                listener = null;
                if (getParentFragment() instanceof EditActionListener) {
                    listener = (EditActionListener) getParentFragment();
                } else if (getActivity() instanceof EditActionListener) {
                    listener = (EditActionListener) getActivity();
                }
                // The listener is resolved a second time with the same precedence before
                // restoreControls is called on it.
                listener.restoreControls();
            }
            if (mParentCallback != null) {
                mParentCallback.restoreControls();
            }
        }
    }
}
