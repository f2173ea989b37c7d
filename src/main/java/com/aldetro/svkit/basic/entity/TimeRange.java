/*
 * Parcelable and serializable pair of int start and duration, used by TMusicItem for its two
 * spans. No check ties the values together, so negative values pass through as given.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimeRange implements Parcelable, Serializable {
    private int duration;
    private int start;

    /**
     * Takes start first, e.g. new TimeRange(1000, 500) gives start 1000 and duration 500; the
     * fields' declaration order has no effect on parceling.
     */
    public TimeRange(int start, int duration) {
        this.start = start;
        this.duration = duration;
    }

    public TimeRange(Parcel in) {
        this.start = in.readInt();
        this.duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getStart() {
        return this.start;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public static final Creator<TimeRange> CREATOR = new Creator<TimeRange>() {
        @Override
        public TimeRange createFromParcel(Parcel source) {
            return new TimeRange(source);
        }


        @Override
        public TimeRange[] newArray(int size) {
            return new TimeRange[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start then duration, the order the Parcel constructor reads them.
        dest.writeInt(this.start);
        dest.writeInt(this.duration);
    }

}
