/*
 * Hosts the preview player and implements EditorController, so edit screens drive playback,
 * volume, filters, clip points, transitions and captions through it. The player, its timeline and
 * playerWindow come from MultiVideoPlayFragment. onCreateView rebuilds captions and stickers on
 * the timeline from EditVideoModel, the shared edit state, and wires the sticker overlay and the
 * DrawRect that outlines the focused caption. selectedCaption links these steps: focusing or
 * adding text sets it and draws its outline, while onPlayerPosition and setSubtitleFocusable clear
 * it. Many edit callbacks do not touch the player directly. Instead they post task objects built
 * from this fragment and an integer code.
 */
package com.aldetro.svplayer.preview.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.SVKitSimple.widgets.stickerview.AnimateStickerView;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.widgets.AspectFrameLayout;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svkit.edit.SvVideoFx;
import com.aldetro.svkit.middle.SvAudioTrack;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.EffectsResultEntity;
import com.aldetro.svplayer.data.StickerResultEntity;
import com.aldetro.svplayer.data.StickerResultItem;
import com.aldetro.svplayer.edit.DrawRect;
import com.aldetro.svplayer.edit.MultiVideoPlayFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ClipPointSetter;
import app.media.CollectionChecks;
import app.media.DispatchHandler;
import app.media.DispatchRunnable;
import app.media.DrawRectClearCallback;
import app.media.EditVideoModel;
import app.media.EditorController;
import app.media.EventBus;
import app.media.FragmentRefreshTask;
import app.media.FragmentRefreshTask2;
import app.media.LoadingDialog3;
import app.media.MainThreadTask;
import app.media.PendingCallbackListener;
import app.media.PlayerSurfaceCallback;
import app.media.PreviewUpdateTask;
import shared.deps.zone.app.core.SetClipSpeedTask;
import shared.deps.zone.app.core.StickerFocusListener;
import app.media.StickerFragmentListener;
import app.media.StickerHolder2;
import app.media.StickerFocusEvent;
import app.media.TransitionType;
import app.media.VideoDefaults;

