/*
 * Provides the shared base for timed effects, with a type code, a start time and a duration.
 * Subclasses call super(in) and super.writeToParcel first, so these three ints always come at the
 * front of a subclass's parcel.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseEffectEntity implements Parcelable, Serializable {
    public static final Creator<BaseEffectEntity> CREATOR =
            new Creator<BaseEffectEntity>() {

                @Override
                public BaseEffectEntity createFromParcel(Parcel source) {
                    return new BaseEffectEntity(source);
                }

                @Override
                public BaseEffectEntity[] newArray(int size) {
                    return new BaseEffectEntity[size];
                }
            };
    protected int type;
    protected int startTime;
    protected int durationTime;

    /**
     * getType() is virtual, so a subclass override decides the stored type. The base getType
     * returns the field itself, so a plain BaseEffectEntity keeps type 0.
     */
    public BaseEffectEntity() {
        type = getType();
    }

    /**
     * The three ints must be read as type, start, duration, the same order writeToParcel writes
     * them.
     */
    public BaseEffectEntity(Parcel in) {
        type = in.readInt();
        startTime = in.readInt();
        durationTime = in.readInt();
    }

    public int getDurationTime() {
        return durationTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(startTime);
        dest.writeInt(durationTime);
    }
}
