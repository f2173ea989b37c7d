/*
 * Stands for an audio effect that holds no fields of its own. Its creator builds an instance
 * through the int constructor and consumes exactly one int from the parcel, so a reader stays
 * aligned with whatever follows that int.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioEffect implements Parcelable {
    public static final Creator<AudioEffect> CREATOR = new Creator<AudioEffect>() {
        @Override
        public AudioEffect createFromParcel(Parcel in) {
            AudioEffect effectInfo = new AudioEffect(0);
            // The stored value is read but not kept.
            in.readInt();
            return effectInfo;
        }

        @Override
        public AudioEffect[] newArray(int size) {
            return new AudioEffect[size];
        }
    };

    public AudioEffect() {
    }

    public AudioEffect(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        throw null;
    }
}
