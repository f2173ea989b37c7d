/*
 * Carries a label, a state code and an index through a Parcel: writeToParcel writes state, label
 * and index, and CREATOR reads them back in that same order. Both Parcelable methods are final, so
 * subclasses can add no parceled fields, and CREATOR always yields a base MediaEntity.
 */
package com.aldetro.svplayer.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntity<T extends MediaEntity> implements Parcelable {


    public String label;
    public int state=0;
    public int index;

    public MediaEntity(){
        this.state=0;
    }

    /**
     * Leaves the fields at their initializers, so state is still 0.
     */
    public MediaEntity(int i) {
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.state);
        parcel.writeString(this.label);
        parcel.writeInt(this.index);
    }

    public static final Creator<MediaEntity> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            MediaEntity mediaEntity=new MediaEntity(0);
            mediaEntity.state=0;
            mediaEntity.state=source.readInt();
            mediaEntity.label=source.readString();
            mediaEntity.index=source.readInt();
            return mediaEntity;
        }

        @Override
        public Object[] newArray(int size) {
            return new MediaEntity[size];
        }
    };
}
