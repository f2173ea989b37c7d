/*
 * Controls preview playback. It wires a play/pause button, a time label, a read-only clip list and
 * five editing tabs, and forwards tab clicks to a PreviewControlListener. Playback state lives in
 * the object returned by SettingsRegistry.getSettings(). The play button toggles that state, and
 * the PlayerTickFragment callbacks onPlayingChanged and onPositionChanged refresh the button, the
 * label and the list position. Resume and pause switch subtitle focusability on the same settings
 * object.
 */
package com.aldetro.svplayer.preview.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.video.PlayerTickFragment;

import app.media.CommonHelpers;
import shared.deps.zone.app.core.DispatchCallback;
import app.media.DurationFormatter;
import app.media.EditVideoModel;
import app.media.SettingsRegistry;

//预览播放的控制器
public class PreviewControlFragment extends PlayerTickFragment implements View.OnClickListener {
    /**
     * Assigned by the host. onClick calls it without a check, so it must be set before the user
     * can tap a tab.
     */
    public PreviewControlListener listener;
    public ImageView playButton;
    public TextView timeText;
    public MultiVideoTracerView videoListView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_control;
    }

    @Override
    public void initView(View view) {
        timeText = view.findViewById(R.id.tv_time);
        videoListView = view.findViewById(R.id.rv_video_list);
        playButton = view.findViewById(R.id.cb_preview_play);
        playButton.setOnClickListener(this);
        // The clip list is for display and selection only: adding and clipping are off, but
        // choosing an item is on. Its callbacks go through a DispatchCallback with code 12.
        videoListView.setAddEnable(false);
        videoListView.setClippable(false);
        videoListView.setVideoItemChosenable(true);
        videoListView.setOnCallback(new DispatchCallback(this, 12));
        TextView tv = view.findViewById(R.id.fragment_preview_control_tv_clip);
        tv.setOnClickListener(this);
        tv = view.findViewById(R.id.fragment_preview_control_tv_filter);
        tv.setOnClickListener(this);
        tv = view.findViewById(R.id.fragment_preview_control_tv_music);
        tv.setOnClickListener(this);
        tv = view.findViewById(R.id.fragment_preview_control_tv_sticker);
        tv.setOnClickListener(this);
        tv = view.findViewById(R.id.fragment_preview_control_tv_text);
        tv.setOnClickListener(this);
        videoListView.update();
        EditVideoModel.getInstance().setLoopVideo(-1, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        playButton.setSelected(isPlaying);
    }

    /**
     * Builds the label as progress, then "/", then total. The total is re-read from settings on
     * every tick, so a changed duration shows on the next update.
     */
    public void updateTimeText(int timeMs) {
        String duration = DurationFormatter.format(SettingsRegistry.getSettings().getDuration());
        String progressTime = DurationFormatter.format(timeMs);
        String text = CommonHelpers.concat3(progressTime, "/", duration);
        timeText.setText(text);
    }

    @Override
    public void onPositionChanged(int timeMs) {
        updateTimeText(timeMs);
        // The time label always updates. The list skips position 0 and a list that initView has
        // not assigned yet, so at time 0 it keeps its previous position.
        if (videoListView != null && timeMs != 0) {
            videoListView.updatePos(timeMs);
        }
    }

    @Override
    public void onClick(View v) {
        // The filter tab passes the clip list's current index, so the host knows which clip the
        // filter targets. The other tabs pass nothing.
        int vid = v.getId();
        if (vid == R.id.fragment_preview_control_tv_clip) {
            listener.onClipClick();
        } else if (vid == R.id.fragment_preview_control_tv_filter) {
            listener.onFilterClick(videoListView.getCurIndex());
        } else if (vid == R.id.fragment_preview_control_tv_music) {
            listener.onMusicClick();
        } else if (vid == R.id.fragment_preview_control_tv_sticker) {
            listener.onStickerClick();
        } else if (vid == R.id.fragment_preview_control_tv_text) {
            listener.onTextClick();
        }
        // The play button is tested apart from the tab chain. Play or pause is called only when
        // the re-read state confirms it is needed.
        if (v.getId() == R.id.cb_preview_play) {
            boolean isPlaying = SettingsRegistry.getSettings().isPlaying();
            if (isPlaying) {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
            } else {
                if (!SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().play();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Subtitle editing is turned off while this fragment is paused and back on in onResume,
        // before the base class runs in both cases.
        SettingsRegistry.getSettings().setSubtitleFocusable(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        SettingsRegistry.getSettings().setSubtitleFocusable(true);
        super.onResume();
    }

    /**
     * Implemented by the host screen to open the editor that matches each tab.
     */
    public interface PreviewControlListener {
        void onClipClick();

        void onFilterClick(int curIndex);

        void onMusicClick();

        void onStickerClick();

        void onTextClick();
    }
}
