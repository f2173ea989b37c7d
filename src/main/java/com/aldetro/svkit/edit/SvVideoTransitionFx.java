/*
 * Wraps a two-input GPU transition filter for one video track, along with its duration and overlap
 * flag. One constructor builds the filter as a fit-to-screen render node chosen by transition
 * name. The other builds a TwoInputFilter whose shader text is read from the TransitionType's
 * asset path. setTimeInner places the filter on the timeline and releaseInner destroys it. Overlap
 * changes go through the player's message handler and end in a refresh of the owning track.
 */
package com.aldetro.svkit.edit;

import android.graphics.Point;

import androidx.annotation.Keep;

import app.media.ActivityActionRunnable;
import app.media.TransitionEffect;
import app.media.FitToScreenRenderNode;
import app.media.GlUtils;
import app.media.HandlerBridge;
import app.media.TransitionType;
import app.media.TwoInputFilter;

@Keep
public class SvVideoTransitionFx extends SvFx {

    private SvVideoTrack videoTrack;
    private TwoInputFilter transitionFilter;
    private boolean overlapVideo = false;
    private long durationMs;

    public SvVideoTransitionFx(PlayerContext playerContext, SvTimeline svTimeline, SvVideoTrack svVideoTrack, String transitionName, long durationMs, boolean overlapVideo) {
        super(playerContext, svTimeline);
        this.videoTrack = svVideoTrack;
        // Every field is set explicitly: -1 marks view size, texture, program and progress as not
        // yet known, and the node starts disabled.
        FitToScreenRenderNode fitToScreenRenderNode = new FitToScreenRenderNode();
        fitToScreenRenderNode.viewWidth = -1;
        fitToScreenRenderNode.viewHeight = -1;
        fitToScreenRenderNode.progress = -1.0f;
        fitToScreenRenderNode.strength = 1.0f;
        fitToScreenRenderNode.playerContext = playerContext;
        fitToScreenRenderNode.textureId = -1;
        fitToScreenRenderNode.programHandle = -1;
        fitToScreenRenderNode.enabled = false;
        fitToScreenRenderNode.fitToScreen = false;
        fitToScreenRenderNode.position = new int[2];
        fitToScreenRenderNode.fitRect = null;
        fitToScreenRenderNode.lastSize = new Point(0, 0);
        fitToScreenRenderNode.duration = durationMs;
        // Only names ending in crossZoom turn on fit-to-screen; any other name keeps it false.
        if (transitionName.endsWith("crossZoom")) {
            fitToScreenRenderNode.fitToScreen = true;
        }
        this.transitionFilter = fitToScreenRenderNode;
        // durationMs keeps the constructor value, because setTimeInner changes only the filter's
        // own duration.
        this.durationMs = durationMs;
        this.overlapVideo = overlapVideo;
    }

    public SvVideoTransitionFx(PlayerContext playerContext, SvTimeline svTimeline, SvVideoTrack svVideoTrack, TransitionType transitionTyp, long durationMs, boolean overlapVideo) {
        super(playerContext, svTimeline);
        this.videoTrack = svVideoTrack;
        this.transitionFilter = new TwoInputFilter(playerContext, GlUtils.readAssetText(PlayerContext.mContext, transitionTyp.getPath()));
        this.durationMs = durationMs;
        this.overlapVideo = overlapVideo;
    }

    private void updateOverlapVideo(boolean overlapVideo) {
        this.overlapVideo = overlapVideo;
        this.videoTrack.refresh();
    }

    public long getDuration() {
        return this.durationMs;
    }

    public TwoInputFilter getFilter() {
        return this.transitionFilter;
    }

    public boolean getOverlapVideo() {
        return this.overlapVideo;
    }

    public void releaseInner() {
        this.transitionFilter.destroy();
    }

    public void setOverLapVideo(boolean overlapVideo) {
        // Hands the change to the player's message handler through runAndWait, using action code
        // 3, this effect and the new flag, instead of writing the field on the calling thread.
        HandlerBridge.runAndWait(this.playerContext.mMsgHandler, new ActivityActionRunnable(3, this, overlapVideo));
    }

    public void setTimeInner(long startTime, long endTime) {
        // The filter field is a TransitionEffect, and its duration comes from the window: start
        // 2000 and end 2500 give 500.
        TransitionEffect baseEffectRenderNode = this.transitionFilter;
        baseEffectRenderNode.startTime = startTime;
        baseEffectRenderNode.endTime = endTime;
        baseEffectRenderNode.duration = endTime - startTime;
    }

    public void setVideoTransitionDuration(int duration) {

    }

    /**
     * Static entry that reaches the private updateOverlapVideo, which stores the flag and then
     * asks the video track to refresh.
     */
    public static void applyOverlapVideo(com.aldetro.svkit.edit.SvVideoTransitionFx fx, boolean overlapVideo) {
        fx.updateOverlapVideo(overlapVideo);
    }
}
