/*
 * Parcelable and serializable snapshot of one music track, converted from a MusicEffectEntity and
 * back by toMusicEffectEntity. Playback speed is kept as rate, where 1.0 stands for having no
 * SpeedEntity. The selected part and the start and duration time are each kept as a TimeRange. The
 * Parcel constructor reads in the order writeToParcel writes: name, rate, volume, resourceId,
 * repeat, then both ranges as nested Parcelables.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TMusicItem implements Parcelable, Serializable {
    private String fileName;
    private TimeRange insertTimeRange;
    private float rate;
    private int repeat;
    /**
     * Only set through the setter or a parcel; neither entity conversion reads or writes it.
     */
    private long resourceId;
    private TimeRange selectTimeRange;
    private float volume;

    public TMusicItem(Parcel in) {
        this.fileName = in.readString();
        this.rate = in.readFloat();
        this.volume = in.readFloat();
        this.resourceId = in.readLong();
        this.repeat = in.readInt();
        // readParcelable gives null back when writeParcelable was handed a null range.
        this.selectTimeRange = in.readParcelable(TimeRange.class.getClassLoader());
        this.insertTimeRange = in.readParcelable(TimeRange.class.getClassLoader());
    }

    public TMusicItem(MusicEffectEntity entity) {
        if (entity != null) {
            fileName = entity.getFilePath();
            // Defaults to normal speed so a missing SpeedEntity reads as 1.0 rather than 0.
            this.rate = 1.0F;
            SpeedEntity speedEntity = entity.getSpeedEntity();
            if (speedEntity != null) {
                this.rate = speedEntity.getSpeed();
            }
            this.volume = entity.getVolume();
            this.repeat = entity.getRepeat();
            // The first range takes the selected start and duration, the second the entity's start
            // and duration time; toMusicEffectEntity writes them back to the same entity fields.
            selectTimeRange = new TimeRange(entity.getSelectedStartMs(), entity.getSelectedDurationMs());
            insertTimeRange = new TimeRange(entity.getStartTime(), entity.getDurationTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return this.fileName;
    }

    public TimeRange getInsertTimeRange() {
        return this.insertTimeRange;
    }

    public float getRate() {
        return this.rate;
    }

    public int getRepeat() {
        return this.repeat;
    }

    public long getResourceId() {
        return this.resourceId;
    }

    public TimeRange getSelectTimeRange() {
        return this.selectTimeRange;
    }

    public float getVolume() {
        return this.volume;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInsertTimeRange(TimeRange insertTimeRange) {
        this.insertTimeRange = insertTimeRange;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelectTimeRange(TimeRange selectTimeRange) {
        this.selectTimeRange = selectTimeRange;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public MusicEffectEntity toMusicEffectEntity() {
        MusicEffectEntity entity = new MusicEffectEntity();
        entity.setFilePath(fileName);
        entity.setRepeat(repeat);

        // A range can be null after a setter or a parcel that held null; a null range leaves those
        // entity fields at their defaults.
        if (selectTimeRange != null) {
            entity.setSelectedStartMs(selectTimeRange.getStart());
            entity.setSelectedDurationMs(selectTimeRange.getDuration());
        }

        if (insertTimeRange != null) {
            entity.setStartTime(insertTimeRange.getStart());
            entity.setDurationTime(insertTimeRange.getDuration());
        }

        entity.setVolume(volume);
        // A SpeedEntity is attached only for a real change of speed: rate 0.5 adds one, while rate
        // 1.0, 0 or any negative value adds none.
        if (rate != 1.0f && rate > 0) {
            SpeedEntity speedEntity = new SpeedEntity();
            speedEntity.setSpeed(rate);
            entity.setSpeedEntity(speedEntity);
        }
        // Type 5 is always set here, since the source entity's type is not stored in this item.
        entity.setType(5);
        return entity;
    }

    public static final Creator<TMusicItem> CREATOR = new Creator<TMusicItem>() {
        @Override
        public TMusicItem createFromParcel(Parcel source) {
            return new TMusicItem(source);
        }


        @Override
        public TMusicItem[] newArray(int size) {
            return new TMusicItem[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeFloat(this.rate);
        dest.writeFloat(this.volume);
        dest.writeLong(this.resourceId);
        dest.writeInt(this.repeat);
        dest.writeParcelable(this.selectTimeRange, flags);
        dest.writeParcelable(this.insertTimeRange, flags);
    }

}
