/*
 * Drives a music and voice-over editing panel shown over a video player. Player ticks arrive
 * through onPositionChanged and the onProgress, onUpdate and onComplete callbacks, which redraw
 * the track views and enable or disable buttons against the shared PlaylistManager lists. A mode
 * field picks one of three layouts: main, record or volume. Holding the record label starts a
 * MediaRecorder and plays the video; each tick grows the recorded clip until release or the
 * video's end calls finishRecording. The fragment registers itself in PlaylistManager.listeners in
 * initData and removes that entry in onDestroy.
 */
package com.aldetro.svplayer.music;

import app.media.CollectionChecks;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.data.MusicBean;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.common.video.PlayerTickFragment;
import com.aldetro.svplayer.common.view.SelectView;
import com.aldetro.svplayer.music.view.MusicView;
import com.aldetro.svplayer.music.view.RecordTrackingView;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.CommonHelpers;
import app.media.MediaUtils;
import app.media.DeviceInfo;
import app.media.DeviceModel;
import app.media.DispatchHandler;
import app.media.DispatchRunnable4;
import app.media.EditVideoModel;
import app.media.MusicFragmentListener;
import app.media.MusicIdleHandler;
import app.media.EditActionListener;
import app.media.PlaylistManager;
import app.media.Preconditions;
import app.media.RecordingListener;
import app.media.SettingsRegistry;
import app.media.ToastUtil;

public class MusicFragment extends PlayerTickFragment implements View.OnClickListener, RecordingListener {

    /**
     * Root container whose height is set to wrap content in the main layout and enlarged for the
     * record layout.
     */
    public ViewGroup rootView;

    public ImageView backButton;
    public SelectView addButton;
    public ImageView playButton;
    public TextView playTimeText;
    /**
     * Kept invisible by every layout this class sets, and its click branch does nothing.
     */
    public ImageView okButton;
    /** The name of the music picked through MusicFragmentListener, whose path is chosenMusicPath. */
    public TextView titleTv;
    /**
     * Stays null until a pick arrives, so saveConfig adds nothing before then.
     */
    public String chosenMusicPath;

    public SelectView recordButton;
    public TextView pressToRecordText;
    public SelectView singleCycleButton;
    public SelectView volumeButton;
    public SelectView deleteButton;

    public TextView videoVolumeText;
    public SeekBar videoSeekBar;
    public TextView musicVolumeText;
    public SeekBar musicSeekBar;

    public MultiVideoTracerView traceView;
    public MusicView musicView;
    public RecordTrackingView recordTrackingView;

    public EditActionListener editCallback;

    /**
     * Video length in the player's position units, read once in initData; formatTime treats these
     * values as milliseconds.
     */
    public int videoDuration;

    /**
     * Pixel height of the enlarged track lists, worked out once in onAttach.
     */
    public int listHeight;

