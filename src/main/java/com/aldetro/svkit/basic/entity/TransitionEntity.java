/*
 * Transition effect built on BaseEffectEntity, adding a TransitionType plus deprecated fields for
 * the adjoining videos, a transition time and a started flag. getType reports 3, the type
 * TEffectItem treats as a transition when it stores the ordinal. writeToParcel lets the base class
 * write first, then transition time, both videos, and the ordinal or -1; the Parcel constructor
 * reads in that order. transitionStarted is neither parceled nor copied, so such instances start
 * at false.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.media.TransitionType;

public class TransitionEntity extends BaseEffectEntity implements Serializable {
    @Deprecated
    private VideoItem frontVideo;
    @Deprecated
    private VideoItem nextVideo;
    @Deprecated
    private int transitionTime;
    private TransitionType transitions;
    @Deprecated
    private boolean transitionStarted = false;

    public TransitionEntity() {
    }

    public TransitionType getTransitions() {
        return transitions;
    }

    public void setTransitions(TransitionType transitions) {
        this.transitions = transitions;
    }

    public TransitionEntity(Parcel in) {
        super(in);
        this.transitionTime = in.readInt();
        this.frontVideo = in.readParcelable(VideoItem.class.getClassLoader());
        this.nextVideo = in.readParcelable(VideoItem.class.getClassLoader());
        // Turns the stored int back into a TransitionType; writeToParcel stores -1 for a null
        // transition.
        this.transitions = TransitionType.getTransition(in.readInt());
    }

    /**
     * Copies transition, start, duration, transition time and nextVideo, but not frontVideo or the
     * started flag; nextVideo is the same object, not a clone.
     */
    public TransitionEntity(TransitionEntity entity) {
        if (entity != null) {
            transitions = entity.transitions;
            this.startTime = entity.startTime;
            this.durationTime = entity.durationTime;
            this.transitionTime = entity.transitionTime;
            this.nextVideo = entity.nextVideo;
        }
    }

    /**
     * Delegates with no next video.
     */
    public TransitionEntity(TransitionType transitions, int startTime,
                            int durationTime, int transitionTime) {
        this(transitions, startTime, durationTime, transitionTime, null);
    }

    public TransitionEntity(TransitionType transitions, int startTime,
                            int durationTime, int transitionTime, VideoItem nextVideo) {
        this.transitions = transitions;
        this.startTime = startTime;
        this.durationTime = durationTime;
        this.transitionTime = transitionTime;
        this.nextVideo = nextVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TransitionEntity> CREATOR = new Parcelable.Creator<TransitionEntity>() {
        @Override
        public TransitionEntity createFromParcel(Parcel source) {
            return new TransitionEntity(source);
        }


        @Override
        public TransitionEntity[] newArray(int size) {
            return new TransitionEntity[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof TransitionEntity)) {
            return false;
        }
        TransitionEntity te = (TransitionEntity) object;

        // Equal when type, start, duration and transition time all match, or when the base class
        // equality holds; video links and the started flag are ignored.
        return ((te.getTransitions() == getTransitions())
                && (te.getStartTime() == getStartTime())
                && (te.getDurationTime() == getDurationTime())
                && (te.getTransitionTime() == getTransitionTime()))
                || super.equals(object);
    }

    @Deprecated
    public VideoItem getFrontVideo() {
        return frontVideo;
    }

    @Deprecated
    public VideoItem getNextVideo() {
        return nextVideo;
    }

    @Deprecated
    public int getTransitionTime() {
        return transitionTime;
    }

    /**
     * 返回转场效果
     */
    @Override
    public int getType() {
        // Fixed at 3 whatever the instance holds, which makes TEffectItem store this entity's
        // transition ordinal as resourceId.
        return 3;
    }

    @Deprecated
    public boolean isTransitionStarted() {
        return transitionStarted;
    }

    @Deprecated
    public void setFrontVideo(VideoItem frontVideo) {
        this.frontVideo = frontVideo;
    }

    @Deprecated
    public void setNextVideo(VideoItem nextVideo) {
        this.nextVideo = nextVideo;
    }

    @Deprecated
    public void setTransitionStarted(boolean transitionStarted) {
        this.transitionStarted = transitionStarted;
    }

    @Deprecated
    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    /**
     * A missing transition or nextVideo is written as "null".
     */
    @Override
    public String toString() {
        // Fields are joined by semicolons in the order start, transition time, duration; e.g.
        // start 0, transition time 300, duration 1000 and no next video gives the type, then
        // ";0;300;1000;null". With a next video, its start time, width and height follow instead.
        return transitions + ";" +
                this.getStartTime() + ";" +
                this.getTransitionTime() + ";" +
                this.getDurationTime() + ";" +
                (this.nextVideo == null ? "null" : this.nextVideo.getStartTime() + ";" +
                this.nextVideo.getVideoWidth() + ";" +
                this.nextVideo.getVideoHeight());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.transitionTime);
        // always written, a null marker keeps the parcel aligned with readParcelable
        dest.writeParcelable(this.frontVideo, flags);
        dest.writeParcelable(this.nextVideo, flags);
        // -1 marks a null transition, since ordinals of real values are 0 or more.
        dest.writeInt(this.transitions != null ? transitions.ordinal() : -1);
    }

}
