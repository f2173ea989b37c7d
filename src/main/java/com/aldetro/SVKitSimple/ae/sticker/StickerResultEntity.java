/*
 * Extends a sticker entity with a StickerResultItem that holds its on-screen geometry. The item
 * can be set after construction and is written to a Parcel after the superclass data.
 */
package com.aldetro.SVKitSimple.ae.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.SVKitSimple.widgets.stickerview.StickerResultItem;
import com.aldetro.svkit.basic.entity.StickerEntity;

public class StickerResultEntity extends StickerEntity {


    /**
     * Stays null until setResultItem is called or a Parcel supplies one; EffectsResultEntity
     * treats null as no geometry.
     */
    StickerResultItem resultItem;

    public StickerResultEntity() {
    }

    public StickerResultEntity(Parcel in) {
        super(in);
        resultItem = in.readParcelable(StickerResultItem.class.getClassLoader());
    }

    public StickerResultItem getResultItem() {
        return resultItem;
    }

    public void setResultItem(StickerResultItem resultItem) {
        this.resultItem = resultItem;
    }


    /**
     * Start time, duration and type are set again from the source after the superclass copy. The
     * result item is not taken from the source and stays null.
     */
    public StickerResultEntity(StickerEntity item) {
        super(item);
        setStartTime(item.getStartTime());
        setDurationTime(item.getDurationTime());
        setType(item.getType());
    }

    public static final Parcelable.Creator<StickerResultEntity> CREATOR = new Parcelable.Creator<StickerResultEntity>() {
        @Override
        public StickerResultEntity createFromParcel(Parcel in) {
            return new StickerResultEntity(in);
        }

        @Override
        public StickerResultEntity[] newArray(int size) {
            return new StickerResultEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must stay in step with the Parcel constructor, which reads the result item
        // right after super(in).
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.resultItem, flags);
    }


}
