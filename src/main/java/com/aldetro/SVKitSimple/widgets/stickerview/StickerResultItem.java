/*
 * Carries a sticker's geometry, namely matrix values, rotation, scale, the sticker, border, icon
 * and handle rectangles and a center point, so it can pass through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, since a Parcel stores values
 * without names. A new field has to be added at the same place in both.
 */
package com.aldetro.SVKitSimple.widgets.stickerview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class StickerResultItem implements Parcelable {
    public static final Parcelable.Creator<StickerResultItem> CREATOR = new Parcelable.Creator<StickerResultItem>() {
        @Override
        public final StickerResultItem createFromParcel(Parcel source) {
            // The int constructor skips the defaults; rotation and scale are set here and then
            // replaced by the parcel's values below.
            StickerResultItem item = new StickerResultItem(0);
            item.rotation = 0.0F;
            item.scale = 1.0F;
            // A null array or rectangle written by writeToParcel reads back as null.
            item.matrixValues = source.createFloatArray();
            item.deleteIconRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.borderRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.rotateIconRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.rotation = source.readFloat();
            item.scale = source.readFloat();
            item.rotateHandleRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.deleteHandleRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.stickerRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
            item.centerPoint = (PointF) source.readParcelable(PointF.class.getClassLoader());
            return item;
        }

        @Override
        public final StickerResultItem[] newArray(int size) {
            return new StickerResultItem[size];
        }
    };
    /**
     * Nine values of the sticker matrix, filled by StickerItem.updateMatrixValues.
     */
    public float[] matrixValues;
    public RectF deleteIconRect;
    public RectF borderRect;
    public RectF rotateIconRect;
    /**
     * StickerItem.draw passes this to Canvas.rotate, so it is in degrees.
     */
    public float rotation;
    public float scale;
    public RectF rotateHandleRect;
    public RectF deleteHandleRect;
    public RectF stickerRect;
    public PointF centerPoint;

    public StickerResultItem() {
        rotation = 0.0F;
        scale = 1.0F;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(this.matrixValues);
        dest.writeParcelable(this.deleteIconRect, flags);
        dest.writeParcelable(this.borderRect, flags);
        dest.writeParcelable(this.rotateIconRect, flags);
        dest.writeFloat(this.rotation);
        dest.writeFloat(this.scale);
        dest.writeParcelable(this.rotateHandleRect, flags);
        dest.writeParcelable(this.deleteHandleRect, flags);
        dest.writeParcelable(this.stickerRect, flags);
        dest.writeParcelable(this.centerPoint, flags);
    }

    // Leaves all fields at their defaults; used when restoring from a Parcel.
    public StickerResultItem(int unused) {}
}