    /**
     * Keeps the selected and enabled states equal, so a button looks highlighted exactly when it
     * can be pressed.
     */
    public static void setSelectEnabled(SelectView button, boolean enable) {
        button.setSelected(enable);
        if (enable) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * Index into the music list, or -1 for no selection; onChosen keeps at most one of this and
     * selectedRecordIndex at a value other than -1.
     */
    public int selectedMusicIndex = -1;
    public int selectedRecordIndex = -1;
    /**
     * 0 means the main layout, and recordMode and volumeMode name the other two; the back button
     * uses this value to decide between returning to main and leaving the panel.
     */
    public int currentMode = 0;
    public final int recordMode = 1;
    public final int volumeMode = 2;
    /**
     * While true, onPositionChanged drops ticks, so neither the views nor the recording bounds
     * move.
     */
    public boolean suppressUpdates = false;

    /**
     * Loop flag for the selected music; it decides the loop button label and which branch a loop
     * click takes.
     */
    public boolean singleCycle;
    /**
     * True from the press on the record label until finishRecording; while set, onClick ignores
     * every click and refreshControls leaves the record controls alone.
     */
    public boolean recording;
    /**
     * Player position where the current recording began; with recordEndPos it bounds the clip
     * written to the playlist.
     */
    public int recordStartPos;
    public int recordEndPos;

    public String recordPath;

    public MediaRecorder recorder;

    /**
     * Position the add button captured before opening the picker; saveConfig starts the new music
     * there.
     */
    public int addStartPos;

    /**
     * Whole seconds are split into minutes and seconds, and any leftover milliseconds are dropped:
     * 125000 gives 125 seconds, shown as "02:05".
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 95 dp is converted to pixels for this screen, so a density of 2.0 gives 190.
        listHeight = MediaUtils.dipToPx(context, 95.0F);
    }

    @Override
    public final void initData() {
        // Must run before initView, which passes videoDuration to the music and record views.
        videoDuration = SettingsRegistry.getSettings().getDuration();
        HashMap listeners = PlaylistManager.getInstance().listeners;
        if (!listeners.containsKey(this)) {
            // The entry is keyed by this fragment's toString() value, which is the same key
            // onDestroy removes.
            listeners.put(toString(), this);
        }
    }

    @Override
    public final void initView(View contentView) {

        rootView = contentView.findViewById(R.id.root);

        backButton = contentView.findViewById(R.id.iv_back);
        ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams()).leftMargin = 0;
        backButton.setOnClickListener(this);

        playButton = contentView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        playTimeText = contentView.findViewById(R.id.tv_play_time);
        titleTv = contentView.findViewById(R.id.tv_title);
        okButton = contentView.findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        okButton.setVisibility(View.INVISIBLE);

        recordButton = contentView.findViewById(R.id.tv_record);
        recordButton.setOnClickListener(this);
        singleCycleButton = contentView.findViewById(R.id.tv_single_cycle);
        singleCycleButton.setOnClickListener(this);
        volumeButton = contentView.findViewById(R.id.tv_volume);
        volumeButton.setOnClickListener(this);
        addButton = contentView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        deleteButton = contentView.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);

        // Starting states: record, add and volume are enabled; loop and delete stay off until
        // something is selected.
        setSelectEnabled(recordButton, true);
        setSelectEnabled(addButton, true);
        setSelectEnabled(singleCycleButton, false);
        setSelectEnabled(volumeButton, true);
        setSelectEnabled(deleteButton, false);

        pressToRecordText = contentView.findViewById(R.id.tv_press_to_record);
        // The record label reacts to touches instead of clicks, because recording lasts from press
        // to release.
        pressToRecordText.setOnTouchListener(recordTouchListener);

        videoVolumeText = contentView.findViewById(R.id.tv_video_volume);
        videoSeekBar = contentView.findViewById(R.id.video_seek_bar);
        videoSeekBar.setOnSeekBarChangeListener(seekListener);

        musicVolumeText = contentView.findViewById(R.id.tv_music_volume);
        musicSeekBar = contentView.findViewById(R.id.music_seek_bar);
        musicSeekBar.setOnSeekBarChangeListener(seekListener);

        traceView = contentView.findViewById(R.id.rv_video_list);
        traceView.update();
        // Video items in the trace view cannot be chosen here; only music and record clips take
        // part in selection.
        traceView.setVideoItemChosenable(false);

        musicView = contentView.findViewById(R.id.musicView);
        // The music view gets the video length and the trace view, so it can place its clips on
        // the same timeline.
        musicView.setVideoDuration(videoDuration).setTraceView(traceView);
        musicView.setChosenCallback(new MusicFragmentListener(this));

        traceView.setOnCallback(new DispatchHandler(this, 4));

        recordTrackingView = contentView.findViewById(R.id.record_track_view);

        Looper.myQueue().addIdleHandler(new MusicIdleHandler(this));

        recordTrackingView.setVideoDuration(videoDuration);

        // The loop flag starts true only when the music list holds exactly one track and that
        // track is set to loop; an empty or longer list starts it false.
        boolean isSingleCycle = false;
        if (PlaylistManager.getInstance().localTracks.size() == 1) {
            isSingleCycle = PlaylistManager.getInstance().localTracks.get(0).loop;
        }
        singleCycle = isSingleCycle;
        singleCycleButton.setText(this.singleCycle ? "取消循环" : "单曲循环");
        showMainPanel();
    }

    /**
     * One listener serves both sliders. Progress 0 to 100 becomes a volume from 0 to 1, so 75
     * gives 0.75. Changes made by code are ignored, so the setProgress calls in the volume layout
     * do not write back.
     */
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (seekBar == videoSeekBar) {
                // The video volume goes to the settings object and to the edit model, so playback
                // and the stored edit stay in step.
                SettingsRegistry.getSettings().setVolume(progress / 100f);
                EditVideoModel.getInstance().changeVolume(progress / 100f);
            } else if (seekBar == musicSeekBar) {
                // The music slider edits the selected music clip, or otherwise the selected record
                // clip, through the settings object. The matching list entry's volume is set only
                // when the index is inside that list.
                if (selectedMusicIndex != -1) {
                    SettingsRegistry.getSettings().setClipVolume(selectedMusicIndex, progress / 100f);
                    List musicList = PlaylistManager.getInstance().getList(false);
                    if (selectedMusicIndex >= 0 && selectedMusicIndex < musicList.size()) {
                        ((MusicBean) musicList.get(selectedMusicIndex)).volume = progress / 100f;
                    }
                } else {
                    SettingsRegistry.getSettings().setRecordVolume(selectedRecordIndex, progress / 100f);
                    List recordList = PlaylistManager.getInstance().getList(true);
                    if (selectedRecordIndex >= 0 && selectedRecordIndex < recordList.size()) {
                        ((MusicBean) recordList.get(selectedRecordIndex)).volume = progress / 100f;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Sets the same visibility on all five action buttons; INVISIBLE keeps their space so the
     * layout does not jump.
     */
    public final void setRecordPanelVisible(boolean visible) {
        recordButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        singleCycleButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        volumeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void showMainPanel() {
        // Switches to the main layout: sliders and record label hidden, buttons and track views
        // shown, and the back icon showing a down arrow.
        currentMode = 0;

        boolean hasMusic = PlaylistManager.getInstance().remoteTracks.size() > 0;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Going back to wrap content undoes the extra height that showRecordPanel added.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);
        // transitions are skipped on Meizu devices
        if (!DeviceInfo.manufacturer.contains("meizu")) {
            TransitionManager.beginDelayedTransition(rootView);
        }
        videoVolumeText.setVisibility(View.INVISIBLE);
        videoSeekBar.setVisibility(View.INVISIBLE);
        musicVolumeText.setVisibility(View.INVISIBLE);
        musicSeekBar.setVisibility(View.INVISIBLE);
        pressToRecordText.setVisibility(View.INVISIBLE);
        setListHeight(false);
        setRecordPanelVisible(true);

        traceView.setVisibility(View.VISIBLE);
        playTimeText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        musicView.setVisibility(View.VISIBLE);
        recordTrackingView.setVisibility(View.VISIBLE);

        okButton.setVisibility(View.INVISIBLE);
        backButton.setImageResource(R.drawable.edit_icon_arrow_down);

        // The lists end at the full listHeight when remoteTracks has entries, otherwise at the
        // compact 56 dp.
        setListHeight(hasMusic);
    }

    /**
     * Both track views always get the same height, so their rows line up: either listHeight or 56
     * dp converted to pixels.
     */
    public final void setListHeight(boolean big) {
        ViewGroup.LayoutParams params = traceView.getLayoutParams();
        params.height = big ? listHeight : MediaUtils.dipToPx(getContext(), 56.0F);
        traceView.setLayoutParams(params);
        ViewGroup.LayoutParams cellParams = musicView.getLayoutParams();
        cellParams.height = big ? listHeight : MediaUtils.dipToPx(getContext(), 56.0F);
        musicView.setLayoutParams(cellParams);
    }

    @Override
    public final void onProgress(int pos, long startTimeLine, long endTimeLine) {
        // Each player callback first redraws this panel, then passes the same arguments on to the
        // settings object.
        refreshControls();
        SettingsRegistry.getSettings().onProgress(pos, startTimeLine, endTimeLine);
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
        playButton.setSelected(playing);
    }

    @Override
    public final void onComplete(int pos, long startTimeLine, long endTimeLine) {
        musicView.updateView();
        refreshControls();
        SettingsRegistry.getSettings().onComplete(pos, startTimeLine, endTimeLine);
    }

    @Override
    public final void onUpdate(int pos, long startTimeLine, long endTimeLine) {
        musicView.updateView();
        refreshControls();
        SettingsRegistry.getSettings().onUpdate(pos, startTimeLine, endTimeLine);
    }

    @Override
    public final void onRecordsChanged() {
        recordTrackingView.updateView();
        refreshControls();
        // A change in the record list is handed on to the player.
        SettingsRegistry.getSettings().updateRecordList();
    }

    public final void refreshControls() {
        // Looks up which music clip covers the current position; -1 means the spot is free.
        int currentIndex = PlaylistManager.getInstance().indexOf(SettingsRegistry.getSettings().getCurrentPosition(), false);

        if (currentIndex != -1) {
            // A new music clip may only start where no music clip already lies.
            setSelectEnabled(addButton, false);
        } else {
            setSelectEnabled(addButton, true);
        }

        // While recording, the record controls keep their pressed state; otherwise they are
        // enabled only where no record clip covers the current position.
        if (recording == false) {
            int currentRecordIndex = PlaylistManager.getInstance().indexOf(SettingsRegistry.getSettings().getCurrentPosition(), true);
            if (currentRecordIndex != -1) {
                pressToRecordText.setEnabled(false);
                setSelectEnabled(recordButton, false);
            } else {
                pressToRecordText.setEnabled(true);
                setSelectEnabled(recordButton, true);
            }
        }

        // Looping applies only to a selected music clip. Delete needs a selection of either kind.
        setSelectEnabled(singleCycleButton, selectedMusicIndex != -1);
        singleCycleButton.setText(singleCycle ? "取消循环" : "单曲循环");
        if (selectedMusicIndex != -1 || selectedRecordIndex != -1) {
            setSelectEnabled(deleteButton, true);
        } else {
            setSelectEnabled(deleteButton, false);
        }
    }


    /**
     * Moves the three track views to the tick position, then either grows the live recording or
     * refreshes the buttons, and finally updates the time text.
     */
    public final void updateProgress(int pos) {
        recordTrackingView.updatePos(pos);
        traceView.updatePos(pos);
        musicView.updatePos(pos);

        if (recording) {
            recordEndPos = pos;
            int intDur = SettingsRegistry.getSettings().getDuration();
            // A tick may extend the clip only if it has not moved back before the start and is
            // still more than 300 units short of the end. For example, with a start of 3000, a
            // tick of 8000 and a length of 15000, the clip covers 3000 to 8000. A tick of 14700 or
            // more, or one before the start, ends the recording at the full length instead.
            if (recordEndPos >= recordStartPos && recordEndPos < intDur - 300) {
                // The clip length is capped at videoDuration, so the clip's end never passes start
                // plus video length.
                int selectDur = Math.min(recordEndPos - recordStartPos, videoDuration);
                MusicBean musicBean = new MusicBean(recordPath);
                musicBean.insertTimeLineStart = recordStartPos;
                musicBean.insertTimeLineEnd = recordStartPos + selectDur;
                musicBean.selectDuration = selectDur;
                PlaylistManager.getInstance().upsert(musicBean, false);
            } else {
                recordEndPos = intDur;
                finishRecording(intDur);
            }
            recordTrackingView.updateView();
        } else {
            refreshControls();
        }

        playTimeText.setText(formatTime(pos) + "/" + formatTime(videoDuration));
    }

    /**
     * Lays the picked music into the music list from addStartPos, where the add button opened the
     * picker, to the video's end; nothing for no music.
     */
    public final void saveConfig() {
        // Does nothing when no music was picked or the add position is at or past the end. For
        // example, with addStartPos 4000 and videoDuration 15000, the clip runs from 4000 to 15000
        // with selectDuration 11000.
        if (chosenMusicPath != null && addStartPos < videoDuration) {
            MusicBean musicBean = new MusicBean(chosenMusicPath);
            musicBean.insertTimeLineStart = addStartPos;
            musicBean.insertTimeLineEnd = videoDuration;
            musicBean.selectDuration = videoDuration - addStartPos;
            PlaylistManager.getInstance().localTracks.add(musicBean);
        }
    }

    /**
     * Back to the video with the music track rebuilt; a volume from 0 to 1 is set on musicPath's
     * tracks, a negative one keeps theirs.
     */
    public final void backVideo(String musicPath, float volume) {
        // Matches tracks by path with equals, so every local track using that file gets the new
        // volume.
        for (MusicBean musicBean : PlaylistManager.getInstance().localTracks) {
            if (volume >= 0 && musicBean.path.equals(musicPath)) {
                musicBean.volume = volume;
            }
        }
        musicView.updateView();
        // Asks the settings object to rebuild the preview, so the new volumes are heard.
        SettingsRegistry.getSettings().refreshPreview();
    }

    public final void showRecordPanel() {
        // Record layout: action buttons and music view hidden, the press-to-record label and both
        // sliders as set below, the trace view enlarged, and the back icon showing close.
        currentMode = recordMode;

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Adds 39 dp to the current measured height, which makes room for the record label;
        // showMainPanel later sets the height back to wrap content.
        params.height = rootView.getHeight() + MediaUtils.dipToPx(getContext(), 39.0F);
        rootView.setLayoutParams(params);
        if (!DeviceInfo.manufacturer.contains("meizu")) {
            TransitionManager.beginDelayedTransition(rootView);
        }

        setRecordPanelVisible(false);
        videoVolumeText.setVisibility(View.INVISIBLE);
        videoSeekBar.setVisibility(View.INVISIBLE);
        musicVolumeText.setVisibility(View.INVISIBLE);
        musicSeekBar.setVisibility(View.INVISIBLE);
        pressToRecordText.setVisibility(View.VISIBLE);
        setListHeight(true);
        traceView.setVisibility(View.VISIBLE);
        musicView.setVisibility(View.INVISIBLE);
        playTimeText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        backButton.setImageResource(R.drawable.edit_icon_close_small);
        recordTrackingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        // Every click is dropped while recording, so modes, lists and selections cannot change
        // under a running recording.
        if (recording) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            // In the record or volume layout, back returns to the main layout. In the main layout
            // it clears the chosen flag on both lists and hands control back through editCallback,
            // when one is set.
            if (currentMode == volumeMode || currentMode == recordMode) {
                showMainPanel();
            } else {
                for (MusicBean musicBean : PlaylistManager.getInstance().remoteTracks) {
                    musicBean.chosen = false;
                }
                for (MusicBean musicBean : PlaylistManager.getInstance().localTracks) {
                    musicBean.chosen = false;
                }
                if (editCallback != null) {
                    editCallback.restoreControls();
                }
            }

        } else if (v.getId() == R.id.iv_play) {
            // Toggles playback on the state the settings object reports.
            if (SettingsRegistry.getSettings().isPlaying()) {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
            } else {
                if (!SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().play();
                }
            }

        } else if (v.getId() == R.id.iv_ok) {
            // nothing to do
        } else if (v.getId() == R.id.tv_record) {
            // Needs microphone permission. Without it, the panel asks for it with request code 17,
            // and onRequestPermissionsResult opens the record layout once it is granted.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 17);
            } else {
                showRecordPanel();
            }

        } else if (v.getId() == R.id.tv_single_cycle) {
            // The loop toggle only works while a music clip is selected, which matches
            // refreshControls enabling it only then.
            if (selectedMusicIndex != -1) {
                singleCycle = !singleCycle;
                singleCycleButton.setText(singleCycle ? "取消循环" : "单曲循环");
                int currentIndex = selectedMusicIndex;
                PlaylistManager playlistManager = PlaylistManager.getInstance();
                CopyOnWriteArrayList<MusicBean> musicList = playlistManager.localTracks;
                CopyOnWriteArrayList<MusicBean> backupList = playlistManager.recentTracks;
                // Every audio entry is cloned into recentTracks before looping is turned on, so
                // turning it off can restore the earlier timelines. The chosen clip is stretched
                // to end at videoDuration.
                if (singleCycle) {
                    if (currentIndex < musicList.size() && currentIndex >= 0) {
                        // keep a copy so the loop can be undone
                        backupList.clear();
                        for (int i = 0; i < musicList.size(); i++) {
                            backupList.add(musicList.get(i).clone());
                        }
                        MusicBean musicBean = musicList.get(currentIndex);
                        musicBean.insertTimeLineEnd = videoDuration;
                        musicBean.loop = true;
                        // Every registered listener hears about the stretched clip, this fragment
                        // included once initData has registered it.
                        for (RecordingListener listener : (Collection<RecordingListener>) playlistManager.listeners.values()) {
                            listener.onUpdate(musicBean.getClipId(), musicBean.insertTimeLineStart, musicBean.insertTimeLineEnd);
                        }
                    }
                } else {
                    // Turning the loop off replaces localTracks with whatever recentTracks holds. The
                    // backup is filled only by the branch above.
                    musicList.clear();
                    musicList.addAll(backupList);
                    backupList.clear();
                    // Listeners are told about the restored clip only when the old index still
                    // exists in the restored list.
                    if (currentIndex < musicList.size()) {
                        for (RecordingListener listener : (Collection<RecordingListener>) playlistManager.listeners.values()) {
                            listener.onComplete(musicList.get(currentIndex).getClipId(),
                                    musicList.get(currentIndex).insertTimeLineStart,
                                    musicList.get(currentIndex).insertTimeLineEnd);
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.tv_volume) {
            // Volume layout: the action buttons and track views are hidden, the video slider is
            // shown, and the clip slider appears only when a clip is selected.
            currentMode = volumeMode;
            if (!DeviceInfo.manufacturer.contains("meizu")) {
                TransitionManager.beginDelayedTransition(rootView);
            }
            setRecordPanelVisible(false);
            videoVolumeText.setVisibility(View.VISIBLE);
            videoSeekBar.setVisibility(View.VISIBLE);

            MusicBean musicBean = null;
            if (selectedMusicIndex != -1) {
                // The clip read here comes from the edit model, indexed by the same selection
                // indices as the playlist lists. Its volume from 0 to 1 becomes slider progress,
                // so 0.6 shows as 60.
                musicBean = EditVideoModel.getInstance().getAllMusics().get(selectedMusicIndex);
                musicVolumeText.setText("本段音乐");
            } else if (selectedRecordIndex != -1) {
                musicBean = EditVideoModel.getInstance().getAllRecords().get(selectedRecordIndex);
                musicVolumeText.setText("本段录音");
            }

            if (musicBean != null) {
                musicVolumeText.setVisibility(View.VISIBLE);
                musicSeekBar.setVisibility(View.VISIBLE);
                musicSeekBar.setProgress((int) (musicBean.volume * 100));
            }

            List<MediaBean> mediaBeans = EditVideoModel.getInstance().getAllMedias();
            // The video slider shows the first media's volume, or 100 when the edit model holds no
            // media.
            if (CollectionChecks.isNotEmpty(mediaBeans)) {
                videoSeekBar.setProgress((int) (mediaBeans.get(0).getVideoVolume() * 100));
            } else {
                videoSeekBar.setProgress(100);
            }

            pressToRecordText.setVisibility(View.INVISIBLE);
            setListHeight(false);

            traceView.setVisibility(View.INVISIBLE);
            musicView.setVisibility(View.INVISIBLE);
            playTimeText.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            backButton.setImageResource(R.drawable.edit_icon_close_small);
            recordTrackingView.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.tv_add) {
            // The add button only opens the picker where no music clip lies, and records that spot
            // in addStartPos. It also passes the spot to the picker activity as the
            // MUSIC_START_POS extra.
            int currentIndex = SettingsRegistry.getSettings().getCurrentPosition();
            int index = PlaylistManager.getInstance().indexOf(currentIndex, false);
            if (index == -1) {
                addStartPos = currentIndex;
                Intent intent = new Intent(getContext(), AddMusicActivity.class);
                intent.putExtra("MUSIC_START_POS", addStartPos);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_delete) {
            // A record selection is deleted ahead of a music selection. The matching index is
            // cleared so refreshControls turns delete off again.
            if (selectedRecordIndex != -1) {
                PlaylistManager.getInstance().removeAt(selectedRecordIndex, true);
                selectedRecordIndex = -1;
            } else if (selectedMusicIndex != -1) {
                PlaylistManager.getInstance().removeAt(selectedMusicIndex, false);
                selectedMusicIndex = -1;
            }
        }
    }

    @Override
    public final void onChosen(int chosen, boolean forceMode, boolean isRecord) {
        // With forceMode, the chosen index becomes the selection of its kind and the other kind is
        // cleared. Without it, only the selection of the given kind is cleared and the chosen
        // value is ignored.
        if (forceMode) {
            if (!isRecord) {
                selectedRecordIndex = -1;
                selectedMusicIndex = chosen;
            } else {
                selectedMusicIndex = -1;
                selectedRecordIndex = chosen;
            }
        } else {
            if (isRecord) {
                selectedRecordIndex = -1;
            } else {
                selectedMusicIndex = -1;
            }
        }
        musicView.updateView();
        recordTrackingView.updateView();
        refreshControls();
    }

    @Override
    public final void onPositionChanged(int pos) {
        if (this.suppressUpdates) {
            return;
        }
        updateProgress(pos);
    }


    @Override
    public final void onPanelToggle(boolean cutterMode) {
        // Same layout animation and manufacturer check as the other layout changes.
        if (!DeviceInfo.manufacturer.contains("meizu")) {
            TransitionManager.beginDelayedTransition(rootView);
        }
        if (cutterMode) {
            // Entering cutter mode redraws the record track and sizes the lists by whether
            // remoteTracks has entries; the record list then goes to the player.
            recordTrackingView.updateView();
            boolean hasChosenMusic = PlaylistManager.getInstance().remoteTracks.size() > 0;
            setListHeight(hasChosenMusic);
        } else {
            selectedMusicIndex = -1;
            // Leaving cutter mode drops the music selection and the loop flag before the music
            // track is rebuilt.
            singleCycle = false;
            musicView.updateView();
            // Leaving cutter mode redraws the music view and removes the clip bar from the trace
            // view, then rebuilds the preview below.
            traceView.removeClipBar();
        }
        if (cutterMode) {
            SettingsRegistry.getSettings().updateRecordList();
        } else {
            SettingsRegistry.getSettings().refreshPreview();
        }
        refreshControls();
    }

    public final View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is consumed by returning true, so the release still reaches this
            // listener after the press.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (recording) {
                        // A recording still running from an earlier press is finished at the
                        // current position before a new one starts.
                        finishRecording(SettingsRegistry.getSettings().getCurrentPosition());
                    }
                    // Playback rate is set to 0 while the recorder is set up; finishRecording sets
                    // it back to 1.
                    SettingsRegistry.getSettings().setPlaybackRate(0.0F);
                    String defaultPath = CommonHelpers.concat3(String.valueOf(Environment.getExternalStorageDirectory()),
                            File.separator, "record");
                    File file = new File(defaultPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Each recording gets its own .aac file under a record folder on external
                    // storage, named by the current time in milliseconds.
                    recordPath = new File(defaultPath, System.currentTimeMillis() + ".aac").getAbsolutePath();
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setOutputFile(recordPath);
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recording = true;
                    pressToRecordText.setText("正在录音");
                    pressToRecordText.setPressed(true);
                    // The "recording" label is shown for one second, then resetRecordTextRunnable
                    // replaces it with the release prompt.
                    pressToRecordText.postDelayed(resetRecordTextRunnable, 1000);
                    playButton.setSelected(true);
                    SettingsRegistry.getSettings().play();
                    // The start is read after play(), so the clip begins where playback is when
                    // recording starts.
                    recordStartPos = SettingsRegistry.getSettings().getCurrentPosition();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (recording) {
                        // On release or cancel, a task is posted to run 200 ms later, and only if
                        // a recording is running.
                        v.postDelayed(new DispatchRunnable4(MusicFragment.this, 23), 200);
                    }
                    break;
                }
            }
            return true;
        }
    };

    public final Runnable resetRecordTextRunnable = new Runnable() {
        @Override
        public void run() {
            pressToRecordText.setText("松手停止录音");
        }
    };


    public final void finishRecording(int recordingEnd) {
        // The recording flag guards the body, so a second call, from a tick or a later release,
        // does nothing.
        if (recording) {
            recording = false;
            SettingsRegistry.getSettings().setPlaybackRate(1.0F);
            // Restores the video volume from the first media in the edit model, which must hold at
            // least one media.
            SettingsRegistry.getSettings().setVolume(EditVideoModel.getInstance().getAllMedias().get(0).getVideoVolume());
            pressToRecordText.removeCallbacks(resetRecordTextRunnable);
            pressToRecordText.setText("按住录音");
            pressToRecordText.setPressed(false);
            try {
                if (recorder != null) {
                    recorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                discardRecording();
                return;
            } finally {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }

            recordEndPos = recordingEnd;
            // Clips under 2000 units are thrown away. For example, a start of 3000 and an end of
            // 4500 give 1500, so the file is deleted. The length is also capped at videoDuration.
            int selectDur = Math.min(recordingEnd - recordStartPos, videoDuration);
            if (selectDur < 2000) {
                discardRecording();
                return;
            }
            MusicBean musicBean = new MusicBean(recordPath);
            musicBean.selectDuration = selectDur;
            musicBean.insertTimeLineStart = recordStartPos;
            musicBean.insertTimeLineEnd = recordStartPos + selectDur;
            // The finished clip is written through upsert with the record flag, so
            // onRecordsChanged can redraw and pass on the record list.
            PlaylistManager.getInstance().upsert(musicBean, true);
        }
    }

    /**
     * Used both when a clip is too short and when the recorder fails to stop, and both cases show
     * the same toast. Deletes the file, clears the positions, drops recordPath from beanByPath and
     * removes only the first remoteTracks entry with that path.
     */
    public final void discardRecording() {
        DeviceModel.deleteFile(recordPath);
        ToastUtil.showToast("录音时间太短");
        // The start and end are reset to 0, so no later tick reuses them.
        recordStartPos = 0;
        recordEndPos = 0;
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        HashMap pathMap = playlistManager.beanByPath;
        if (pathMap.containsKey(recordPath)) {
            pathMap.remove(recordPath);
        }
        CopyOnWriteArrayList<MusicBean> recordList = playlistManager.remoteTracks;
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).path.equals(recordPath)) {
                recordList.remove(i);
                break;
            }
        }
        // Redraws the record track and buttons, so the removed clip disappears and record is
        // enabled again where it lay.
        recordTrackingView.updateView();
        refreshControls();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        toString();
        // Removes the entry under the same toString() key that initData used, so the playlist no
        // longer calls back into a destroyed fragment.
        PlaylistManager.getInstance().listeners.remove(toString());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted answer to request 17 opens the record layout; a denial or empty result
        // leaves the current layout as it is.
        if (requestCode == 17 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showRecordPanel();
        }
    }
}
