/*
 * Base fragment for editing screens that play a draft's clips in a preview window. onCreateView
 * inflates the subclass layout and finds the player window by the subclass id. It then reads the
 * "draft" parcelable from the arguments. When that draft has video items, it builds an EditPlayer
 * fed with the draft's output size, subtitles, per-clip frame effects, effects, music and
 * recordings, and starts it. Player callbacks reach subclasses through playerListener, which
 * forwards them to the overridable onPlayer hooks; onPause pauses the player and playVideos reuses
 * or creates it to play a new clip list.
 */
package com.aldetro.svplayer.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.basic.fragments.BaseLoadingHandlerFragment;
import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svkit.player.IPlayer;
import com.aldetro.svkit.player.IPlayerListener;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.EffectsResultEntity;

import java.util.ArrayList;
import java.util.List;

import app.media.EditPlayer;

public abstract class MultiVideoPlayFragment extends BaseLoadingHandlerFragment {

    public View rootView;
    public SvPlayerWindow playerWindow;
    public EditPlayer player;
    public Draft draft;

    /**
     * Reads the draft from the arguments again instead of using the draft field, so it does not
     * depend on onCreateView having run. It returns null when there are no arguments or no draft.
     */
    public List<EffectsResultEntity> getDraftEffects() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Draft draft = bundle.getParcelable("draft");
            if (draft != null) {
                return draft.getEffectItems();
            }
        }
        return null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Empty hooks for subclasses, invoked only through playerListener.
     */
    public void onPlayerPrepared() {
    }

    public void onPlayerPosition(long ts) {
    }

    public void onPlayerEnded() {
    }

    /**
     * Registered with setOnPreparedListener in onCreateView; each callback ignores its IPlayer
     * argument and calls the matching hook.
     */
    public final IPlayerListener playerListener = new IPlayerListener() {
        @Override
        public final void onPrepared(IPlayer play) {
            onPlayerPrepared();
        }

        @Override
        public final void onPosition(IPlayer play, long ts) {
            onPlayerPosition(ts);
        }

        @Override
        public final void onEnded(IPlayer play) {
            onPlayerEnded();
        }
    };

    public abstract @LayoutRes int getLayoutId();

    public abstract @IdRes int getPlayerWindowId();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        playerWindow = rootView.findViewById(getPlayerWindowId());
        playerWindow.setMode(1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            draft = bundle.getParcelable("draft");
            // Without video items no player is created, so player stays null and later code must
            // check it.
            if (draft != null && draft.getVideoItems() != null) {
                // 设置窗口的宽高
                playerWindow.onInputSizeChanged(draft.getOutWidth(), draft.getOutHeight());

                player = new EditPlayer(getContext());
                player.setDataSource(draft.getVideoItems(), draft.getOutWidth(), draft.getOutHeight());
                player.setDisplay(playerWindow);
                player.setSubTitles(draft.getSubTitles());
                player.setFrameEffectEntities(getFrameEffectEntity(draft.getVideoItems()));
                player.setEffectEntity(getDraftEffects());
                player.setOnPreparedListener(playerListener);
                player.setMusicList(draft.getMusicItems());
                player.setRecordList(draft.getRecordItems());
                // 开始播放
                player.start();
            }
        }
        return rootView;
    }

    /**
     * Collects each clip's frame effect and stamps it with the owning clip's id, skipping clips
     * without one. For clips A (with effect) and B (without), the result is [A's effect with
     * videoId A]. A null or empty input gives null, and clips with no effects give an empty list.
     */
    private List<FrameEffectEntity> getFrameEffectEntity(List<VideoItem> videoItemList) {
        List<FrameEffectEntity> effectEntities = null;
        if (videoItemList != null && videoItemList.size() > 0) {
            effectEntities = new ArrayList<>();
            for (int i = 0; i < videoItemList.size(); i++) {
                FrameEffectEntity effectItem = videoItemList.get(i).getFrameEffectEntity();
                if (effectItem != null) {
                    effectItem.setVideoId(videoItemList.get(i).getId());
                    effectEntities.add(effectItem);
                }
            }
        }
        return effectEntities;
    }

    /**
     * An existing player is reset and keeps its display; otherwise a new one is bound to
     * playerWindow. Unlike onCreateView, only the data source is set here, without output size,
     * effects, audio or listener.
     */
    public final void playVideos(List<VideoItem> videoItemList){
        if(player!=null){
            player.reset();
        }else {
            player = new EditPlayer(getContext());
            player.setDisplay(playerWindow);
        }
        player.setDataSource(videoItemList);
        player.start();
    }
}
