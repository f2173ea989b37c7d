/*
 * Parcelable record of a video's path, width, height, rotation, frame rate, and duration, start
 * and end in milliseconds, held in public fields that callers fill directly. CREATOR builds an
 * empty instance and reads each field in the order writeToParcel writes it, so a new field needs
 * the same position in both.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHolder implements Parcelable {
    public String filePath;
    public int width;
    public int height;
    public int rotation;
    public int frameRate;
    public long durationMs;
    public long startMs;
    public long endMs;

    public VideoHolder() {
    }

    /**
     * Ignores its argument and leaves all fields at their defaults: a null path and zeros.
     */
    public VideoHolder(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The four ints come before the three longs; reading any of them as another type would
        // shift every later field.
        dest.writeString(this.filePath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.rotation);
        dest.writeInt(this.frameRate);
        dest.writeLong(this.durationMs);
        dest.writeLong(this.startMs);
        dest.writeLong(this.endMs);
    }

    public static final Creator<VideoHolder> CREATOR = new Creator<VideoHolder>() {
        @Override
        public VideoHolder createFromParcel(Parcel source) {
            VideoHolder photoEntity = new VideoHolder();
            photoEntity.filePath = source.readString();
            photoEntity.width = source.readInt();
            photoEntity.height = source.readInt();
            photoEntity.rotation = source.readInt();
            photoEntity.frameRate = source.readInt();
            photoEntity.durationMs = source.readLong();
            photoEntity.startMs = source.readLong();
            photoEntity.endMs = source.readLong();
            return photoEntity;
        }

        @Override
        public VideoHolder[] newArray(int size) {
            return new VideoHolder[size];
        }
    };
}