//主要功能都在这里,画面的控制及数据的更新
public class VideoFragment extends MultiVideoPlayFragment implements View.OnClickListener, EditorController {
    public AnimateStickerView stickerView;
    /**
     * Shown in onCreateView only when pendingAction is null. onPlayerPrepared dismisses it.
     */
    public LoadingDialog3 progressDialog;
    /**
     * The caption whose outline drawRect currently shows, or null when nothing is focused.
     */
    public SvTimelineCaption selectedCaption;
    /**
     * When set, onCreateView shows no dialog and onPlayerPrepared calls this instead of dismissing
     * one.
     */
    public PendingCallbackListener pendingAction;
    public DrawRect drawRect;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_video;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // With no base view or no arguments, it returns before any wiring, so fields such as
        // stickerView and drawRect stay unset.
        if (parentView == null) {
            return null;
        } else if (getArguments() == null) {
            return null;
        } else {
            AspectFrameLayout previewAfl = parentView.findViewById(R.id.preview_afl_root);
            // Sizes the aspect frame to the default video dimensions before any content is
            // attached.
            previewAfl.onInputSizeChanged(VideoDefaults.defaultWidth, VideoDefaults.defaultHeight);
            playerWindow.setCallBack(new PlayerSurfaceCallback(this));
            stickerView = parentView.findViewById(R.id.preview_asv_sticker);
            stickerView.setMediaPlayer(new DispatchHandler(this, 11));
            stickerView.setOnStickerFocusListener(new StickerFocusListener());
            stickerView.setStickerChangeListener(new StickerFragmentListener(this));
            drawRect = parentView.findViewById(R.id.preview_draw_rect);
            drawRect.setOnTouchListener(new DrawRectClearCallback(this));
            // Stickers with non-empty text become timeline captions, and all others become plain
            // timeline stickers. The caption id is copied back into the sticker as both the
            // numeric id and the string stickerId. setFocusedSubtitle and syncStickerFromCaption
            // match on those later.
            List<StickerEntity> stickers = EditVideoModel.getInstance().getAllStickers();
            for (StickerEntity sticker : stickers) {
                String text = sticker.getText();
                if (!TextUtils.isEmpty(text)) {
                    SvTimelineCaption caption = player.timeline.addCaption(sticker);
                    caption.setPadding(20);
                    sticker.setId(caption.getId());
                    sticker.setStickerId(String.valueOf(caption.getId()));
                    // Restores the saved scale, rotation and translation when a result item
                    // exists. Otherwise the caption keeps its defaults.
                    if (sticker instanceof StickerResultEntity) {
                        StickerResultEntity s = (StickerResultEntity) sticker;
                        StickerResultItem resultItem = s.getResultItem();
                        if (resultItem != null) {
                            caption.setScale(resultItem.scale);
                            caption.setRotatoinZ(resultItem.rotateAngle);
                            caption.setTransition(resultItem.translationPoint);
                        }
                    }
                } else {
                    player.timeline.addSticker(sticker);
                }
            }
            // Playback starts here only when at least one sticker or caption was added.
            if (CollectionChecks.isNotEmpty(stickers) && player != null) {
                player.start();
            }
            if (pendingAction == null) {
                progressDialog = LoadingDialog3.create(getContext(), "正在准备视频");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
            return parentView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setFocusedSubtitle(StickerEntity stickEntity) {
        // Finds the caption by the sticker's id, which onCreateView and onAddText set to the
        // caption id. The event is sticky, so subscribers that register later still receive the
        // latest focus.
        selectedCaption = player.timeline.getCaptionById(stickEntity.getId());
        updateDrawRect(selectedCaption);
        EventBus.getDefault().postSticky(new StickerFocusEvent(stickEntity));
    }

    @Override
    public void clearAllSubtitleFocus() {
    }

    @Override
    public void setSubtitleFocusable(boolean canEdit) {
        // Turning focus off also erases the outline and drops the selection, so the next enable
        // starts with nothing selected. drawRect's touch handling follows the same flag.
        if (stickerView != null) {
            stickerView.setCanTouch(canEdit);
        }
        if (!canEdit) {
            drawRect.setDrawRect(null, 0);
            selectedCaption = null;
        }
        drawRect.setCanTouch(canEdit);
        drawRect.invalidate();
    }

    @Override
    public CopyOnWriteArrayList<SvTimelineCaption> getAllSubtitles() {
        // Returns a fresh copy, so callers can iterate while the timeline changes.
        return new CopyOnWriteArrayList<>(player.timeline.getAllCaptions());
    }

    @Override
    public List<StickerEntity> getCurrentStickers() {
        // A sticker counts as current when start <= position < start + duration. For example,
        // start 1000 and duration 2000 match positions 1000 to 2999 but not 3000.
        int ts = player.getCurrentPosition();
        List<StickerEntity> stickers = new ArrayList<>();
        List<StickerEntity> allStickers = EditVideoModel.getInstance().getAllStickers();
        if (allStickers != null) {
            for (StickerEntity sticker : allStickers) {
                if (ts >= sticker.getStartTime() && ts < sticker.getStartTime() + sticker.getDurationTime()) {
                    stickers.add(sticker);
                }
            }
        }
        return new CopyOnWriteArrayList<>(stickers);
    }

    @Override
    public void addSubtitle(SubTitleEntity subTitle) {
        ArrayList<SubTitleEntity> subTitles = new ArrayList<>();
        subTitles.add(subTitle);
        if (player != null) {
            player.setSubTitles(subTitles);
        }
    }

    @Override
    public void onAddText(StickerEntity sticker) {
        // Repeats the caption setup from onCreateView, then selects the new caption, outlines it
        // and posts a non-sticky StickerHolder2 event for it.
        SvTimelineCaption caption = player.timeline.addCaption(sticker);

        caption.setPadding(20);
        sticker.setId(caption.getId());
        sticker.setStickerId(String.valueOf(caption.getId()));
        selectedCaption = caption;
        updateDrawRect(selectedCaption);
        EventBus.getDefault().post(new StickerHolder2(selectedCaption.getStickEntity()));
    }

    /**
     * Maps each canonical vertex to view coordinates through playerWindow and keeps the input
     * order.
     */
    public ArrayList mapVerticesToView(List<PointF> texcoords) {
        ArrayList<PointF> views = new ArrayList<>();
        for (int i = 0; i < texcoords.size(); i++) {
            PointF canonical = texcoords.get(i);
            PointF view = playerWindow.mapCanonicalToView(canonical);
            views.add(view);
        }
        return views;
    }

    public void updateDrawRect(SvTimelineCaption draw) {
        if (draw != null) {
            List<PointF> texcoords = draw.getBoundingRectangleVertices();
            // At least four vertices are required. With fewer, the previous outline stays drawn.
            if (texcoords != null && texcoords.size() >= 4) {
                ArrayList<PointF> vertices = mapVerticesToView(texcoords);
                drawRect.setDrawRect(vertices, 0);
            }
        }
    }

    @Override
    public int getPlayerWindowId() {
        return R.id.preview_gl_surfaceview;
    }

    @Override
    public void onPlayerPrepared() {
        // When pendingAction is set, it runs instead of the dismiss call, so a dialog is never
        // dismissed here in that case.
        if (pendingAction != null) {
            pendingAction.call();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPlayerEnded() {
        // Reaching the end rewinds to 0 and resumes, so the preview loops.
        player.seekTo(0);
        player.resume();
    }

    @Override
    public void onPlayerPosition(long position) {
        SvTimelineCaption subtitle = selectedCaption;
        // Once the player position leaves the selected caption's drawn range, a DispatchRunnable
        // with code 10 is posted to drawRect and the selection is dropped. The check then stops
        // repeating on later ticks.
        if (subtitle != null && !subtitle.hasDraw(position)) {
            drawRect.post(new DispatchRunnable(this, 10));
            selectedCaption = null;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Returns 0 when there is no player and -1 when reading the position throws, so callers can
     * tell the two cases apart.
     */
    public int getSafePosition() {
        try {
            if (player == null) {
                return 0;
            }
            int position = player.getCurrentPosition();
            return position;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onAddMedia(int position, ArrayList<MediaBean> mediaLists, boolean isBefore) {
        List<VideoItem> items = EditVideoModel.getInstance().getAllVideoItems();
        playVideos(items);
    }

    @Override
    public void selectTrack(int index) {
        if (player != null) {
            player.setLoopVideoIndex(index);
        }
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void updateRecordList() {
        if (player != null) {
            player.setRecordList(EditVideoModel.getInstance().getRecordEffectEntities());
        }
    }

    @Override
    public void setPlaybackRate(float rate) {
        // Despite its name, this applies the value as volume. It sets the player's volume field,
        // the video track's left and right channels, and the music and record tracks when they
        // exist.
        if (player != null) {
            player.volume = rate;
            player.timeline.getVideoTrack().setTrackVolume(rate, rate);
            SvAudioTrack track = player.musicTrack;
            if (track != null) {
                track.setVolume(rate, rate);
            }
            SvAudioTrack recordTrack = player.recordTrack;
            if (recordTrack != null) {
                recordTrack.setVolume(rate, rate);
            }
        }
    }

    @Override
    public void seekTo(int idx) {
        // Seek errors are ignored, but onPlayerPosition still runs with idx, so a caption outside
        // the new position loses its outline.
        try {
            if (player != null) {
                player.seekTo(idx);
            }
        } catch (Exception ignored) {
        }
        onPlayerPosition(idx);
    }

    @Override
    public int getCurrentPosition() {
        return getSafePosition();
    }

    @Override
    public void selectClip(int index) {
        player.setLoopVideoIndex(index);
    }

    @Override
    public void refreshPreview() {
        if (player != null) {
            post(new PreviewUpdateTask(this, 1));
        }
    }

    @Override
    public void setFilterStrength(int curIndex, FilterBean filterItemData) {
        if (player != null) {
            float strength = filterItemData.getStrength();
            // Applies the bean's strength to every effect on the clip at curIndex. A clip with no
            // effects is left unchanged.
            SvVideoClip clip = player.timeline.getVideoTrack().getClipAtIndex(curIndex);
            int fxCount = clip.getFxCount();
            if (fxCount > 0) {
                for (int i = 0; i < fxCount; i++) {
                    SvVideoFx fx = clip.getFxByIndex(i);
                    if (fx != null) {
                        fx.setStrength(strength);
                    }
                }
            }
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // Only hands the model's frame effects to the player. No pause or stop call is made
            // here.
            player.setFrameEffectEntities(EditVideoModel.getInstance().getFrameEffects());
        }
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void onDeleteMedia(int position, boolean isLast) {
        post(new FragmentRefreshTask(this, 0));
    }

    @Override
    public void setVolume(float progress) {
        if (player != null) {
            player.timeline.getVideoTrack().setTrackVolume(progress, progress);
        }
    }

    @Override
    public void onComplete(int index, long start, long end) {
        if (player != null) {
            // onComplete and onUpdate post a ClipPointSetter with code 0, and onProgress posts one
            // with code 1.
            post(new ClipPointSetter(this, index, start, end, 0));
        }
    }

    @Override
    public void onProgress(int index, long start, long end) {
        if (player != null) {
            post(new ClipPointSetter(this, index, start, end, 1));
        }
    }

    @Override
    public void onUpdate(int index, long start, long end) {
        if (player != null) {
            post(new ClipPointSetter(this, index, start, end, 0));
        }
    }

    @Override
    public void setClipVolume(int index, float volume) {
        if (player != null) {
            setTrackClipVolume(player.musicTrack, index, volume);
        }
    }

    @Override
    public void setRecordVolume(int index, float volume) {
        if (player != null) {
            setTrackClipVolume(player.recordTrack, index, volume);
        }
    }

    /**
     * A missing track is skipped. Left and right gain get the same value.
     */
    private void setTrackClipVolume(SvAudioTrack track, int index, float volume) {
        if (track != null) {
            track.getClipByIndex(index).setVolumeGain(volume, volume);
        }
    }

    @Override
    public void onAddTransitionMedia(int position, ArrayList<MediaBean> videoAllItems, boolean isBefore) {
        post(new MainThreadTask(this, position, 2));

    }

    @Override
    public void onSetTransition(int position, TransitionType type) {
        post(new FragmentRefreshTask2(this, 2));
    }

    @Override
    public void applyTransitionToAll(TransitionType type) {
        post(new FragmentRefreshTask2(this, 3));
    }

    @Override
    public void onClipMedia(int position, MediaBean singleItem) {
        post(new PreviewUpdateTask(this, 0));
    }

    @Override
    public void onUpdateMovedVideo(ArrayList<MediaBean> videoItems) {
        post(new FragmentRefreshTask2(this, 0));
    }

    @Override
    public void onSplitMedia(int position, MediaBean leftItem, MediaBean rightItem) {
        post(new FragmentRefreshTask(this, 1));
    }

    @Override
    public void onRevertSplitMedia(int position, MediaBean leftItem) {
        post(new FragmentRefreshTask2(this, 1));
    }

    @Override
    public void onSpeedUpMedia(int position, MediaBean curItem, boolean isVideoSpeedUp) {
        post(new FragmentRefreshTask(this, 2));
    }

    @Override
    public void setClipSpeed(int position, float currentSpeed) {
        if (player != null) {
            post(new SetClipSpeedTask(this, position, currentSpeed));
        }
    }

    @Override
    public List<EffectsResultEntity> getDraftEffects() {
        // When the model has stickers, draft effects exclude them. Otherwise the base class
        // decides.
        if (EditVideoModel.getInstance().hasSticker()) {
            List<EffectsResultEntity> effects = EditVideoModel.getInstance().getAllEffectsWithOutSticker();
            return effects;
        }
        return super.getDraftEffects();
    }

    @Override
    public void applyFilterToAll(FilterBean filterItemData) {
        if (player != null) {
            // Reads effects from EditVideoModel rather than from filterItemData. Here stickers are
            // excluded, while setFilterEntity sends all effects.
            player.setEffectEntity(EditVideoModel.getInstance().getAllEffectsWithOutSticker());
        }
    }

    @Override
    public void setFilterEntity(int position, FilterBean item) {
        if (player != null) {
            player.setEffectEntity(EditVideoModel.getInstance().getAllEffects());
        }
    }

    @Override
    public void updateFilters(List<FilterBean> filterList) {
        if (player != null) {
            post(new PreviewUpdateTask(this, 2));
        }
    }

    /**
     * The inverse of the restore in onCreateView. It finds the StickerResultEntity whose stickerId
     * equals the caption id as a string and writes the caption's scale, rotation and translation
     * into its result item, creating the item if absent. It stops at the first match, and with no
     * match the model is unchanged.
     */
    public static void syncStickerFromCaption(VideoFragment videoFragment, SvTimelineCaption clip) {
        if (clip != null) {
            List<StickerEntity> allStickers = EditVideoModel.getInstance().getAllStickers();
            for (StickerEntity sticker : allStickers) {
                if (sticker instanceof StickerResultEntity) {
                    if (sticker.getStickerId().equals(String.valueOf(clip.getId()))) {
                        StickerResultEntity resultEntity = (StickerResultEntity) sticker;
                        StickerResultItem resultItem = resultEntity.getResultItem();
                        if (resultItem == null) {
                            resultItem = new StickerResultItem();
                        }
                        resultItem.scale = clip.getScale();
                        resultItem.rotateAngle = clip.getRotationZ();
                        resultItem.translationPoint = clip.getTranslation();
                        resultEntity.setResultItem(resultItem);
                        return;
                    }
                }
            }
        }
    }
}
