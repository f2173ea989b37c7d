/*
 * Keeps an ordered list of video clips, a map from each clip to the transition leading into it,
 * and a paired audio track whose clips share those indexes. Public edits are routed through
 * HandlerBridge to the player's message handler. There, the Inner methods stop playback, change
 * the list and map under the track's lock, and call refresh to lay clips end to end and time the
 * transitions. GL resources of dropped clips and transitions are freed by tasks on the GL share
 * environment's handler. draw renders the first clip active at a time, blended with the next clip
 * through its transition filter where both are active.
 */
package com.aldetro.svkit.edit;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.aldetro.svkit.basic.entity.TransitionEntity;
import com.aldetro.svkit.middle.SvAudioClip;
import com.aldetro.svkit.middle.SvAudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.media.ActionRunnable2;
import app.media.HandlerBridge;
import app.media.Logger4;
import app.media.RenderTarget2;
import app.media.StickerTask;
import app.media.StickerTask2;
import app.media.TaskRunnable4;
import app.media.TwoInputFilter;
import app.media.VideoTrackTask;

@Keep
public class SvVideoTrack {
    private final String TAG = "SvVideoTrack";
    private PlayerContext playerContext;
    private SvTimeline svTimeline;
    /**
     * Clip order is timeline order. Index i here matches audio clip i in audioTrack, since insert,
     * delete and clear change both lists at the same index.
     */
    ArrayList<SvVideoClip> svVideoClips = new ArrayList<>();
    /**
     * Keyed by the clip that a transition leads into. setTransition rejects index 0, so the first
     * clip has none.
     */
    HashMap<SvVideoClip, SvVideoTransitionFx> svVideoTransitions = new HashMap<>();
    private SvAudioTrack audioTrack;


    public SvVideoTrack(PlayerContext playerContext, SvTimeline svTimeline) {
        this.playerContext = playerContext;
        this.svTimeline = svTimeline;
        // Each track appends its own audio track to the timeline's audio player here.
        audioTrack = getAudioTrack();
    }

    public void initDrawable() {
        synchronized (this) {
            for (SvVideoClip svVideoClip : svVideoClips) {
                svVideoClip.initDrawable();
                SvVideoTransitionFx s = svVideoTransitions.get(svVideoClip);
                // A clip's incoming transition filter is initialized right after the clip itself.
                if (s != null) s.getFilter().init();
            }
        }
    }

    public void release() {
        // Posts a VideoTrackTask to the message handler and returns without waiting for it.
        playerContext.mMsgHandler.post(new VideoTrackTask(this, 1));
    }

    public void releaseInner() {
        synchronized (this) {
            // With no clips, or no GL share environment, nothing is released and the clip list is
            // left as it is.
            if (svVideoClips != null && svVideoClips.size() > 0 && playerContext.mGLShareEnvironment != null) {
                //优化内存清理
                ArrayList<SvVideoClip> tmp = new ArrayList<>(svVideoClips);
                ArrayList<SvVideoTransitionFx> filters = new ArrayList<>();
                for (SvVideoClip c : tmp) {
                    SvVideoTransitionFx f = svVideoTransitions.remove(c);
                    if (f != null) {
                        filters.add(f);
                    }
                }

                svVideoClips.clear();

                SvAudioTrack track = getAudioTrack();

                // Audio clips are cleared together with the video clips so that the index pairing
                // stays intact.
                track.clearClips();

                // posted, not waited for: the clips' release takes this track's lock
                playerContext.mGLShareEnvironment.mHandler.post(new SvVideoTrack$ReleaseTrackTask(tmp,filters));
            }
        }
    }

    public void setTrackVolume(float leftVolume, float rightVolume) {
        if(audioTrack != null){
            audioTrack.setVolume(leftVolume, rightVolume);
        }
    }


