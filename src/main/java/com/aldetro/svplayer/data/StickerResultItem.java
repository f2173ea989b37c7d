/*
 * Holds a sticker's transform state: the matrix values, rotation angle, scale, the delete and
 * rotate rectangles with their detection areas, a help box, a destination rectangle and a
 * translation point. It is marshalled through its CREATOR and writeToParcel, which must list the
 * fields in the same order.
 */
package com.aldetro.svplayer.data;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class StickerResultItem implements Parcelable {

    public float[] matrixValues;
    public float rotateAngle;

    public float scale;

    public RectF deleteRect;
    public RectF rotateRect;
    public RectF detectDeleteRect;
    public RectF detectRotateRect;

    public RectF helpBox;
    public RectF dstRect;
    public PointF translationPoint;

    public static final Creator<StickerResultItem> CREATOR = new Creator<StickerResultItem>() {
        @Override
        public StickerResultItem createFromParcel(Parcel in) {

            // Reads in writeToParcel's order, which differs from the declaration order (angle and
            // scale come after three rectangles); reordering one side alone misreads every later
            // field.
            StickerResultItem item = new StickerResultItem();

            item.matrixValues = in.createFloatArray();
            item.deleteRect = in.readParcelable(RectF.class.getClassLoader());
            item.helpBox = in.readParcelable(RectF.class.getClassLoader());
            item.rotateRect = in.readParcelable(RectF.class.getClassLoader());
            item.rotateAngle = in.readFloat();
            item.scale = in.readFloat();
            item.detectRotateRect = in.readParcelable(RectF.class.getClassLoader());
            item.detectDeleteRect = in.readParcelable(RectF.class.getClassLoader());
            item.dstRect = in.readParcelable(RectF.class.getClassLoader());
            item.translationPoint = in.readParcelable(PointF.class.getClassLoader());

            return item;
        }

        @Override
        public StickerResultItem[] newArray(int size) {
            return new StickerResultItem[size];
        }
    };

    /**
     * Scale 1 and angle 0, unlike the int constructor, which leaves scale at 0.
     */
    public StickerResultItem() {
        rotateAngle = 0;
        scale = 1F;
    }

    // leaves every field at its default value
    public StickerResultItem(int ignored) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Final, so subclasses such as StickerItem parcel exactly these fields.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(matrixValues);
        dest.writeParcelable(deleteRect, flags);
        dest.writeParcelable(helpBox, flags);
        dest.writeParcelable(rotateRect, flags);

        dest.writeFloat(rotateAngle);
        dest.writeFloat(scale);

        dest.writeParcelable(detectRotateRect, flags);
        dest.writeParcelable(detectDeleteRect, flags);
        dest.writeParcelable(dstRect, flags);
        dest.writeParcelable(translationPoint, flags);
    }
}
