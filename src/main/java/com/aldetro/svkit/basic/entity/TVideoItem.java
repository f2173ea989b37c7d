/*
 * Parcelable and serializable snapshot of one video clip's playback settings: speed, rotation,
 * mirroring, volume and id, taken from a VideoItem and rebuilt into one by toVideoItem. The
 * VideoItem constructor does not copy a file path, so fileName is filled only through setFileName
 * or a parcel. The Parcel constructor reads in the order writeToParcel writes: name, rate, theta,
 * vertical mirror, horizontal mirror, id, volume.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TVideoItem
        implements Parcelable, Serializable {
    private String fileName;
    private int mirrorHorizontal;
    private int mirrorVertical;
    private float rate;
    private int theta;
    private String videoIdentify;
    private float volume;

    public TVideoItem(Parcel in) {
        this.fileName = in.readString();
        this.rate = in.readFloat();
        this.theta = in.readInt();
        this.mirrorVertical = in.readInt();
        this.mirrorHorizontal = in.readInt();
        this.videoIdentify = in.readString();
        this.volume = in.readFloat();
    }

    /**
     * A null item leaves every field at its Java default, including rate 0 rather than 1.0.
     */
    public TVideoItem(VideoItem item) {
        if (item != null) {
            // Neutral values first, so a clip without speed or frame-effect data gets rate 1.0, no
            // rotation and no mirroring.
            this.rate = 1.0f;
            SpeedEntity entity = item.getSpeedEntity();
            if (entity != null) {
                this.rate = entity.getSpeed();
            }
            this.theta = 0;
            this.mirrorHorizontal = 0;
            this.mirrorVertical = 0;
            FrameEffectEntity effectEntity = item.getFrameEffectEntity();
            if (effectEntity != null) {
                this.theta = effectEntity.getTheta();
                this.mirrorHorizontal = effectEntity.getMirrorHorizontal();
                this.mirrorVertical = effectEntity.getMirrorVertical();
            }
            this.videoIdentify = item.getId();
            this.volume = item.getVideoVolume();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getMirrorHorizontal() {
        return this.mirrorHorizontal;
    }

    public int getMirrorVertical() {
        return this.mirrorVertical;
    }

    public float getRate() {
        return this.rate;
    }

    public int getTheta() {
        return this.theta;
    }

    public String getVideoIdentify() {
        return this.videoIdentify;
    }

    public float getVolume() {
        return this.volume;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMirrorHorizontal(int mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
    }

    public void setMirrorVertical(int mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setTheta(int theta) {
        this.theta = theta;
    }

    public void setVideoIdentify(String videoIdentify) {
        this.videoIdentify = videoIdentify;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public VideoItem toVideoItem() {
        VideoItem item = new VideoItem();
        item.setFilePath(fileName);
        // Unlike TMusicItem, a SpeedEntity is always attached here, even for rate 1.0.
        SpeedEntity entity = new SpeedEntity();
        entity.setSpeed(rate);
        item.setSpeedEntity(entity);
        FrameEffectEntity effectEntity =
                new FrameEffectEntity(theta, mirrorVertical, mirrorHorizontal, item.getId());
        item.setFrameEffectEntity(effectEntity);
        item.setVideoVolume(volume);
        item.setId(videoIdentify);
        return item;
    }

    public static final Creator<TVideoItem> CREATOR = new Creator<TVideoItem>() {
        @Override
        public TVideoItem createFromParcel(Parcel source) {
            return new TVideoItem(source);
        }


        @Override
        public TVideoItem[] newArray(int size) {
            return new TVideoItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's order; on both sides the vertical mirror comes
        // before the horizontal one.
        dest.writeString(this.fileName);
        dest.writeFloat(this.rate);
        dest.writeInt(this.theta);
        dest.writeInt(this.mirrorVertical);
        dest.writeInt(this.mirrorHorizontal);
        dest.writeString(this.videoIdentify);
        dest.writeFloat(this.volume);
    }

}
