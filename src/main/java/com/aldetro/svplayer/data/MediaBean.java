/*
 * Describes one media clip (video, image or other) for the player: source and working paths, video
 * size, volume, speed, rotation, mirror flags and the selected trim range. It can be copied with
 * clone, marshalled through a Parcel in a fixed field order, or serialized. Its fluent setters
 * return the type T so calls can be chained. Equality and hashing depend only on the file path.
 */
package com.aldetro.svplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * T names the type the setters return; they return this cast to T without a check, so chaining
 * keeps a subclass type only when the subclass declares itself as T.
 */
public class MediaBean<T extends MediaBean> implements Serializable, Parcelable, Cloneable {

    /**
     *     type
     *     0：其他（文本、音频等）
     *     1：视频
     *     2：图片
     */
    private int    type;

    public  String  id;

    public  int     duration;


    private String originMediaPath;// 原始文件路径

    private String filePath;// 媒体文件路径

    /**
     *     视频属性
     */
    private float  videoVolume;

    private int videoWidth;
    private int videoHeight;


    /**
     * Defaults to 1.0; the Parcel constructor overwrites it with whatever was written.
     */
    private float     speed = 1.0f;

    private int  theta;         // record rotate info

    // mirror flags

    private int mirrorVertical;
    private int mirrorHorizontal;

    // 当前选中剪辑区间
    private long                selectedStartTime;
    private long                selectedDurationTime;


    private boolean isIFrameVideo = false;

    @Override
    public MediaBean clone() {
        try {
            return (MediaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }


    @Override
    public String toString() {
        return "MediaBean" + hashCode() +
                "{originMediaPath='" + originMediaPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", videoVolume=" + videoVolume +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", type=" + type +
                ", speed=" + speed +
                ", theta=" + theta +
                ", mirrorVertical=" + mirrorVertical +
                ", mirrorHorizontal=" + mirrorHorizontal +
                ", selectedStartTime=" + selectedStartTime +
                ", selectedDurationTime=" + selectedDurationTime +
                ", isIFrameVideo=" + isIFrameVideo +
                ", id='" + id + '\'' +
                ", duration=" + duration +
                '}';
    }

    public MediaBean() {

    }
    /**
     * Fields are read in the same order writeToParcel writes them, including the one-byte flag for
     * isIFrameVideo; both methods must change together.
     */
    public MediaBean(Parcel in) {
        originMediaPath = in.readString();
        filePath = in.readString();
        videoVolume = in.readFloat();
        videoWidth = in.readInt();
        videoHeight = in.readInt();

        type = in.readInt();
        speed = in.readFloat();

        theta = in.readInt();

        mirrorVertical = in.readInt();
        mirrorHorizontal = in.readInt();


        // The selection start and duration are independent longs; nothing here checks that they
        // fall inside the clip's duration.
        selectedStartTime = in.readLong();
        selectedDurationTime = in.readLong();

        isIFrameVideo = in.readByte() != 0;

        id = in.readString();

        duration = in.readInt();
    }

    /**
     * Always builds a plain MediaBean, whatever subclass was written.
     */
    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originMediaPath);
        dest.writeString(filePath);
        dest.writeFloat(videoVolume);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);

        dest.writeInt(type);
        dest.writeFloat(speed);

        dest.writeInt(theta);

        dest.writeInt(mirrorVertical);
        dest.writeInt(mirrorHorizontal);


        dest.writeLong(selectedStartTime);
        dest.writeLong(selectedDurationTime);

        // Written as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(isIFrameVideo ? (byte) 1 : (byte) 0);

        dest.writeString(id);
        dest.writeInt(duration);

    }


    @Override
    public boolean equals(Object obj) {
        // Any two MediaBeans with the same file path are equal, whatever their type, speed or trim
        // range; two beans for the same path trimmed at different start times compare equal and
        // hash alike. Arguments that are not MediaBeans fall back to identity.
        if (obj instanceof MediaBean) {
            return this.getFilePath().equals(((MediaBean)obj).getFilePath());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only the file path; a null path hashes to 0.
        return filePath != null ? filePath.hashCode() : 0;
    }


    public int getDuration() {
        return duration;
    }

    public T setDuration(int duration) {
        this.duration = duration;
        return (T) this;
    }

    /**
     *      素材路径
     */
    public String getFilePath() {
        return filePath;
    }

    public T setFilePath(String filePath) {
        this.filePath = filePath;
        return (T) this;
    }


    /**
     *        素材标志符
     */
    public String getId() {
        return id;
    }


    public T setId(String id) {
        this.id = id;
        return (T) this;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public T setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
        return (T) this;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public T setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        return (T) this;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public T setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        return (T) this;
    }


    public String getOriginMediaPath() {
        return originMediaPath;
    }

    public T setOriginMediaPath(String originMediaPath) {
        this.originMediaPath = originMediaPath;
        return (T) this;
    }


    public int getType() {
        return type;
    }

    /**
     * The three checks match the type codes 1, 2 and 0; a type set to any other value through
     * setType makes all three false.
     */
    public boolean isVideo() {
        return type == 1;
    }
    public boolean isImage() {
        return type == 2;
    }
    public boolean isOther() {
        return type == 0;
    }

    public T setVideoType() {
        this.type = 1;
        return (T) this;
    }
    public T setImageType() {
        this.type = 2;
        return (T) this;
    }

    /**
     * Accepts any int without checking it against the known codes.
     */
    public T setType(int type) {
        this.type = type;
        return (T) this;
    }

    public float getSpeed() {
        return speed;
    }

    public T setSpeed(float speed) {
        this.speed = speed;
        return (T) this;
    }


    public int getTheta() {
        return theta;
    }

    public T setTheta(int theta) {
        this.theta = theta;
        return (T) this;
    }

    public int getMirrorVertical() {
        return mirrorVertical;
    }

    public T setMirrorVertical(int mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
        return (T) this;
    }

    public int getMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public T setMirrorHorizontal(int mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
        return (T) this;
    }




    public long getSelectedStartTime() {
        return selectedStartTime;
    }

    public T setSelectedStartTime(long selectedStartTime) {
        this.selectedStartTime = selectedStartTime;
        return (T) this;
    }

    public long getSelectedDurationTime() {
        return selectedDurationTime;
    }

    public T setSelectedDurationTime(long selectedDurationTime) {
        this.selectedDurationTime = selectedDurationTime;
        return (T) this;
    }

    public boolean isIFrameVideo() {
        return isIFrameVideo;
    }

    public T setIFrameVideo(boolean iFrameVideo) {
        isIFrameVideo = iFrameVideo;
        return (T) this;
    }

}
