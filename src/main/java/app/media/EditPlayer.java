/*
 * Adapts the SDK timeline and the shared player context in PlayerHolder to the app's list, effect
 * and audio player interfaces. The constructor releases any timeline already current, creates a
 * fresh one sized from PlayerHolder, and registers a callback. That callback forwards position,
 * preload completion and end-of-stream to the listener, or replays the loop clip instead of
 * reporting the end. Each setter stores the app-level list and rebuilds the matching timeline
 * content: video clips, audio tracks, effects, flips and subtitles. setDataSource must run before
 * the effect and frame setters, because those resolve clips by looking up video ids in videoItems.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;
import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.TransitionEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.SvPlaybackCallBack;
import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svkit.edit.SvVideoResolution;
import com.aldetro.svkit.edit.SvVideoTrack;
import com.aldetro.svkit.middle.SvAudioTrack;
import com.aldetro.svkit.player.IAudioPlayer;
import com.aldetro.svkit.player.IEffectPlayer;
import com.aldetro.svkit.player.IListPlayer;
import com.aldetro.svkit.player.ILoopListener;
import com.aldetro.svkit.player.IPlayerListener;
import com.aldetro.svkit.player.ISeekListener;
import com.aldetro.svkit.player.PlayerUtils;
import com.aldetro.svplayer.data.Draft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EditPlayer implements PlaybackPositionProvider, IEffectPlayer, IListPlayer, IAudioPlayer {
    public final Context context;
    public final SvTimeline timeline;
    /**
     * Created lazily by the first non-null setMusicList call, then reused and cleared on each
     * later call.
     */
    public SvAudioTrack musicTrack;
    /**
     * Record-track counterpart of musicTrack, managed the same way by setRecordList.
     */
    public SvAudioTrack recordTrack;

    public SvPlayerWindow playerWindow;
    public IPlayerListener listener;
    /**
     * -1 means no looping; otherwise this is the clip index that setLoopVideoIndex replays
     * whenever the callback reports end of stream.
     */
    public int loopVideoIndex = -1;
    /**
     * Only stored and read back by the deprecated accessors; never passed to the timeline.
     */
    public float volume;
    public List<? extends BaseEffectEntity> effectEntities = new ArrayList();
    public List<VideoItem> musicList = new ArrayList();
    public List<VideoItem> recordList = new ArrayList();
    public List<VideoItem> videoItems = new ArrayList();
    public List<FrameEffectEntity> frameEffects = new ArrayList();
    public List<SubTitleEntity> subTitles = new ArrayList();

    public EditPlayer(Context context) {
        SvPlaybackCallBack svPlaybackCallBack = new SvPlaybackCallBack() {
            @Override
            public final void onPlaybackStopped() {
            }

            @Override
            public final void onPlaybackTimelinePosition(long position) {
                // The listener is read on each callback, so setOnPreparedListener may be called
                // after construction and still take effect.
                IPlayerListener iPlayerListener = listener;
                if (iPlayerListener != null) {
                    iPlayerListener.onPosition(EditPlayer.this, position);
                }
            }

            @Override
            public final void onPlaybackPreloadingCompletion() {
                IPlayerListener iPlayerListener = listener;
                if (iPlayerListener != null) {
                    iPlayerListener.onPrepared(EditPlayer.this);
                }
            }

            @Override
            public final void onPlaybackEOF() {
                // Replaying the clip's in/out range restarts the loop, and the listener's onEnded
                // is skipped for as long as a loop index is set.
                if (loopVideoIndex != -1) {
                    setLoopVideoIndex(loopVideoIndex);
                    return;
                }
                IPlayerListener iPlayerListener = listener;
                if (iPlayerListener != null) {
                    iPlayerListener.onEnded(EditPlayer.this);
                }
            }
        };
        this.context = context;
        // Only one timeline is kept on the shared context: the previous one is released before
        // this player creates its own.
        SvTimeline currentTimeline = PlayerHolder.getPlayerContext().getCurrentTimeline();
        if (currentTimeline != null) {
            currentTimeline.release();
        }
        this.timeline = PlayerHolder.getPlayerContext().createTimeline(new SvVideoResolution(PlayerHolder.width, PlayerHolder.height, 25));
        // The context holds one callback, so the most recently constructed EditPlayer receives all
        // playback events.
        PlayerHolder.getPlayerContext().setPlaybackCallBack(svPlaybackCallBack);
    }

    @Override
    public final void setThumb(Bitmap bitmap) {
        if (bitmap != null) {
            new StringBuilder().append(bitmap.getWidth()).append("*").append(bitmap.getHeight());
        }
    }

    @Override
    public final List<VideoItem> getVideoItems() {
        return this.videoItems;
    }

    @Override
    public final List<EffectsEntity> getEffectEntities() {
        // Returns null rather than an empty list when there are no effects. Items that are not
        // already EffectsEntity are wrapped in one.
        List list = null;
        List<? extends BaseEffectEntity> list2 = this.effectEntities;
        if (list2 != null) {
            int i = 0;
            while (i < this.effectEntities.size()) {
                BaseEffectEntity baseEffectEntity = this.effectEntities.get(i);
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(baseEffectEntity instanceof EffectsEntity ? (EffectsEntity) baseEffectEntity : new EffectsEntity(baseEffectEntity));
                i++;
            }
        }
        return list;
    }

    @Override
    public final List<MusicEffectEntity> getMusicList() {
        return PlayerUtils.Video2audio(this.musicList);
    }

    @Override
    public final List<MusicEffectEntity> getRecordItems() {
        return PlayerUtils.Video2audio(this.recordList);
    }

    @Override
    public final List<FrameEffectEntity> getFrameEffectEntities() {
        return this.frameEffects;
    }

    @Override
    public final List<SubTitleEntity> getSubTitles() {
        return this.subTitles;
    }

    @Override
    public final Bitmap getThumb() {
        return null;
    }

    @Override
    public final void setVideoVolume(int index, int volumePercent) {
        SvVideoClip clipAtIndex = this.timeline.getVideoTrack().getClipAtIndex(index);
        // A percentage applied to both channels; for example, 50 gives a gain of 0.5.
        float gain = ((float) volumePercent) * 1.0f;
        gain /= 100.0f;
        clipAtIndex.setVolumeGain(gain, gain);
    }

    @Override
    public final void setMusicList(List<MusicEffectEntity> list) {
        (list == null ? "null" : list).toString();
        // On null, the existing track keeps existing but is emptied, and musicList becomes null,
        // which is what getMusicList then converts.
        if (list == null) {
            this.musicList = null;
            if (this.musicTrack != null) {
                this.musicTrack.clearClips();
                return;
            }
            return;
        }
        // The list is stored in VideoItem form; getMusicList converts it back to
        // MusicEffectEntity.
        this.musicList = PlayerUtils.audio2Video(list);
        if (this.musicTrack == null) {
            this.musicTrack = this.timeline.getAudioPlayer().appendAudioTrack();
        }
        // Clearing first makes each call replace the track's clips instead of appending to them.
        this.musicTrack.clearClips();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MusicEffectEntity musicEffectEntity = list.get(i);
                // Each clip is trimmed from selectedStartMs to selectedStartMs plus
                // selectedDurationMs; for example, 2000 and 5000 give a window from 2000 to 7000.
                this.musicTrack.addClip(musicEffectEntity.getFilePath(), musicEffectEntity.getStartTime(), (long) musicEffectEntity.getSelectedStartMs(), (long) (musicEffectEntity.getSelectedStartMs() + musicEffectEntity.getSelectedDurationMs()));
            }
            // Re-seeks the audio player to the current playback position so the new clips line up
            // with the video; an empty list skips this.
            this.timeline.getAudioPlayer().seekTo(getCurrentPosition());
        }
    }

    @Override
    public final void setRecordList(List<MusicEffectEntity> list) {
        (list == null ? "null" : list).toString();
        if (list == null) {
            this.recordList = null;
            if (this.recordTrack != null) {
                this.recordTrack.clearClips();
                return;
            }
            return;
        }
        // Mirrors setMusicList, but on the separate record track and recordList.
        this.recordList = PlayerUtils.audio2Video(list);
        if (this.recordTrack == null) {
            this.recordTrack = this.timeline.getAudioPlayer().appendAudioTrack();
        }
        this.recordTrack.clearClips();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MusicEffectEntity musicEffectEntity = list.get(i);
                this.recordTrack.addClip(musicEffectEntity.getFilePath(), musicEffectEntity.getStartTime(), (long) musicEffectEntity.getSelectedStartMs(), (long) (musicEffectEntity.getSelectedStartMs() + musicEffectEntity.getSelectedDurationMs()));
            }
            this.timeline.getAudioPlayer().seekTo(getCurrentPosition());
        }
    }

    @Override
    public final void setFrameEffectEntities(List<FrameEffectEntity> list) {
        Logger4.log(Log.INFO, "EditPlayer", "setFrameEffectEntities:".concat(String.valueOf(list == null ? "null" : list)));
        // The list is stored as given, even if null. Clips that no entity refers to keep whatever
        // flip and rotation they had before.
        this.frameEffects = list;
        if (list != null && list.size() > 0) {
            SvVideoTrack videoTrack = this.timeline.getVideoTrack();
            for (FrameEffectEntity frameEffectEntity : list) {
                if (frameEffectEntity != null) {
                    // Resolves the clip through the entity's video id within videoItems, so the
                    // order of items set by setDataSource decides which clip is changed.
                    SvVideoClip clipAtIndex = videoTrack.getClipAtIndex(Draft.getIndexByIdentify(frameEffectEntity.getVideoId(), this.videoItems));
                    if (clipAtIndex != null) {
                        boolean flipV = false;
                        boolean flipH = frameEffectEntity.getMirrorHorizontal() != 0;
                        if (frameEffectEntity.getMirrorVertical() != 0) {
                            flipV = true;
                        }
                        // Vertical flip is passed first and horizontal second; a nonzero mirror
                        // value turns the flip on.
                        clipAtIndex.setFlip(flipV, flipH);
                        clipAtIndex.setRotation(frameEffectEntity.getTheta());
                    }
                }
            }
        }
    }

    @Override
    public final void setSubTitles(List<SubTitleEntity> list) {
        (list == null ? "null" : list).toString();
        // All subtitles are removed from the timeline first. On null, the timeline ends up with
        // none while subTitles keeps the previous list.
        this.timeline.removeAllSubtitle();
        if (list != null) {
            this.subTitles = list;
            for (SubTitleEntity subTitleEntity : list) {
                this.timeline.addSubTitle(subTitleEntity);
            }
        }
    }

    @Override
    @Deprecated
    public final int getVolume() {
        return (int) this.volume;
    }

    @Override
    @Deprecated
    public final void setVolume(int volume) {
        this.volume = (float) volume;
    }

    @Override
    public final boolean isPlaying() {
        return PlayerHolder.getPlayerContext().getState() == 3;
    }

    @Override
    public final void release() {
        PlayerHolder.getPlayerContext();
        if (PlayerHolder.getPlayerContext() == null) {
            return;
        }
        // Stops playback before releasing the shared holder.
        PlayerHolder.getPlayerContext().stop(null);
        PlayerHolder.release();
    }

    @Override
    public final void reset() {
        if (PlayerHolder.getPlayerContext() == null) {
            return;
        }
        PlayerHolder.getPlayerContext().stop(null);
    }

    @Override
    public final void resume() {
        PlayerHolder.getPlayerContext();
        if (PlayerHolder.getPlayerContext() == null) {
            return;
        }
        PlayerHolder.getPlayerContext().startPlay();
    }

    @Deprecated
    public final void seekToPosition(long position) {
        Object obj = this.musicList;
        Objects.toString(obj == null ? "null" : obj);
        if (PlayerHolder.getPlayerContext() != null) {
            // Unlike seekTo, this passes true and then starts playback right away.
            PlayerHolder.getPlayerContext().seekTo(position, true);
            PlayerHolder.getPlayerContext().startPlay();
        }
    }

    @Override
    public final void setLoopVideoIndex(int index) {
        if (PlayerHolder.getPlayerContext() == null) {
            return;
        }
        this.loopVideoIndex = index;
        // A non-negative index plays only that clip's in/out range. A negative index plays the
        // whole timeline from 0, with -1 as the open end.
        if (index >= 0) {
            SvVideoClip clipAtIndex = this.timeline.getVideoTrack().getClipAtIndex(index);
            if (clipAtIndex != null) {
                PlayerHolder.getPlayerContext().play(clipAtIndex.getInPoint(), clipAtIndex.getOutPoint());
            }
            return;
        }
        PlayerHolder.getPlayerContext().play(0L, -1L);
    }

    @Override
    public final void setLoopListener(ILoopListener iLoopListener) {
    }

    @Override
    public final void setOnPreparedListener(IPlayerListener iPlayerListener) {
        (iPlayerListener == null ? "null" : Integer.valueOf(iPlayerListener.hashCode())).toString();
        this.listener = iPlayerListener;
    }

    @Override
    public final void setSeekCompleteListener(ISeekListener iSeekListener) {
    }

    @Override
    @Deprecated
    public final RendererType getRenderer() {
        return null;
    }

    @Override
    public final void saveCurrentImage(BaseGlRenderer.SaveCallback saveCallback) {
        (saveCallback == null ? "null" : Integer.valueOf(saveCallback.hashCode())).toString();
    }

    @Override
    public final void seekTo(int position) {
        Logger4.log(Log.INFO, "EditPlayer", "seekTo:" + position + ";");
        if (PlayerHolder.getPlayerContext() == null) {
            return;
        }
        // Passes false and leaves the play state alone, unlike the deprecated seekToPosition.
        PlayerHolder.getPlayerContext().seekTo((long) position, false);
    }

    @Override
    public final int getCurrentPosition() {
        // Has no null check on the context, and narrows the long position to int.
        return (int) PlayerHolder.getPlayerContext().getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        return (int) PlayerHolder.getPlayerContext().getDuration();
    }

    @Override
    public final void pause() {
        PlayerHolder.getPlayerContext();
        if (!(this.context == null || PlayerHolder.getPlayerContext() == null)) {
            // Pausing stops playback the same way reset does; resume or start restart it through
            // startPlay.
            PlayerHolder.getPlayerContext().stop(null);
        }
    }

    @Override
    public final void setDataSource(List<VideoItem> list) {
        Logger4.log(Log.INFO, "EditPlayer", "setDataSource:".concat(String.valueOf(list == null ? "null" : Integer.valueOf(list.size()))));
        // The caller's list is kept by reference. The track is released and rebuilt in list order,
        // so clip indexes match item indexes for items the track accepts.
        this.videoItems = list;
        SvVideoTrack videoTrack = this.timeline.getVideoTrack();
        videoTrack.release();
        for (VideoItem videoItem : this.videoItems) {
            // The end of the trim window is start plus duration; a duration of 0 or less passes -1
            // instead. For example, start 1000 with duration 4000 gives 5000.
            long selectedStartMs = videoItem.getSelectedDurationMs() > 0 ? (long) (videoItem.getSelectedStartMs() + videoItem.getSelectedDurationMs()) : -1;
            SvVideoClip append = videoTrack.append(videoItem.getFilePath(), (long) videoItem.getSelectedStartMs(), selectedStartMs);
            if (append != null) {
                if (videoItem.getSpeedEntity() != null) {
                    append.changeSpeed(videoItem.getSpeedEntity().getSpeed());
                }
                Logger4.log(Log.INFO, "EditPlayer", "setDataSource item:" + videoItem.getFilePath() + " trimIn:" + append.getTrimIn() + " trimOut:" + append.getTrimOut() + " speed:" + append.getSpeed());
                // Writes the length the clip actually holds back into the caller's item. An item
                // passed with end -1 therefore ends up with the clip's real trimmed duration.
                videoItem.setSelectedDurationMs((int) (append.getTrimOut() - append.getTrimIn()));
            }
        }
    }

    /**
     * startTimeMs and endTimeMs are only logged; otherwise this matches the single-argument overload.
     */
    @Override
    public final void setDataSource(List<VideoItem> list, int startTimeMs, int endTimeMs) {
        Logger4.log(Log.INFO, "EditPlayer", "setDataSource:" + (list == null ? "null" : Integer.valueOf(list.size())) + ";" + startTimeMs + "*" + endTimeMs);
        this.videoItems = list;
        SvVideoTrack videoTrack = this.timeline.getVideoTrack();
        videoTrack.release();
        for (VideoItem videoItem : this.videoItems) {
            long selectedStartMs = videoItem.getSelectedDurationMs() > 0 ? (long) (videoItem.getSelectedStartMs() + videoItem.getSelectedDurationMs()) : -1;
            SvVideoClip append = videoTrack.append(videoItem.getFilePath(), (long) videoItem.getSelectedStartMs(), selectedStartMs);
            if (append != null) {
                if (videoItem.getSpeedEntity() != null) {
                    append.changeSpeed(videoItem.getSpeedEntity().getSpeed());
                }
                Logger4.log(Log.INFO, "EditPlayer", "setDataSource item:" + videoItem.getFilePath() + " trimIn:" + append.getTrimIn() + " trimOut:" + append.getTrimOut() + " speed:" + append.getSpeed());
                videoItem.setSelectedDurationMs((int) (append.getTrimOut() - append.getTrimIn()));
            }
        }
    }

    @Override
    public final void setEffectEntity(List<? extends BaseEffectEntity> list) {
        (list == null ? "null" : list).toString();
        // Transitions, filters and captions are all removed before the list is re-applied, so each
        // call replaces the previous effect set.
        this.effectEntities = list;
        SvTimeline svTimeline = this.timeline;
        SvVideoTrack videoTrack = svTimeline.getVideoTrack();
        videoTrack.removeAllTransition();
        videoTrack.removeAllFilter();
        svTimeline.removeAllCaption();
        if (!MediaUtils.isNullOrEmpty(list)) {
            for (BaseEffectEntity baseEffectEntity : list) {
                BaseEffectEntity effectEntity = baseEffectEntity;
                // Type 1 adds a caption, 3 sets a transition and 4 adds a filter; other types are
                // ignored. A wrapped EffectsEntity is unwrapped to its inner entity first.
                switch (baseEffectEntity.getType()) {
                    case 1:
                        if (!(baseEffectEntity instanceof StickerEntity)) {
                            effectEntity = ((EffectsEntity) baseEffectEntity).getEffectEntity();
                        }
                        svTimeline.addCaption((StickerEntity) effectEntity);
                        break;
                    case 3:
                        if (!(baseEffectEntity instanceof TransitionEntity)) {
                            effectEntity = ((EffectsEntity) baseEffectEntity).getEffectEntity();
                        }
                        TransitionEntity transitionEntity = (TransitionEntity) effectEntity;
                        // A transition is attached at the index of its next video within
                        // videoItems.
                        videoTrack.setTransition(Draft.getIndexByIdentify(transitionEntity.getNextVideo().getId(), this.videoItems), transitionEntity, false);
                        break;
                    case 4:
                        if (!(baseEffectEntity instanceof FilterEntity)) {
                            effectEntity = ((EffectsEntity) baseEffectEntity).getEffectEntity();
                        }
                        FilterEntity filterEntity = (FilterEntity) effectEntity;
                        // A filter that is null or has no next video falls through to default and
                        // is skipped.
                        if (!(filterEntity == null || filterEntity.getNextVideo() == null)) {
                            SvVideoClip filterClip = videoTrack.getClipAtIndex(Draft.getIndexByIdentify(filterEntity.getNextVideo().getId(), this.videoItems));
                            if (filterClip != null) {
                                filterClip.addVideoFx(filterEntity);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void setDisplay(GLSurfaceView gLSurfaceView) {
        (gLSurfaceView == null ? "null" : Integer.valueOf(gLSurfaceView.hashCode())).toString();
        // The view must be an SvPlayerWindow; the cast fails for any other GLSurfaceView.
        this.playerWindow = (SvPlayerWindow) gLSurfaceView;
        PlayerHolder.getPlayerContext().bindTimeLineToSvPlayerWindow(this.playerWindow, this.timeline);
    }

    @Override
    public final void start() {
        List list = this.musicList;
        (list == null ? "null" : Integer.valueOf(list.size())).toString();
        if (PlayerHolder.getPlayerContext() != null) {
            PlayerHolder.getPlayerContext().startPlay();
        }
    }

    @Override
    public final int getCurrentVideoIndex() {
        // Always reports the first video, whatever is playing.
        return 0;
    }
}
