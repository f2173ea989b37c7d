package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The playback speeds a SpeedEntity may name, slowest first (the speed ruler's marks); parcelled by name.
 */
public enum Speeds implements Parcelable {
    S1, S2, S3, S4, S5;

    public static final Creator<Speeds> CREATOR = new Creator<Speeds>() {
        @Override
        public Speeds createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        @Override
        public Speeds[] newArray(int size) {
            return new Speeds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
