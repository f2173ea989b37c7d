/*
 * Holds one background-music effect: the source file, playback volume, the selected slice of the
 * track in milliseconds, a nested SpeedEntity, a repeat count, an id and an extra string. It
 * extends BaseEffectEntity, so the start and duration times it inherits are set through the base
 * setters. Instances are either built field by field or converted from a VideoItem, and they
 * travel between components as a Parcel. The parcel constructor must read its fields in exactly
 * the order writeToParcel writes them, after the base class has consumed its own part.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MusicEffectEntity extends BaseEffectEntity implements Parcelable, Serializable {
    private String filePath;
    /**
     * Defaults to 1.0f, so an entity built without a volume keeps the track at its unchanged
     * level.
     */
    private float volume = 1.0f;

    private int selectedStartMs;
    private int selectedDurationMs;
    /**
     * Starts as a fresh SpeedEntity, but setSpeedEntity, the VideoItem constructor or the parcel
     * constructor may replace it with null.
     */
    private SpeedEntity speedEntity = new SpeedEntity();
    private int repeat;
    // 音乐id
    public String id;
    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public MusicEffectEntity() {
    }

    public MusicEffectEntity(Parcel in) {
        // The base class reads its fields first; reordering any read here or any write in
        // writeToParcel would shift every later read onto the wrong values.
        super(in);
        filePath = in.readString();
        volume = in.readFloat();
        selectedStartMs = in.readInt();
        selectedDurationMs = in.readInt();
        speedEntity = in.readParcelable(SpeedEntity.class.getClassLoader());
        repeat = in.readInt();
        id = in.readString();
        ext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(filePath);
        dest.writeFloat(volume);
        dest.writeInt(selectedStartMs);
        dest.writeInt(selectedDurationMs);
        dest.writeParcelable(speedEntity, flags);
        dest.writeInt(repeat);
        dest.writeString(id);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int getType() {
        return 5;
    }


    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSelectedStartMs() {
        return selectedStartMs;
    }

    public void setSelectedStartMs(int selectedStartMs) {
        this.selectedStartMs = selectedStartMs;
    }

    public int getSelectedDurationMs() {
        return selectedDurationMs;
    }

    public void setSelectedDurationMs(int selectedDurationMs) {
        this.selectedDurationMs = selectedDurationMs;
    }

    /**
     * Copies playback settings from a video item. A null item leaves every field at its default,
     * and repeat is not copied, so it stays 0.
     */
    public MusicEffectEntity(VideoItem item) {
        if (item != null) {
            setId(item.getId());
            setFilePath(item.getFilePath());
            setVolume(item.getVideoVolume());
            setSelectedStartMs(item.getSelectedStartMs());
            setSelectedDurationMs(item.getSelectedDurationMs());
            setStartTime(item.getStartTime());
            setDurationTime(item.getDurationTime());
            setSpeedEntity(item.getSpeedEntity());
            setExt(item.getExt());

        }
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public SpeedEntity getSpeedEntity() {
        return speedEntity;
    }

    public void setSpeedEntity(SpeedEntity speedEntity) {
        this.speedEntity = speedEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Creator<MusicEffectEntity> CREATOR = new Creator<MusicEffectEntity>() {
        @Override
        public MusicEffectEntity createFromParcel(Parcel in) {
            return new MusicEffectEntity(in);
        }

        @Override
        public MusicEffectEntity[] newArray(int size) {
            return new MusicEffectEntity[size];
        }
    };
}
