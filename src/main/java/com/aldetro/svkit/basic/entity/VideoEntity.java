/*
 * Parcelable holder of a file path and media type; the type crosses a Parcel as its enum ordinal
 * and is restored through MediaType.parseFromIndex.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.MediaType;

public class VideoEntity implements Parcelable {
    public String filePath;
    public MediaType mediaType;

    public VideoEntity() {
    }

    /**
     * The int argument is ignored; it builds the same empty entity as the no-arg constructor.
     */
    public VideoEntity(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        // mediaType must be set before parceling, because ordinal() is called on it.
        dest.writeInt(this.mediaType.ordinal());
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            VideoEntity draftEntity = new VideoEntity();
            draftEntity.filePath = source.readString();
            draftEntity.mediaType = MediaType.parseFromIndex(source.readInt());
            return draftEntity;
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
