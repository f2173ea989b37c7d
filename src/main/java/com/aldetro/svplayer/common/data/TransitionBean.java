/*
 * Parcelable value object for one transition: its type, duration, transition time, owning video id
 * and id. The setters return this so calls can be chained. writeToParcel and the Parcel
 * constructor have to keep the same field order: transitionTime, type ordinal or -1 for null,
 * videoId, id, duration.
 */
package com.aldetro.svplayer.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.TransitionType;

public class TransitionBean implements IEditBean {
    /**
     * Same value that none() assigns as a literal.
     */
    public static final int DEFAULT_DURATION = 1000;
    public static final Parcelable.Creator<TransitionBean> CREATOR = new Parcelable.Creator<TransitionBean>() {
        @Override
        public TransitionBean createFromParcel(Parcel source) {
            return new TransitionBean(source);
        }

        @Override
        public TransitionBean[] newArray(int size) {
            return new TransitionBean[size];
        }
    };
    public String id;
    public int duration;
    private int transitionTime;
    /**
     * Defaults to None, so a newly built bean reports isNone() as true.
     */
    TransitionType transitions = TransitionType.None;
    private String videoId = "0";

    public TransitionBean() {
    }

    public TransitionType getTransitions() {
        return this.transitions;
    }

    public TransitionBean setTransitions(TransitionType transitions) {
        this.transitions = transitions;
        return this;
    }

    public String toString() {
        // The hashCode prefix tells apart instances whose fields are equal.
        return "TransitionBean{" + this.hashCode() + "id=" + this.id + ", transitionTime=" + this.transitionTime + ", transitions=" + this.transitions + ", videoId=" + this.videoId + ", duration=" + this.duration + '}';
    }

    public TransitionBean(Parcel p) {
        this.transitionTime = p.readInt();
        int tmpTranstitions = p.readInt();
        // -1 restores null; any other value indexes TransitionType.values(), so a written ordinal
        // of 2 reads back as values()[2]. Writer and reader must therefore share the same enum
        // order.
        this.transitions = tmpTranstitions == -1 ? null : TransitionType.values()[tmpTranstitions];
        this.videoId = p.readString();
        this.id = p.readString();
        this.duration = p.readInt();
    }

    /**
     * The placeholder bean has id "0", type None and duration 1000, and its videoId keeps the "0"
     * default.
     */
    public static TransitionBean none() {
        TransitionBean none = new TransitionBean();
        none.id = "0";
        none.transitions = TransitionType.None;
        none.duration = 1000;
        return none;
    }

    public int describeContents() {
        return 0;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public int getTransitionTime() {
        return this.transitionTime;
    }

    public String getVideoId() {
        return this.videoId;
    }

    /**
     * A null type, which can come from a parcel holding -1, gives false.
     */
    public boolean isNone() {
        return this.transitions == TransitionType.None;
    }

    public TransitionBean setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TransitionBean setId(String id) {
        this.id = id;
        return this;
    }

    public TransitionBean setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
        return this;
    }

    public TransitionBean setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.transitionTime);
        // Null is written as -1 because an ordinal is never negative.
        dest.writeInt(this.transitions == null ? -1 : this.transitions.ordinal());
        dest.writeString(this.videoId);
        dest.writeString(this.id);
        dest.writeInt(this.duration);
    }
}
