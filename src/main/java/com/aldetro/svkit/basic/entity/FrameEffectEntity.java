/*
 * Describes a frame transform, made of a rotation value theta and horizontal and vertical mirror
 * values, tied either to a time span or to a video id. It reports type code 0, which
 * EffectsEntity's type switch does not map, so it is parcelled on its own: base fields go through
 * super first, and its four fields follow. Equality and toString cover the transform and the
 * timing but not the video id.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FrameEffectEntity extends BaseEffectEntity implements Parcelable, Serializable {


    private int theta;
    private int mirrorHorizontal;
    private int mirrorVertical;
    private String videoId;


    /**
     * Binds the transform to a time span and leaves videoId null. Note that the vertical mirror
     * comes before the horizontal one in the parameters.
     */
    @Deprecated
    public FrameEffectEntity(int infoTheta, int infoMirrorVertical,
            int infoMirrorHorizontal, int infoStartTime, int infoDurationTime) {
        this.theta = infoTheta;
        this.mirrorVertical = infoMirrorVertical;
        this.mirrorHorizontal = infoMirrorHorizontal;
        this.startTime = infoStartTime;
        this.durationTime = infoDurationTime;
    }

    /**
     * Binds the transform to a video id; startTime and durationTime are not set here.
     */
    public FrameEffectEntity(int infoTheta, int infoMirrorVertical,
            int infoMirrorHorizontal,String videoId) {
        this.theta = infoTheta;
        this.mirrorVertical = infoMirrorVertical;
        this.mirrorHorizontal = infoMirrorHorizontal;
        this.videoId = videoId;
    }

    /**
     * Base fields are read first through super, then theta, vertical, horizontal and videoId in the
     * order writeToParcel writes them.
     */
    public FrameEffectEntity(Parcel parcel){
        super(parcel);
        this.theta = parcel.readInt();
        this.mirrorVertical = parcel.readInt();
        this.mirrorHorizontal = parcel.readInt();
        this.videoId = parcel.readString();
    }

    @Deprecated
    public FrameEffectEntity(FrameEffectEntity entity){
        // A null source leaves every field at its default. type is not copied because getType is
        // fixed at 0.
        if (entity != null){
            this.startTime = entity.startTime;
            this.durationTime = entity.durationTime;
            this.theta = entity.theta;
            this.mirrorVertical = entity.mirrorVertical;
            this.mirrorHorizontal = entity.mirrorHorizontal;
            this.videoId =entity.videoId;
        }
    }

    public int getMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public void setMirrorHorizontal(int mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
    }

    public int getMirrorVertical() {
        return mirrorVertical;
    }

    public void setMirrorVertical(int mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
    }

    public int getTheta() {
        return theta;
    }

    public void setTheta(int theta) {
        this.theta = theta;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 0 lies outside the codes 1 to 4 that EffectsEntity maps, so passing this entity to
     * EffectsEntity(BaseEffectEntity) sets nothing.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * Returns true only when theta, both mirror values, startTime and durationTime all match.
     * videoId is ignored, and any mismatch defers to super.equals.
     */
    @Override
    public boolean equals(Object otherObj) {
        if (otherObj != null && (otherObj instanceof FrameEffectEntity)) {
            FrameEffectEntity frameEffectEntity = (FrameEffectEntity) otherObj;
            if (frameEffectEntity.getTheta() == getTheta() &&
                    frameEffectEntity.getMirrorHorizontal() == getMirrorHorizontal() &&
                    frameEffectEntity.getMirrorVertical() == getMirrorVertical() &&
                    frameEffectEntity.getStartTime() == getStartTime() &&
                    frameEffectEntity.getDurationTime() == getDurationTime()) {
                return true;
            }
            return super.equals(otherObj);
        }
        return false;
    }

    /**
     * Leaves out videoId and type.
     */
    @Override
    public String toString(){
        return "theta:"+ theta+";mirrorHorizontal:"+ mirrorHorizontal+";mirrorVertical:"+ mirrorVertical
                +";startTime:"+ startTime +";durationTime:"+ durationTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Swapping the two mirror writes here without swapping the reads would exchange the flags
        // after a round trip.
        dest.writeInt(this.theta);
        dest.writeInt(this.mirrorVertical);
        dest.writeInt(this.mirrorHorizontal);
        dest.writeString(this.videoId);
    }

    /**
     * Factory the Android runtime calls to rebuild instances from a parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FrameEffectEntity> CREATOR = new Parcelable.Creator<FrameEffectEntity>() {
        @Override
        public FrameEffectEntity createFromParcel(Parcel p) {
            return new FrameEffectEntity(p);
        }

        @Override
        public FrameEffectEntity[] newArray(int size) {
            return new FrameEffectEntity[size];
        }
    };

}
