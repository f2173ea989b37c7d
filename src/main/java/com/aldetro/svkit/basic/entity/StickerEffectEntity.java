/*
 * Carries a sticker's file path and label as a Parcelable; CREATOR fills a new instance by reading
 * the two strings in the order writeToParcel writes them, and either string may be null.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerEffectEntity implements Parcelable {
    public String filePath;
    public String label;

    public StickerEffectEntity() {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(label);
    }

    public static final Creator<StickerEffectEntity> CREATOR = new Creator<StickerEffectEntity>() {
        @Override
        public StickerEffectEntity createFromParcel(Parcel in) {
            // Fields are assigned directly after no-arg construction, so any new field must be
            // added here and in writeToParcel at the same position.
            StickerEffectEntity entity = new StickerEffectEntity();
            entity.filePath = in.readString();
            entity.label = in.readString();
            return entity;
        }

        @Override
        public StickerEffectEntity[] newArray(int size) {
            return new StickerEffectEntity[size];
        }
    };
}
