/*
 * Holds one clip for a timeline: its source path, where it enters the timeline, its length,
 * volume, pixel size and a selected trim range, plus an optional speed entity and frame-effect
 * entity. The start-time and duration setters push their values into whichever of those two
 * entities is attached, which keeps them aligned with the clip. Items travel between components as
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order. An item can
 * also be built from a MusicEffectEntity.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoItem implements Parcelable, Serializable {
    private String filePath; // 视频路径
    private String ext;

    private int startTime; // 视频入轴的开始时间
    private int durationTime; // 视频的时长
    /**
     * The defaults of 1 for volume and type hold for the no-argument constructor and for a null
     * MusicEffectEntity; every other construction path overwrites both.
     */
    private float videoVolume = 1;  // 视频音量
    private int type = 1; // 类型

    private int videoWidth;
    private int videoHeight;
    private String id;

    //控制原视间的变速
    private SpeedEntity speedEntity;

    /**
     * This in-point and length are stored apart from startTime and durationTime, and nothing here
     * derives one pair from the other.
     */
    private int selectedStartMs;   // 选裁开始时间，入点
    private int selectedDurationMs; // 选裁的时长

    private FrameEffectEntity frameEffectEntity; // 视频的帧特效
    private long frameTime;

    public VideoItem() {
        // empty
    }

    /**
     * Rebuilds an item by reading the 14 values in exactly the order writeToParcel wrote them. A
     * field added to one method must go in the same position in the other, or every later value
     * lands in the wrong field. Fields are assigned directly, so unlike the setters nothing is
     * pushed into the nested entities.
     */
    public VideoItem(Parcel in) {
        filePath = in.readString();
        startTime = in.readInt();
        durationTime = in.readInt();
        videoVolume = in.readFloat();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        type = in.readInt();
        id = in.readString();
        // A null entity written by writeParcelable comes back as null here.
        speedEntity = in.readParcelable(SpeedEntity.class.getClassLoader());
        frameEffectEntity = in.readParcelable(FrameEffectEntity.class.getClassLoader());
        selectedStartMs = in.readInt();
        selectedDurationMs = in.readInt();
        frameTime = in.readLong();
        ext = in.readString();
    }

    /**
     * Copies a music effect into an item of type 3, and a null entity leaves a blank item with the
     * field defaults. The order of the setters matters. setStartTime runs before setSpeedEntity,
     * so that start time is not pushed into the speed entity. setDurationTime runs after it, so
     * the duration is pushed. Width, height, frame time and the frame effect stay unset.
     */
    public VideoItem(MusicEffectEntity entity) {
        if (entity != null) {
            setFilePath(entity.getFilePath());
            setStartTime(entity.getStartTime());
            setSelectedStartMs(entity.getSelectedStartMs());
            setSelectedDurationMs(entity.getSelectedDurationMs());
            setType(3);
            setSpeedEntity(entity.getSpeedEntity());
            setId(entity.getId());
            setDurationTime(entity.getDurationTime());
            setVideoVolume(entity.getVolume());
            setExt(entity.getExt());
        }
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back. The nested
        // entities receive the same flags that were passed in.
        dest.writeString(filePath);
        dest.writeInt(startTime);
        dest.writeInt(durationTime);
        dest.writeFloat(videoVolume);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeParcelable(speedEntity, flags);
        dest.writeParcelable(frameEffectEntity, flags);
        dest.writeInt(selectedStartMs);
        dest.writeInt(selectedDurationMs);
        dest.writeLong(frameTime);
        dest.writeString(ext);
    }

    /**
     * Lets the platform rebuild items and typed arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    /**
     * 视频的时长
     */
    public int getDurationTime() {
        return durationTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * 视频的路径
     */
    public String getFilePath() {
        return filePath;
    }

    public FrameEffectEntity getFrameEffectEntity() {
        return frameEffectEntity;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public String getId() {
        return id;
    }

    public int getSelectedDurationMs() {
        return selectedDurationMs;
    }

    public int getSelectedStartMs() {
        return selectedStartMs;
    }

    public SpeedEntity getSpeedEntity() {
        return speedEntity;
    }

    /**
     * 入轴的开始时间
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 设置时长
     */
    public void setDurationTime(int durationTime) {

        // Keeps attached entities in step with the clip's duration; an entity attached after this
        // call keeps whatever duration it already had. Example: setDurationTime(3000) with only a
        // speed entity attached sets that entity's duration to 3000.
        if (frameEffectEntity != null) {
            frameEffectEntity.setDurationTime(durationTime);
        }

        if (speedEntity != null) {
            speedEntity.setDuration(durationTime);
        }
        this.durationTime = durationTime;
    }

    /**
     * 设置文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFrameEffectEntity(FrameEffectEntity frameEffectEntity) {
        this.frameEffectEntity = frameEffectEntity;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelectedDurationMs(int selectedDurationMs) {
        this.selectedDurationMs = selectedDurationMs;
    }

    public void setSelectedStartMs(int selectedStartMs) {
        this.selectedStartMs = selectedStartMs;
    }

    public void setSpeedEntity(SpeedEntity speedEntity) {
        this.speedEntity = speedEntity;
    }

    /**
     * 设置入轴的开始时间
     */
    public void setStartTime(int startTime) {

        // Same propagation as setDurationTime, applied to start time, so both entities stay
        // aligned with where the clip enters the timeline.
        if (frameEffectEntity != null) {
            frameEffectEntity.setStartTime(startTime);
        }

        if (speedEntity != null) {
            speedEntity.setStartTime(startTime);
        }
        this.startTime = startTime;

    }

    /**
     * 设置类型
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String toString() {

        // Debug text covers only timing, volume, type and path, and a null path prints as nothing,
        // e.g. startTime:0;durationTime:2000;videoVolume:1.0;type:1; with no path after it. Id,
        // ext, size and the trim range are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("startTime:").append(startTime).append(";");
        builder.append("durationTime:").append(durationTime).append(";");
        builder.append("videoVolume:").append(videoVolume).append(";");
        builder.append("type:").append(type).append(";");
        builder.append(filePath == null ? "" : filePath);
        return builder.toString();
    }
}
