/*
 * Holds the editing state of one video project in a lazily created, process-wide singleton: the
 * ordered clips, one filter per clip, the transitions, the stickers and the single subtitle, plus
 * the draft paths, UGC type and root id. The clip, filter and transition lists are laid out in
 * parallel. Filter i belongs to clip i, and transition i sits in front of clip i, with one extra
 * trailing transition. Each edit callback first changes these lists, then usually calls updateTime
 * to recompute transition start times and filter durations and to clip the longest music. It then
 * forwards the same call to SettingsRegistry.getSettings(). loadFromDraft rebuilds everything from
 * a Draft, destroy resets it unless a publish is under way, and music and recordings live in
 * PlaylistManager's track lists rather than here.
 */
package app.media;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.common.data.MusicBean;
import com.aldetro.svplayer.common.data.TransitionBean;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.EffectsResultEntity;
import com.aldetro.svplayer.data.StickerResultEntity;

import app.media.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EditVideoModel
        implements Serializable, MediaEditListener2, MediaEditListener, FilterUpdateCallback, SubtitleHost {

    public static final String TAG = "EditVideoModel";
    /**
     * Filled by getInstance, which also sets up the lists and defaults; the field itself is public
     * and mutable.
     */
    public static EditVideoModel instance;

    private ArrayList<MediaBean> allMedias; // 已选的视频
    private CopyOnWriteArrayList<FilterBean> allFilters; // 已选的滤镜
    /**
     * Slot i precedes clip i, and one extra trailing slot carries the total length; delete and
     * reorder reset the first and last slots to 'none'.
     */
    private CopyOnWriteArrayList<TransitionBean> allTransitions; // 已选的转场
    private CopyOnWriteArrayList<StickerEntity> allStickers; // 已选的贴纸

    private SubTitleEntity mSubTitleEntity; // 已选的字幕
    private int mUgcType;   // UGC 类型：0 root，1 leaf，2 AI
    private long mRootId;
    /**
     * destroy sets this to -1; setLoopVideo only stores indexes below the clip count.
     */
    private int mLoopVideoIndex;    // 循环播放的视频下标

    private String mDraftFilePath;  // 草稿路径
    private String mOldDraftFilePath;       // 旧版本草稿路径
    private String mAIStyle;                // AI 风格

    /**
     * While true, destroy returns early, so the subtitle, paths, loop index and playlist tracks
     * keep their values.
     */
    private boolean bInPublish;

    /**
     * Synchronized so two first callers cannot each build an instance; the new one gets empty
     * lists, a single 'none' transition as the trailing slot for zero clips, and UGC type 0.
     */
    public static synchronized EditVideoModel getInstance() {
        if (null == instance) {
            instance = new EditVideoModel();
            instance.allMedias = new ArrayList<>();
            instance.allFilters = new CopyOnWriteArrayList<>();
            instance.allStickers = new CopyOnWriteArrayList<>();
            instance.allTransitions = new CopyOnWriteArrayList<>();
            instance.allTransitions.add(TransitionBean.none());
            instance.mUgcType = 0;
        }
        return instance;
    }

    /**
     * Accepts 0 through the clip count inclusive, so index == size is allowed for appending;
     * anything else throws IllegalStateException.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index > allMedias.size()) {
            throw new IllegalStateException("index error index = " + index);
        }
    }

    /**
     * 添加字幕
     *
     * @param subtitleEntity 字幕
     */
    @Override
    public void addSubtitle(SubTitleEntity subtitleEntity) {
        // Only one subtitle is held, so a new call replaces the previous one before forwarding.
        mSubTitleEntity = subtitleEntity;
        SettingsRegistry.getSettings().addSubtitle(subtitleEntity);
    }

    // 设置所有视频的旋转和镜像信息
    public void applyAllFrameEffects(MediaBean bean) {
        // Copies the rotation and both mirror flags of the given bean onto every clip; nothing is
        // re-timed or forwarded.
        for (int i = 0; i < allMedias.size(); i++) {
            allMedias.get(i).setMirrorVertical(bean.getMirrorVertical());
            allMedias.get(i).setMirrorHorizontal(bean.getMirrorHorizontal());
            allMedias.get(i).setTheta(bean.getTheta());
        }
    }


    /**
     * 滤镜应用于全部
     *
     * @param entity 滤镜
     */
    @Override
    public void applyFilterToAll(FilterBean entity) {
        // Each clip gets its own copy tagged with that clip's id, written into the same slot, so
        // allFilters must already hold at least one entry per clip; the untagged original is what
        // gets forwarded.
        for (int i = 0; i < allMedias.size(); i++) {
            FilterBean filterBean = FilterBean.copy(entity);
            filterBean.setVideoId(allMedias.get(i).getId());
            allFilters.set(i, filterBean);
        }
        updateTime();
        SettingsRegistry.getSettings().applyFilterToAll(entity);
    }

    @Override
    public void applyTransitionToAll(TransitionType transitions) {
        // Fewer than two slots means no clip is loaded.
        if (allTransitions.size() < 2) {
            return;
        }

        if (transitions == null) {
            transitions = TransitionType.None;
        }

        // Only interior slots 1..size-2 change, so the leading and trailing slots stay as they
        // are; with three clips (four slots), slots 1 and 2 get the new type.
        for (int i = 1; i < allTransitions.size() - 1; i++) {
            allTransitions.get(i).setTransitions(transitions);
        }
        updateTime();
        SettingsRegistry.getSettings().applyTransitionToAll(transitions);
    }

    /**
     * Sets the same volume on every clip without re-timing or forwarding.
     */
    public void changeVolume(float fVolume) {
        for (MediaBean media : allMedias) {
            media.setVideoVolume(fVolume);
        }
    }

    @Override
    public void clearAllSubtitleFocus() {
        SettingsRegistry.getSettings().clearAllSubtitleFocus();
    }

    /**
     * 重置所有编辑状态（发布中时不重置）
     */
    public void destroy() {
        // A publish in progress keeps its state; loadFromDraft still swaps in fresh lists after
        // this returns.
        if (isInPublish()) {
            return;
        }
        mSubTitleEntity = null;
        mOldDraftFilePath = "";
        mDraftFilePath = "";
        mAIStyle = "";
        mRootId = 0;
        mUgcType = 0;
        // -1 marks no looping clip, whereas getInstance leaves the int default of 0.
        mLoopVideoIndex = -1;
        bInPublish = false;

        allMedias = new ArrayList<>();
        allFilters = new CopyOnWriteArrayList<>();
        allTransitions = new CopyOnWriteArrayList<>();
        // Re-seeds the single trailing transition, so the list matches zero clips.
        allTransitions.add(TransitionBean.none());
        allStickers = new CopyOnWriteArrayList<>();

        // Music and recordings are held by PlaylistManager, so they are cleared there; the shared
        // player is released last.
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        playlistManager.localTracks.clear();
        playlistManager.remoteTracks.clear();
        playlistManager.recentTracks.clear();
        playlistManager.beanByPath.clear();
        PlayerHolder.release();
    }

    public String getAIStyle() {
        return mAIStyle;
    }

    /**
     * 包含滤镜、转场和贴纸特效
     */
    public List<EffectsResultEntity> getAllEffects() {
        // Order is filters, then transitions, then stickers; 'none' filters and transitions are
        // skipped, while every sticker is included.
        List<EffectsResultEntity> effects = new ArrayList<>();
        for (int i = 0; i < allFilters.size(); i++) {
            if (!allFilters.get(i).isNone()) {
                effects.add(MediaUtils.filterBeanToEffect(allFilters.get(i)));
            }
        }
        for (int i = 0; i < allTransitions.size(); i++) {
            if (!allTransitions.get(i).isNone()) {
                effects.add(MediaUtils.transitionBeanToEffect(allTransitions.get(i)));
            }
        }
        for (int i = 0; i < allStickers.size(); i++) {
            StickerEntity stickerEntity = allStickers.get(i);
            effects.add(new EffectsResultEntity(stickerEntity));
        }
        return effects;
    }

    /**
     * 包含除贴纸外的特效：滤镜和转场特效
     */
    public List<EffectsResultEntity> getAllEffectsWithOutSticker() {
        // Same filter and transition pass as getAllEffects, in the same order.
        List<EffectsResultEntity> effects = new ArrayList<>();
        for (int i = 0; i < allFilters.size(); i++) {
            if (!allFilters.get(i).isNone()) {
                effects.add(MediaUtils.filterBeanToEffect(allFilters.get(i)));
            }
        }
        for (int i = 0; i < allTransitions.size(); i++) {
            if (!allTransitions.get(i).isNone()) {
                effects.add(MediaUtils.transitionBeanToEffect(allTransitions.get(i)));
            }
        }
        return effects;
    }

    /**
     * Returns the live list, not a copy, so changes made through it do not touch the filter and
     * transition lists.
     */
    public List<MediaBean> getAllMedias() {
        return allMedias;
    }

    /**
     * Music maps to PlaylistManager's local tracks, which loadFromDraft fills from the draft's
     * music items.
     */
    public List<MusicBean> getAllMusics() {
        return PlaylistManager.getInstance().localTracks;
    }

    /**
     * Recordings map to the remote tracks, filled from the draft's record items.
     */
    public List<MusicBean> getAllRecords() {
        return PlaylistManager.getInstance().remoteTracks;
    }

    public CopyOnWriteArrayList<StickerEntity> getAllStickers() {
        return allStickers;
    }

    /**
     * 返回当前的字幕，没有字幕时返回 null
     */
    public List<SubTitleEntity> getAllSubtitleEntities() {
        // Yields null rather than an empty list when no subtitle is set; otherwise a new
        // one-element list.
        List<SubTitleEntity> allSubtitleEntities = null;
        if (mSubTitleEntity != null) {
            allSubtitleEntities = new ArrayList<>();
            allSubtitleEntities.add(mSubTitleEntity);
        }
        return allSubtitleEntities;
    }

    @Override
    public CopyOnWriteArrayList<SvTimelineCaption> getAllSubtitles() {
        return SettingsRegistry.getSettings().getAllSubtitles();
    }

    public List<TransitionBean> getAllTransitionEntities() {
        return allTransitions;
    }

    /**
     * 获取全部的视频
     */
    public List<VideoItem> getAllVideoItems() {
        List<VideoItem> videoItems = new ArrayList<>();
        for (int i = 0; i < allMedias.size(); i++) {
            videoItems.add(MediaUtils.mediaBeanToVideoItem(allMedias.get(i)));
        }
        return videoItems;
    }

    /**
     * 获取视频
     */
    public VideoItem getByVideoId(String id) {
        // Clips with a null id are skipped, the first id match is converted, and null means no
        // match.
        for (int i = 0; i < allMedias.size(); i++) {
            String dst = allMedias.get(i).getId();
            if (dst != null && dst.equals(id)) {
                return MediaUtils.mediaBeanToVideoItem(allMedias.get(i));
            }
        }
        return null;
    }

    /**
     * 获取当前的贴纸
     */
    @Override
    public List<StickerEntity> getCurrentStickers() {
        return SettingsRegistry.getSettings().getCurrentStickers();
    }

    public String getDraftFilePath() {
        return mDraftFilePath;
    }

    public FilterBean getFilterEntity(int filterIndex) {
        return allFilters.get(filterIndex);
    }

    public List<FrameEffectEntity> getFrameEffects() {
        List<FrameEffectEntity> frameEffectEntities = new ArrayList<>();
        // One entry per clip in clip order, pairing its rotation and mirror flags with the id of
        // the converted VideoItem.
        for (int i = 0; i < allMedias.size(); i++) {
            MediaBean item = allMedias.get(i);
            VideoItem videoItem = MediaUtils.mediaBeanToVideoItem(item);
            FrameEffectEntity frameEffectEntity = new FrameEffectEntity(
                    item.getTheta(),
                    item.getMirrorVertical(),
                    item.getMirrorHorizontal(),
                    videoItem.getId());
            frameEffectEntities.add(frameEffectEntity);
        }
        return frameEffectEntities;
    }

    public int getLoopVideoIndex() {
        return mLoopVideoIndex;
    }

    public MusicBean getMusicBeanById(String id) {
        // Linear search over the local tracks: the first track whose id equals the argument wins,
        // else null.
        for (int i = 0; i < getAllMusics().size(); i++) {
            if (getAllMusics().get(i).id.equals(id)) {
                return getAllMusics().get(i);
            }
        }
        return null;
    }

    public List<MusicEffectEntity> getMusicEffectEntities() {
        List<MusicEffectEntity> musicEffectEntities = new ArrayList<>();
        for (int i = 0; i < getAllMusics().size(); i++) {
            MusicEffectEntity musicEffectEntity = MediaUtils.musicBeanToEffect(getAllMusics().get(i));
            musicEffectEntities.add(musicEffectEntity);
        }
        return musicEffectEntities;
    }

    public String getOldDraftFilePath() {
        return mOldDraftFilePath;
    }

    public MusicBean getRecordBeanById(String id) {
        // Same search as getMusicBeanById, over the recordings.
        for (int i = 0; i < getAllRecords().size(); i++) {
            if (getAllRecords().get(i).id.equals(id)) {
                return getAllRecords().get(i);
            }
        }
        return null;
    }

    public List<MusicEffectEntity> getRecordEffectEntities() {
        List<MusicEffectEntity> musicEffectEntities = new ArrayList<>();
        // Converts each recording in order, the same way getMusicEffectEntities converts music.
        for (int i = 0; i < PlaylistManager.getInstance().remoteTracks.size(); i++) {
            MusicEffectEntity musicEffectEntity = MediaUtils.musicBeanToEffect(PlaylistManager.getInstance().remoteTracks.get(i));
            musicEffectEntities.add(musicEffectEntity);
        }
        return musicEffectEntities;
    }

    public long getRootId() {
        return mRootId;
    }

    public int getTotalDuration() {
        int totalDuration = 0;
        // Sums each clip's selected duration into an int; clips of 3000 and 2000 give 5000.
        for (int i = 0; i < allMedias.size(); i++) {
            totalDuration += allMedias.get(i).getSelectedDurationTime();
        }
        return totalDuration;
    }

    public int getUgcType() {
        return mUgcType;
    }

    public boolean hasSticker() {
        return CollectionChecks.isNotEmpty(allStickers);
    }

    public boolean isAIUgc() {
        return mUgcType == 2;
    }

    public boolean isInPublish() {
        return bInPublish;
    }

    public boolean isLeafUgc() {
        return mUgcType == 1;
    }

    public boolean isRootUgc() {
        return mUgcType == 0;
    }

    /**
     * 修正草稿中的旋转角度、滤镜信息、转场时长和最长音乐的时长
     */
    private void loadDraftEffect(Draft draft) {
        // Rotation outside 0..360 is reduced with Java's remainder, which keeps the sign: 450
        // becomes 90, -90 stays -90, and 360 is left alone.
        if (CollectionChecks.isNotEmpty(draft.getVideoItems())) {
            for (int i = 0; i < draft.getVideoItems().size(); i++) {
                if (draft.getVideoItems().get(i).getFrameEffectEntity() != null) {
                    int theta = draft.getVideoItems().get(i).getFrameEffectEntity().getTheta();
                    if (theta < 0 || theta > 360) {
                        theta = theta % 360;
                        draft.getVideoItems().get(i).getFrameEffectEntity().setTheta(theta);
                    }
                }
            }
        }
        if (CollectionChecks.isNotEmpty(draft.getEffectItems())) {
            for (int i = 0; i < draft.getEffectItems().size(); i++) {
                // Type 4 entries are filters: known ids get their path, name and filter id
                // refreshed from FilterConfigManager, and unknown ids are replaced in place by an
                // effect built from the 'none' filter.
                int type = draft.getEffectItems().get(i).getType();
                if (draft.getEffectItems().get(i).getType() == 4) {
                    FilterBean filterBean = FilterConfigManager.getInstance().getFilterById(draft.getEffectItems().get(i).getId());
                    if (filterBean != null) {
                        draft.getEffectItems().get(i).setPath(filterBean.getPath());
                        draft.getEffectItems().get(i).setName(filterBean.getName());
                        draft.getEffectItems().get(i).setFilterId(filterBean.getId());
                    } else {
                        draft.getEffectItems().set(i, MediaUtils.filterBeanToEffect(FilterBean.none()));
                    }
                } else if (type == 3) {
                    draft.getEffectItems().get(i).setDurationTime(500);
                }
            }
        }
        if (CollectionChecks.isNotEmpty(draft.getMusicItems())) {
            // Picks the music item with the longest duration, keeping the first on ties; the i ==
            // max skip only avoids comparing index 0 with itself.
            int max = 0;
            for (int i = 0; i < draft.getMusicItems().size(); i++) {
                if (i == max) {
                    continue;
                }
                if (draft.getMusicItems().get(i).getDurationTime() > draft.getMusicItems().get(max).getDurationTime()) {
                    max = i;
                }
            }
            BaseEffectEntity entity = draft.getMusicItems().get(max);
            int st = entity.getStartTime();
            // An item running past the timeline is cut to end there, floored at 0. With a 10000
            // timeline, start 8000 and duration 5000 gives 2000, while start 12000 gives -2000,
            // stored as 0.
            if (st + entity.getDurationTime() > draft.getTimelineDuration()) {
                entity.setDurationTime(draft.getTimelineDuration() - entity.getStartTime());
                entity.setDurationTime(entity.getDurationTime() > 0 ? entity.getDurationTime() : 0);
            }
        }
    }

    /**
     * Rebuilds clips, per-clip filters and transitions, stickers, music and recordings from a
     * draft, then lets updateTime recompute all times from the loaded clips.
     */
    public void loadFromDraft(Draft draft) {
        // destroy() resets the state first, except while a publish is in progress. The lists are
        // replaced here as well, so the draft always starts from empty lists.
        destroy();
        allMedias = new ArrayList<>();
        allFilters = new CopyOnWriteArrayList<>();
        allTransitions = new CopyOnWriteArrayList<>();
        allStickers = new CopyOnWriteArrayList<>();

        mDraftFilePath = draft.getDraftFilePath();

        // Must run before the conversions below, since it edits the draft's items in place and may
        // replace filter entries.
        loadDraftEffect(draft);

        if (draft.getVideoItems() != null) {
            List<VideoItem> videoItems = draft.getVideoItems();
            for (int i = 0; i < videoItems.size(); i++) {
                allMedias.add(MediaUtils.videoItemToMediaBean(videoItems.get(i)));
            }
        }

        // Seeds a 'none' filter and a 'none' transition per clip, plus the trailing transition,
        // before effects override them; two clips give two filters and three transitions.
        for (int i = 0; i < allMedias.size(); i++) {
            allFilters.add(FilterBean.none());
            allTransitions.add(TransitionBean.none());
        }
        allTransitions.add(TransitionBean.none());

        if (draft.getEffectItems() != null) {
            for (int i = 0; i < draft.getEffectItems().size(); i++) {
                EffectsResultEntity effect = draft.getEffectItems().get(i);
                // Effects are matched to clips by video id: a filter replaces clip j's filter, and
                // a transition replaces slot j, the one in front of clip j. Every clip with a
                // matching id receives the effect.
                for (int j = 0; j < allMedias.size(); j++) {
                    if (allMedias.get(j).getId().equals(effect.getVideoIdentify())) {
                        // 类型 4 为滤镜，3 为转场，1 为贴纸
                        if (effect.getType() == 4) {
                            // Inside this branch the type is always 4, so the ternary always
                            // builds a new selected filter from the effect's fields.
                            allFilters.set(j, effect.getType() != 4 ? null : new FilterBean()
                                    .setSelected(true)
                                    .setId(effect.getId())
                                    .setName(effect.getName())
                                    .setPath(effect.getPath())
                                    .setStrength(effect.getStrength())
                                    .setVideoId(effect.getVideoIdentify())
                                    .setDuration(effect.getDurationTime()));          // 滤镜的持续时间
                        } else if (effect.getType() == 3) {
                            allTransitions.set(j, MediaUtils.effectToTransitionBean(effect));
                        }
                    }
                }
                // A transition with no next video goes into the trailing slot, whether or not a
                // clip matched above.
                if (effect.getType() == 3 && effect.getNextVideo() == null) {
                    allTransitions.set(allTransitions.size() - 1, MediaUtils.effectToTransitionBean(effect));
                }

                // Stickers are added in draft order; the cast expects each type 1 effect entity to
                // be a StickerResultEntity.
                if (effect.getType() == 1) {
                    allStickers.add((StickerResultEntity) effect.getEffectEntity());
                }
            }
        }

        mAIStyle = draft.getAIStyle();

        // The shared playlist is cleared here as well, because destroy skips that step while
        // publishing.
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        playlistManager.localTracks.clear();
        playlistManager.remoteTracks.clear();
        playlistManager.recentTracks.clear();
        playlistManager.beanByPath.clear();
        if (draft.getMusicItems() != null) {
            for (int i = 0; i < draft.getMusicItems().size(); i++) {
                MusicBean musicBean = MediaUtils.musicEffectToBean(draft.getMusicItems().get(i));
                playlistManager.localTracks.add(musicBean);
            }
        }
        if (draft.getRecordItems() != null) {
            for (int i = 0; i < draft.getRecordItems().size(); i++) {
                MusicBean musicBean = MediaUtils.musicEffectToBean(draft.getRecordItems().get(i));
                playlistManager.remoteTracks.add(musicBean);
            }
        }

        // Taken from the draft without the 0..2 range check that setUgcType applies.
        mUgcType = draft.getUgcType();
        mRootId = draft.getRootId();

        updateTime();
    }

    /**
     * 添加视频
     */
    @Override
    public void onAddMedia(int index, ArrayList<MediaBean> media, boolean refreshSelected) {
        // index may equal the clip count, which appends.
        checkIndex(index);
        allMedias.addAll(index, media);
        // Each pass inserts one 'none' transition and one 'none' filter at the same index, so n
        // added clips get n new slots starting at index. All of them are tagged with the id of the
        // clip now at index, the first one added; updateTime rewrites ids by position when it
        // runs.
        for (int i = media.size() - 1; i >= 0; i--) {
            TransitionBean transitionBean = TransitionBean.none();
            if (index >= allMedias.size()) {
                transitionBean.setVideoId("");
            } else {
                transitionBean.setVideoId(allMedias.get(index).getId());
            }
            allTransitions.add(index, transitionBean);

            FilterBean filterBean = FilterBean.none();
            if (index >= allMedias.size()) {
                filterBean.setVideoId("");
            } else {
                filterBean.setVideoId(allMedias.get(index).getId());
            }
            allFilters.add(index, filterBean);
        }
        // Passing false lets a caller batch several edits and re-time and forward once, as
        // onAddTransitionMedia and onSplitMedia do.
        if (refreshSelected) {
            updateTime();
            SettingsRegistry.getSettings().onAddMedia(index, media, refreshSelected);
        }
    }

    /**
     * 添加贴纸
     */
    @Override
    public void onAddText(StickerEntity st) {
        // The sticker is stored locally, then in the settings; then the current timeline is
        // re-rendered and playback seeks to the sticker's start.
        allStickers.add(st);
        SettingsRegistry.getSettings().onAddText(st);
        PlayerHolder.getPlayerContext().requestRender(PlayerHolder.getPlayerContext().getCurrentTimeline());
        SettingsRegistry.getSettings().seekTo(st.getStartTime());
    }

    /**
     * 添加过渡视频
     */
    @Override
    public void onAddTransitionMedia(int index, ArrayList<MediaBean> tmpMedias, boolean refreshSelected) {
        // Inserted like ordinary clips but without the inner refresh, so the re-time and forward
        // below happen once, under this method's own callback.
        onAddMedia(index, tmpMedias, false);
        if (refreshSelected) {
            updateTime();
            SettingsRegistry.getSettings().onAddTransitionMedia(index, tmpMedias, refreshSelected);
        }
    }

    /**
     * 更新视频
     */
    @Override
    public void onClipMedia(int index, MediaBean media) {
        checkIndex(index);
        // The filter and transition slots keep their position; updateTime then resets the filter's
        // duration to the new clip length.
        allMedias.set(index, media);
        updateTime();
        SettingsRegistry.getSettings().onClipMedia(index, media);
    }

    /**
     * 删除视频
     */
    @Override
    public void onDeleteMedia(int index, boolean refreshSelected) {
        checkIndex(index);
        // Removes the clip, the transition in front of it and its filter, keeping the lists in
        // step. The ends are then reset to 'none', because removing slot 0 moves an interior
        // transition to the front.
        allMedias.remove(index);
        allTransitions.remove(index);
        allTransitions.set(0, TransitionBean.none());
        allTransitions.set(allTransitions.size() - 1, TransitionBean.none());
        allFilters.remove(index);
        if (refreshSelected) {
            updateTime();
            SettingsRegistry.getSettings().onDeleteMedia(index, refreshSelected);
        }
    }

    @Override
    public void onRevertSplitMedia(int index, MediaBean media) {
    }

    @Override
    public void onSetTransition(int index, TransitionType transitions) {
        if (transitions == null) {
            transitions = TransitionType.None;
        }

        // An unchanged type, compared by ordinal, returns early without re-timing or forwarding.
        if (allTransitions.get(index).getTransitions().ordinal() == transitions.ordinal()) {
            return;
        }

        allTransitions.get(index).setTransitions(transitions);
        updateTime();
        SettingsRegistry.getSettings().onSetTransition(index, transitions);
    }

    /**
     * 替换为变速后的视频
     */
    @Override
    public void onSpeedUpMedia(int index, MediaBean media, boolean refreshSelected) {
        checkIndex(index);


        // Only the clip is swapped; its filter and transition stay in the slot.
        allMedias.set(index, media);
        if (refreshSelected) {
            updateTime();
            SettingsRegistry.getSettings().onSpeedUpMedia(index, media, refreshSelected);
        }
    }

    /**
     * 分割会变成两个视频
     */
    @Override
    public void onSplitMedia(int index, MediaBean part1, MediaBean part2) {
        // The split clip's filter and transition are saved first, because the delete and add below
        // replace both slots.
        FilterBean filterBean = allFilters.get(index);
        TransitionBean transitionBean = allTransitions.get(index);
        onDeleteMedia(index, false);

        ArrayList<MediaBean> mediaBeans = new ArrayList<>();
        mediaBeans.add(part1);
        mediaBeans.add(part2);
        onAddMedia(index, mediaBeans, false);

        // Both new filters copy the saved filter's settings but are marked unselected and get
        // their own part's duration; a 6000 clip split into 2000 and 4000 gives durations 2000 and
        // 4000.
        for (int i = index; i < mediaBeans.size() + index; i++) {
            FilterBean bean = allFilters.get(i);
            bean.setStrength(filterBean.getStrength());
            bean.setSelected(false);
            bean.setPath(filterBean.getPath());
            bean.setIcon(filterBean.getIcon());
            bean.setName(filterBean.getName());
            bean.setDuration((int) allMedias.get(i).getSelectedDurationTime());
            bean.setId(filterBean.getId());
            bean.setIntensityDisable(filterBean.isIntensityDisable());
        }

        // The saved transition goes back in front of part1, while the slot between the two halves
        // stays 'none'.
        allTransitions.set(index, transitionBean);
        updateTime();
        SettingsRegistry.getSettings().onSplitMedia(index, part1, part2);
    }

    public void onTextColorApplyAll(int textColor) {
        // Sets the color on every sticker without re-rendering or forwarding.
        for (StickerEntity st : allStickers) {
            st.setTextColor(textColor);
        }
    }

    /**
     * 只应用字体，字号不变
     */
    public void onTextSizeAndFontApplyAll(int textSize, String textFont) {
        for (StickerEntity st : allStickers) {
            st.setTextFont(textFont);
        }
    }

    /**
     * 描边颜色作为阴影颜色应用到所有贴纸
     */
    public void onTextStrokeColorApplyAll(int textStrokeColor) {
        for (StickerEntity st : allStickers) {
            st.setShadowColor(textStrokeColor);
        }
    }

    public void onUpdateMedia(int index, MediaBean media, boolean refreshSelected) {
        // Like onClipMedia, but the re-time and forward are optional; the forward still goes
        // through onClipMedia.
        checkIndex(index);
        allMedias.set(index, media);
        if (refreshSelected) {
            updateTime();
            SettingsRegistry.getSettings().onClipMedia(index, media);
        }
    }

    @Override
    public void onUpdateMovedVideo(ArrayList<MediaBean> videoItems) {
        ArrayList<TransitionBean> tmpTransition = new ArrayList<>();
        ArrayList<FilterBean> tmpFilters = new ArrayList<>();

        // Each clip in the new order looks up its old position by id, so its transition and filter
        // travel with it.
        for (int i = 0; i < videoItems.size(); i++) {
            int index = allMedias.size();
            for (int j = 0; j < allMedias.size(); j++) {
                if (videoItems.get(i).getId().equals(allMedias.get(j).getId())) {
                    index = j;
                    break;
                }
            }

            tmpTransition.add(allTransitions.get(index));
            tmpFilters.add(allFilters.get(index));
        }


        allMedias.clear();
        allMedias.addAll(videoItems);

        // The new first clip's leading transition becomes 'none' with its id, and a fresh trailing
        // slot is appended, giving n+1 transitions for n clips; videoItems must hold at least one
        // clip.
        tmpTransition.set(0, TransitionBean.none().setVideoId(allMedias.get(0).getId()));
        tmpTransition.add(TransitionBean.none());
        allTransitions.clear();
        allTransitions.addAll(tmpTransition);

        allFilters.clear();
        allFilters.addAll(tmpFilters);

        updateTime();

        SettingsRegistry.getSettings().onUpdateMovedVideo(videoItems);
    }

    public void printFilters() {
    }

    public void printTransitions() {
    }

    public void printVideos() {
    }

    public void removeText(StickerEntity st) {
        // Removes by equals from this list only; the settings are not told.
        allStickers.remove(st);
    }

    public Observable<String> saveCover() {
        VideoThumbnailTask task = new VideoThumbnailTask();
        // Wraps VideoThumbnailTask in an Observable subscribed on LazyProvider.clientProvider and
        // casts its result to String.
        return Observable.fromCallable(() -> (String) task.call()).subscribeOn(LazyProvider.clientProvider);
    }

    public void setAllStickers(CopyOnWriteArrayList<StickerEntity> allStickers) {
        // Replaces the list reference, so lists obtained earlier from getAllStickers stop
        // reflecting this model.
        this.allStickers = allStickers;
    }

    public void setDraftFilePath(String draftFilePath) {
        mDraftFilePath = draftFilePath;
    }

    @Override
    public void setFilterEntity(int videoIndex, FilterBean filterEntity) {
        // Positional replace, then updateTime resets the entry's duration and video id to those of
        // its clip before forwarding.
        allFilters.set(videoIndex, filterEntity);
        updateTime();
        SettingsRegistry.getSettings().setFilterEntity(videoIndex, filterEntity);
    }

    @Override
    public void setFilterStrength(int videoIndex, FilterBean filterBean) {
        // Same steps as setFilterEntity, under the strength callback.
        allFilters.set(videoIndex, filterBean);
        updateTime();
        SettingsRegistry.getSettings().setFilterStrength(videoIndex, filterBean);
    }

    @Override
    public void setFocusedSubtitle(StickerEntity stickerEntity) {
        SettingsRegistry.getSettings().setFocusedSubtitle(stickerEntity);
    }

    public void setInPublish(boolean inPublish) {
        bInPublish = inPublish;
    }

    public void setLoopVideo(int index, boolean immediate) {
        // Indexes at or beyond the clip count are ignored; when immediate is set, the settings
        // also select that track right away.
        if (index >= allMedias.size()) {
            return;
        }
        mLoopVideoIndex = index;
        if (immediate) {
            SettingsRegistry.getSettings().selectTrack(index);
        }
    }

    public void setOldDraftFilePath(String draftFilePath) {
        mOldDraftFilePath = draftFilePath;
    }

    public void setRootId(long rootId) {
        mRootId = rootId;
    }

    @Override
    public void setSubtitleFocusable(boolean flag) {
        SettingsRegistry.getSettings().setSubtitleFocusable(flag);
    }

    public void setUgcType(int temUgcType, long rootId) {
        // Values outside 0..2 are ignored, and rootId is then left unchanged as well.
        if (temUgcType < 0 || temUgcType > 2) {
            return;
        }
        mUgcType = temUgcType;
        mRootId = rootId;
    }

    @Override
    public void updateFilters(List<FilterBean> filterBeans) {
        SettingsRegistry.getSettings().updateFilters(filterBeans);
    }

    /**
     * 按视频顺序更新转场、滤镜的时间，并把最长的音乐截到视频总时长
     */
    public void updateTime() {
        // Transition slot i gets clip i's running start time and id, and filter i gets the clip's
        // selected duration and id. Clips of 3000 and 2000 put transitions at 0 and 3000, then the
        // trailing one at 5000. Needs at least one transition and one filter per clip.
        int time = 0;
        for (int i = 0; i < allMedias.size(); i++) {
            TransitionBean transitionEntity = allTransitions.get(i);
            transitionEntity.setTransitionTime(time);
            transitionEntity.setVideoId(allMedias.get(i).getId());
            allFilters.get(i).setDuration((int) allMedias.get(i).getSelectedDurationTime());
            allFilters.get(i).setVideoId(allMedias.get(i).getId());
            time += allMedias.get(i).getSelectedDurationTime();
        }

        CopyOnWriteArrayList<MusicBean> allMusics = PlaylistManager.getInstance().localTracks;

        // The music with the largest insertTimeLineEnd (the first on ties) has its end clamped to
        // the total; an end of 7000 on a 5000 timeline becomes 5000, and other tracks are
        // untouched.
        MusicBean longestAudio = null;
        if (CollectionChecks.isNotEmpty(allMusics)) {
            int max = 0;
            for (int i = 0; i < allMusics.size(); i++) {
                if (i == max) {
                    continue;
                }
                if (allMusics.get(i).getInsertTimeLineEnd() > allMusics.get(max).getInsertTimeLineEnd()) {
                    max = i;
                }
            }
            longestAudio = allMusics.get(max);
        }
        if (longestAudio != null) {
            int end = longestAudio.getInsertTimeLineEnd() < time ?
                    longestAudio.getInsertTimeLineEnd() : time;
            longestAudio.setInsertTimeLineEnd(end);
        }

        // The trailing slot carries the total, which is why the list needs one entry more than the
        // clips.
        allTransitions.get(allTransitions.size() - 1).setTransitionTime(time);

        printVideos();
        printFilters();
        printTransitions();

        if (CollectionChecks.isNotEmpty(allStickers)) {
            for (int i = 0; i < allStickers.size(); i++) {
            }
        }
    }

    public void updateWithVideoItems(List<VideoItem> videoItems) {
        // Only the clip list is rebuilt; filters and transitions are not resized to match.
        allMedias.clear();
        for (int i = 0; i < videoItems.size(); i++) {
            allMedias.add(MediaUtils.videoItemToMediaBean(videoItems.get(i)));
        }
    }
}