    private void removeAllTransitionInner() {
        ArrayList<SvVideoTransitionFx> tmp;
        synchronized (this) {
            // Playback stops before the map is cleared, and refresh then lays the clips end to end
            // with no transition overlap.
            playerContext.stopInner();

            //优化内存清理
            tmp = new ArrayList<>(svVideoTransitions.values());
            svVideoTransitions.clear();
            refresh();
        }
        // Waited for outside the lock: a clip release queued on the GL environment takes this lock too.
        HandlerBridge.runAndWait(playerContext.mGLShareEnvironment.mHandler, new ActionRunnable2(tmp, 6));
    }

    /**
     * Static entry that destroys every transition's filter. The list must hold only
     * SvVideoTransitionFx, or the cast in the loop throws ClassCastException.
     */
    public static void applyReleaseTransitions(ArrayList list) {
        releaseTransitionFilters(list);
    }

    private static void releaseTransitionFilters(ArrayList list) {
        for (SvVideoTransitionFx f : (ArrayList<SvVideoTransitionFx>) list) {
            f.getFilter().destroy();
        }
    }

    public void removeAllTransition() {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, new VideoTrackTask(this, 0));
    }

    public static void applyRemoveAllTransition(SvVideoTrack t) {
        t.removeAllTransitionInner();
    }

    public void removeAllFilter() {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, new TaskRunnable4(this, 4));
    }

    public static void applyRemoveAllFilter(SvVideoTrack t) {
        t.removeAllFilterInner();
    }

    private void removeAllFilterInner() {
        for (int i = 0; i < svVideoClips.size(); i++) {
            // Each clip drops its own effects; transitions are left untouched.
            svVideoClips.get(i).removeAllFxInner();
        }
    }

    public void onVideoSizeChange() {
        synchronized (this) {
            for (int i = 0; i < svVideoClips.size(); i++) {
                svVideoClips.get(i).onVideoSizeChange();
            }
        }
    }

    /**
     * An out-of-range index changes nothing and queues no release. Otherwise the incoming
     * transition is released at once, the audio clip at the same index is removed too, and refresh
     * closes the gap. A transition held by the following clip stays keyed to it and now leads from
     * the clip before the removed one. For example, removing index 1 of A, B, C makes C start
     * where A ends.
     */
    private void delInner(int index) {
        playerContext.stopInner();

        SvVideoClip clip = null;
        synchronized (this) {
            if (index >= 0 && index < svVideoClips.size()) {
                clip = svVideoClips.remove(index);
                SvVideoTransitionFx fx = svVideoTransitions.remove(clip);
                if (fx != null) fx.releaseInner();
                SvAudioTrack track = getAudioTrack();
                track.removeAndReleaseClip(index, false);
                refresh();
            }
        }
        //优化内存清理
        // Waited for outside the lock: the clip release takes this track's lock.
        if (clip != null) {
            HandlerBridge.runAndWait(playerContext.mGLShareEnvironment.mHandler, new SvVideoTrack$ReleaseClipTask(clip));
        }
    }


    /**
     * Creates the audio track on first use and returns that same track afterwards.
     */
    public SvAudioTrack getAudioTrack() {
        if (audioTrack == null) {
            audioTrack = svTimeline.getAudioPlayer().appendAudioTrack();
        }
        Logger4.log(Log.INFO, TAG, "getAudioTrack:" + (audioTrack == null));
        return audioTrack;
    }

    /*
     * ***********拼接逻辑************
     */

    private SvVideoClip insertInner(String srcPath, int index, long startTime, long endTime) {
        // If createDrawCorrect fails, null is returned and neither list changes. The index must
        // lie in 0..size, or ArrayList.add throws after the clip has been built. The audio clip is
        // inserted at the same index with the same trim range, and refresh then re-times every
        // clip.
        playerContext.stopInner();

        synchronized (this) {
            SvVideoClip ret = new SvVideoClip(playerContext, svTimeline, this, srcPath, startTime, endTime);
            if(!ret.createDrawCorrect()) return null;
            svVideoClips.add(index, ret);
            SvAudioTrack track = getAudioTrack();
            track.insertClip(srcPath, startTime, endTime, index);
            refresh();
            return ret;
        }
    }

    public SvVideoClip insert(int index, String path, long startTime, long endTime) {
        // Runs insertInner on the message handler through HandlerBridge.postAndWait and returns
        // its clip, which is null on failure.
        return HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> insertInner(path, index, startTime, endTime));
    }

    public SvVideoClip append(String srcPath) {
        return (SvVideoClip) HandlerBridge.postAndWait(playerContext.mMsgHandler, new StickerTask2(1, this, srcPath));
    }

    /**
     * Static entry that appends the whole file, since appendWhole passes a trim of 0 to -1.
     */
    public static SvVideoClip appendOnHandler(SvVideoTrack t, String path) {
        return t.appendWhole(path);
    }

    private SvVideoClip appendWhole(String path) {
        return appendInner(path, 0, -1);
    }

    private SvVideoClip appendInner(String path, long start, long end) {
        // Inserting at index size places the clip after the last one.
        return insertInner(path, svVideoClips.size(), start, end);
    }

    public SvVideoClip append(String srcPath, long trimInUs, long trimOutUs) {
        return (SvVideoClip) HandlerBridge.postAndWait(playerContext.mMsgHandler, new StickerTask(this, srcPath, trimInUs, trimOutUs, 1));
    }

    public static SvVideoClip appendRangeOnHandler(SvVideoTrack t, String path, long start, long end) {
        return t.appendRange(path, start, end);
    }

    private SvVideoClip appendRange(String path, long start, long end) {
        return appendInner(path, start, end);
    }

    public static void applyRemoveClip(SvVideoTrack t, int index) {
        t.removeClipOnHandler(index);
    }

    private void removeClipOnHandler(int index) {
        delInner(index);
    }

    public void removeClip(int index) {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, () -> applyRemoveClip(this, index));
    }

    /*
     * ***********转场逻辑************
     */

    private SvVideoTransitionFx setTransitionInner(int index, TransitionEntity transitionEntity, boolean overlapPrevClip) {
        // Only indexes 1..size-1 can take a transition; any other index returns null with nothing
        // changed beyond the stop. Any transition already leading into the clip is released first,
        // so a null entity simply removes it. refresh then re-times the clips for the new duration
        // and overlap.
        playerContext.stopInner();
        synchronized (this) {
            SvVideoTransitionFx transitionFx = null;
            if (index <= 0 || index >= svVideoClips.size()) return transitionFx;
            SvVideoClip videoClip = svVideoClips.get(index);
            transitionFx = svVideoTransitions.remove(videoClip);
            if (transitionFx != null) transitionFx.releaseInner();
            transitionFx = null;
            if (transitionEntity != null) {
                transitionFx = new SvVideoTransitionFx(playerContext, svTimeline, this, transitionEntity.getTransitions(), transitionEntity.getDurationTime(), overlapPrevClip);
                svVideoTransitions.put(videoClip, transitionFx);
            }
            refresh();
            return transitionFx;
        }
    }

    public SvVideoTransitionFx setTransition(int index, TransitionEntity transitionEntity) {
        return HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> setTransitionInner(index, transitionEntity, false));
    }

    public SvVideoTransitionFx setTransition(int index, TransitionEntity transitionEntity, boolean overlapPrevClip) {
        return HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> setTransitionInner(index, transitionEntity, overlapPrevClip));
    }

    private SvVideoTransitionFx setTransitionPackageInner(int index, String packagePath, long duration, boolean overlapPrevClip) {
        // Follows the same rules as setTransitionInner, except that a transition is built only if
        // the package path is non-empty and the file exists. Otherwise the old transition is still
        // removed and null is returned.
        playerContext.stopInner();
        synchronized (this) {
            SvVideoTransitionFx transitionFx = null;
            if (index <= 0 || index >= svVideoClips.size()) return transitionFx;
            SvVideoClip videoClip = svVideoClips.get(index);
            transitionFx = svVideoTransitions.remove(videoClip);
            if (transitionFx != null) transitionFx.releaseInner();
            transitionFx = null;
            if (!TextUtils.isEmpty(packagePath) && new File(packagePath).exists()) {
                transitionFx = new SvVideoTransitionFx(playerContext, svTimeline, this, packagePath, duration, overlapPrevClip);
                svVideoTransitions.put(videoClip, transitionFx);
            }
            refresh();
            return transitionFx;
        }
    }

    public SvVideoTransitionFx setTransitionPackage(int index, String packagePath, long duration) {
        return HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> setTransitionPackageInner(index, packagePath, duration, false));
    }

    public SvVideoTransitionFx setTransitionPackage(int index, String packagePath, long duration, boolean overlapPrevClip) {
        return HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> setTransitionPackageInner(index, packagePath, duration, overlapPrevClip));
    }

    public void playAudioAt(long presentationTimeUs) {
    }

    public void startPlayAudio() {
    }

    public void stopPlayAudio() {
    }

    public void seekTo(long seekTimeUs, boolean seekDecoder) {
        // Every clip is sought, not only the one covering the time, all under the track lock.
        synchronized (this) {
            for (SvVideoClip videoClip : svVideoClips) {
                videoClip.seekTo(seekTimeUs, seekDecoder);
            }
        }
    }

    /*
     * ***********编辑逻辑************
     */

    public void refresh() {
        // Clip length is (trimOut - trimIn) / speed, truncated to long, and each clip starts where
        // the previous one ends. When the next clip has a transition of duration D and overlap is
        // on, that boundary moves back by D while this clip's video and audio still run full
        // length. Without overlap, the boundary stays and only the video runs D past it. For A
        // trimmed 0..4,000,000 at speed 2 with D 500,000: with overlap, A covers 0..2,000,000 and
        // B starts at 1,500,000. Without overlap, B starts at 2,000,000 and A's video runs to
        // 2,500,000. The transition spans its clip's start plus D.
        synchronized (this) {
            long start = 0;
            long end = 0;
            for (int i = 0, size = svVideoClips.size(); i < size; i++) {
                SvVideoClip videoClip = svVideoClips.get(i);
                videoClip.setIndex(i);
                SvVideoTransitionFx transitionFx = svVideoTransitions.get(videoClip);
                SvVideoTransitionFx nextTransition = null;
                if (i != size - 1) {
                    nextTransition = svVideoTransitions.get(svVideoClips.get(i + 1));
                }
                if(nextTransition != null){
                    if(nextTransition.getOverlapVideo()){
                        end = start + (long) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / videoClip.getSpeed()) - nextTransition.getDuration();
                        videoClip.changeInOutPointInner(start, end + nextTransition.getDuration());
                        SvAudioClip audioClip = getAudioTrack().getClipByIndex(i);
                        if(audioClip != null){
                            audioClip.setInPoint(start);
                            audioClip.setOutPoint(end + nextTransition.getDuration());
                        }
                    }else {
                        end = start + (long) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / videoClip.getSpeed());
                        videoClip.changeInOutPointInner(start, end + nextTransition.getDuration());
                        SvAudioClip audioClip = getAudioTrack().getClipByIndex(i);
                        if(audioClip != null){
                            audioClip.setInPoint(start);
                            audioClip.setOutPoint(end);
                        }
                    }
                }else {
                    end = start + (long) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / videoClip.getSpeed());
                    videoClip.changeInOutPointInner(start, end);
                    SvAudioClip audioClip = getAudioTrack().getClipByIndex(i);
                    if(audioClip != null){
                        audioClip.setInPoint(start);
                        audioClip.setOutPoint(end);
                    }
                }
                if (transitionFx != null)
                    transitionFx.setTimeInner(start, start + transitionFx.getDuration());
                start = end;
            }
        }
    }

    /**
     * Only the first clip active at the time is handled, and then the loop stops. If the next clip
     * has a transition whose filter is in range and that clip is active too, both clips are drawn
     * into pooled buffers sized like the default frame buffer and blended by the filter. The
     * current clip's texture goes in as frameIndex and the next clip's as textureId. Otherwise the
     * next clip, if active, is drawn instead of the current one.
     */
    public void draw(long currentTimeUs, RenderTarget2 frameBuffer) {
        synchronized (this) {
            for (int i = 0; i < svVideoClips.size(); i++) {
                SvVideoClip videoClip = svVideoClips.get(i);
                if (videoClip.hasDraw(currentTimeUs)) {
                    int index = i + 1;
                    SvVideoClip nextClip = null;
                    TwoInputFilter videoTransitionFilter = null;
                    if (index < svVideoClips.size()) {
                        nextClip = svVideoClips.get(index);
                        SvVideoTransitionFx c = svVideoTransitions.get(nextClip);
                        if (c != null) videoTransitionFilter = c.getFilter();
                    }

                    if (videoTransitionFilter != null && videoTransitionFilter.isInRange(currentTimeUs) && nextClip.hasDraw(currentTimeUs)) {
                        // Both buffers are taken from the shared cache and returned to it within
                        // this frame.
                        RenderTarget2 buffer1 = playerContext.mFrameBufferCache.obtain(svTimeline.mDefaultFrameBuffer.config);
                        buffer1.attachTexture();
                        buffer1.clear();
                        videoClip.draw(currentTimeUs, buffer1);
                        RenderTarget2 buffer2 = playerContext.mFrameBufferCache.obtain(svTimeline.mDefaultFrameBuffer.config);
                        buffer2.attachTexture();
                        buffer2.clear();
                        nextClip.draw(currentTimeUs, buffer2);
                        videoTransitionFilter.frameIndex = buffer1.texture[0];
                        videoTransitionFilter.textureId = buffer2.texture[0];
                        videoTransitionFilter.drawFrame(currentTimeUs, frameBuffer);
                        playerContext.mFrameBufferCache.recycle(buffer2);
                        playerContext.mFrameBufferCache.recycle(buffer1);
                    } else if (nextClip != null && nextClip.hasDraw(currentTimeUs)) {
                        nextClip.draw(currentTimeUs, frameBuffer);
                    } else {
                        videoClip.draw(currentTimeUs, frameBuffer);
                    }
                    break;
                }
            }
        }
    }

    public int getClipCount() {
        synchronized (this) {
            if (svVideoClips == null) return 0;
            return svVideoClips.size();
        }
    }

    /**
     * The last clip's out point as set by refresh, or 0 when there are no clips.
     */
    public long getDuration() {
        synchronized (this) {
            if (svVideoClips.size() <= 0) return 0;
            return svVideoClips.get(svVideoClips.size() - 1).getOutPoint();
        }
    }

    /**
     * Returns null, not an exception, for an out-of-range index.
     */
    public SvVideoClip getClipAtIndex(int index) {
        synchronized (this) {
            if (index < 0 || index >= svVideoClips.size()) return null;
            return svVideoClips.get(index);
        }
    }

    @Nullable
    public SvVideoTransitionFx getTransitionInner(int index) {
        // Index 0 and out-of-range indexes give null, matching where setTransition allows a
        // transition.
        SvVideoTransitionFx transitionFx = null;
        synchronized (this) {
            if (index <= 0 || index >= svVideoClips.size()) return null;
            SvVideoClip videoClip = svVideoClips.get(index);
            transitionFx = svVideoTransitions.get(videoClip);
        }
        return transitionFx;
    }

    /**
     * Returns 0 when the audio track has not been created.
     */
    public float getTrackVolume() {
        if(audioTrack != null){
            return audioTrack.getVolume();
        }
        return 0;
    }
}
