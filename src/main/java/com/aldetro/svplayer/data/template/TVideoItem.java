/*
 * Holds one video clip of a template (file path, playback rate, rotation, vertical and horizontal
 * mirror values, clip id and volume) and converts it both ways. The VideoItem constructor fills
 * it, toVideoItem rebuilds a VideoItem, and the Parcel constructor with writeToParcel read and
 * write it. The Parcel constructor reads fields in the same order writeToParcel writes them, so a
 * field added to one must go at the same position in the other.
 */
package com.aldetro.svplayer.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.VideoItem;

import java.io.Serializable;

public class TVideoItem implements Parcelable, Serializable {
    /**
     * 文件地址
     */
    private String fileName;
    /**
     * 播放倍速
     */
    private float rate;
    /**
     * 旋转角度
     */
    private int theta;

    /**
     * 竖向镜像
     */
    private int mirrorVertical;

    /**
     * 横向镜像
     */
    private int mirrorHorizontal;

    /**
     * 视频标识
     */
    private String videoIdentify;

    /**
     * 视频音量
     */
    private float volume;

    public TVideoItem(Parcel in) {
        fileName = in.readString();
        rate = in.readFloat();
        theta = in.readInt();
        mirrorVertical = in.readInt();
        mirrorHorizontal = in.readInt();
        videoIdentify = in.readString();
        volume = in.readFloat();
    }


    /**
     * Missing parts fall back to defaults: no SpeedEntity gives rate 1.0, and no FrameEffectEntity
     * gives theta 0 and both mirror values 0. fileName is not copied and stays null until
     * setFileName is called. A null VideoItem leaves every field at its Java default, including a
     * rate of 0.
     */
    public TVideoItem(VideoItem videoItem){
        if(videoItem!=null){
            setRate(1.0f);
            SpeedEntity speedEntity = videoItem.getSpeedEntity();
            if(speedEntity!=null){
                setRate(speedEntity.getSpeed());
            }
            setTheta(0);
            FrameEffectEntity frameEffectEntity = videoItem.getFrameEffectEntity();
            setMirrorHorizontal(0);
            setMirrorVertical(0);
            if(frameEffectEntity!=null){
                setTheta(frameEffectEntity.getTheta());
                setMirrorHorizontal(frameEffectEntity.getMirrorHorizontal());
                setMirrorVertical(frameEffectEntity.getMirrorVertical());
            }
            setVideoIdentify(videoItem.getId());
            setVolume(videoItem.getVideoVolume());
        }
    }

    public static final Creator<TVideoItem> CREATOR = new Creator<TVideoItem>() {
        @Override
        public TVideoItem createFromParcel(Parcel in) {
            return new TVideoItem(in);
        }

        @Override
        public TVideoItem[] newArray(int size) {
            return new TVideoItem[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getTheta() {
        return theta;
    }

    public void setTheta(int theta) {
        this.theta = theta;
    }

    public int getMirrorVertical() {
        return mirrorVertical;
    }

    public void setMirrorVertical(int mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
    }

    public int getMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public void setMirrorHorizontal(int mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
    }


    public String getVideoIdentify() {
        return videoIdentify;
    }

    public void setVideoIdentify(String videoIdentify) {
        this.videoIdentify = videoIdentify;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeFloat(rate);
        dest.writeInt(theta);
        dest.writeInt(mirrorVertical);
        dest.writeInt(mirrorHorizontal);
        dest.writeString(videoIdentify);
        dest.writeFloat(volume);
    }

    /**
     * Unlike TMusicItem.toMusicEffectEntity, this always attaches a SpeedEntity. That holds even
     * at rate 1.0, or at rate 0 for an item built from a null VideoItem.
     */
    public VideoItem toVideoItem(){
        VideoItem videoItem=new VideoItem();
        videoItem.setFilePath(getFileName());
        SpeedEntity speedEntity=new SpeedEntity();
        speedEntity.setSpeed(getRate());
        videoItem.setSpeedEntity(speedEntity);
        // getMirrorVertical is passed before getMirrorHorizontal and is followed by two fixed
        // zeros. This argument order must match FrameEffectEntity's constructor.
        videoItem.setFrameEffectEntity(new FrameEffectEntity(getTheta(),getMirrorVertical(),getMirrorHorizontal(),0,0));
        videoItem.setVideoVolume(getVolume());
        // The id is carried back so the rebuilt clip keeps the identifier that TEffectItem stores
        // in videoIdentify from a VideoItem's getId.
        videoItem.setId(getVideoIdentify());
        return videoItem;
    }
}
