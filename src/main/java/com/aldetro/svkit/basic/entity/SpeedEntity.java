/*
 * Describes a speed change over a time range: an optional Speeds value, a start time, a duration,
 * a file path and a numeric speed factor. The Parcel constructor reads the five fields in the same
 * order writeToParcel emits them, so the two must change together.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SpeedEntity implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }

    private Speeds speedsEnum;
    private int startTime;
    private int duration;
    private String filePath;
    /**
     * Defaults to 1.0f until a setter or the parcel constructor overwrites it with a stored value.
     */
    private float speed = 1.0f;


    public Speeds getSpeedsEnum() {
        return speedsEnum;
    }

    public void setSpeedsEnum(Speeds speedsEnum) {
        this.speedsEnum = speedsEnum;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public SpeedEntity() {
    }

    public SpeedEntity(Parcel in) {
        speedsEnum = in.readParcelable(Speeds.class.getClassLoader());
        startTime = in.readInt();
        duration = in.readInt();
        filePath = in.readString();
        speed = in.readFloat();
    }

    public static final Creator<SpeedEntity> CREATOR = new Creator<SpeedEntity>() {
        @Override
        public SpeedEntity createFromParcel(Parcel in) {
            return new SpeedEntity(in);
        }

        @Override
        public SpeedEntity[] newArray(int size) {
            return new SpeedEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(speedsEnum, flags);
        dest.writeInt(startTime);
        dest.writeInt(duration);
        dest.writeString(filePath);
        dest.writeFloat(speed);
    }

    /**
     * Two objects are equal when the other is a SpeedEntity with the same speedsEnum reference,
     * startTime and duration; filePath and speed are not compared. Null or a non-SpeedEntity gives
     * false. A SpeedEntity that differs in those fields falls back to Object identity, so two
     * entities with startTime 0 and 500 are unequal unless they are the same instance.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj != null && obj instanceof SpeedEntity) {
            SpeedEntity entity = (SpeedEntity) obj;
            if (entity.speedsEnum == this.speedsEnum && entity.startTime == this.startTime && entity.duration == this.duration) {
                return true;
            }
        } else {
            return false;
        }

        return super.equals(obj);
    }
}
