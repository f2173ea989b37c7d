/*
 * Bundles a list of video entries with an optional music effect so both can be passed as one
 * Parcelable result; writeToParcel and CREATOR must keep the list-then-music order.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResultEntity implements Parcelable {

    public ArrayList videoList;
    public MusicEffectEntity musicEntity;

    public ResultEntity() {

    }

    // Used by CREATOR when restoring from a Parcel
    public ResultEntity(int i) {

    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The list is written without per-element class names, so the reader rebuilds every
        // element through VideoEntity.CREATOR; a null list reads back as null.
        dest.writeTypedList(videoList);
        dest.writeParcelable(musicEntity, flags);
    }

    public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel in) {
            ResultEntity entity = new ResultEntity(0);
            entity.videoList = in.createTypedArrayList(VideoEntity.CREATOR);
            entity.musicEntity = in.readParcelable(MusicEffectEntity.class.getClassLoader());
            return entity;
        }

        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };
}
