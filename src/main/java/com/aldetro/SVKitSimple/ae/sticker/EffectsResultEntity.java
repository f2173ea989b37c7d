/*
 * Carries an effect entity plus a flat copy of a sticker's on-screen geometry so both can travel
 * through a Parcel. When it is built from a StickerResultEntity, the constructor takes scale,
 * rotation, matrix values, icon and handle rectangles, border, bounds and center from its result
 * item. getEffectEntity does the reverse: it builds a new StickerResultEntity with a fresh
 * StickerResultItem filled from those fields. Every other effect kind goes straight to the
 * superclass and keeps the default geometry.
 */
package com.aldetro.SVKitSimple.ae.sticker;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.SVKitSimple.widgets.stickerview.StickerItem;
import com.aldetro.SVKitSimple.widgets.stickerview.StickerResultItem;
import com.aldetro.svkit.basic.entity.ActionEntity;
import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.TransitionEntity;

public class EffectsResultEntity extends EffectsEntity implements Parcelable {

    /**
     * These defaults of 1 and 0 stay for non-sticker effects and for a sticker with no result
     * item. They are then carried into any item that getEffectEntity rebuilds.
     */
    public float scale = 1;
    public float rotateAngle = 0;
    public float[] matrixArr;
    /**
     * The rectangle fields map onto item fields with other names: deleteRect and rotateRect to the
     * icon rectangles, detectDeleteRect and detectRotateRect to the handle rectangles, helpBox to
     * borderRect, dstRect to stickerRect, translationPoint to centerPoint.
     */
    public RectF deleteRect;
    public RectF rotateRect;
    public RectF detectRotateRect;
    public RectF detectDeleteRect;
    public RectF helpBox;
    public RectF dstRect;
    public PointF translationPoint;

    public EffectsResultEntity() {
    }

    /**
     * Reads must keep the same sequence as writeToParcel. The delete and rotate areas are both
     * RectF, so swapping two reads would silently exchange them.
     */
    public EffectsResultEntity(Parcel in) {
        super(in);
        scale = in.readFloat();
        rotateAngle = in.readFloat();
        matrixArr = in.createFloatArray();
        deleteRect = in.readParcelable(RectF.class.getClassLoader());
        rotateRect = in.readParcelable(RectF.class.getClassLoader());
        detectDeleteRect = in.readParcelable(RectF.class.getClassLoader());
        detectRotateRect = in.readParcelable(RectF.class.getClassLoader());
        helpBox = in.readParcelable(RectF.class.getClassLoader());
        dstRect = in.readParcelable(RectF.class.getClassLoader());
        translationPoint = in.readParcelable(PointF.class.getClassLoader());
    }

    public EffectsResultEntity(BaseEffectEntity baseEffectEntity) {
        super(baseEffectEntity);
        // Only a StickerResultEntity brings geometry; every other BaseEffectEntity leaves the
        // fields at their defaults.
        if (baseEffectEntity instanceof StickerResultEntity) {
            StickerResultItem stickerItem = ((StickerResultEntity) baseEffectEntity).getResultItem();

            if (stickerItem instanceof StickerItem) {
                // 复制前先刷新矩阵值
                StickerItem item = (StickerItem) stickerItem;
                item.updateMatrixValues();
            }
            // A null result item leaves scale at 1, rotation at 0 and the rest null. The
            // assignments share references with the item, so changing its array, rectangles or
            // point in place also changes what this entity holds.
            if(stickerItem!=null){
                matrixArr = stickerItem.matrixValues;
                rotateAngle = stickerItem.rotation;
                scale = stickerItem.scale;

                deleteRect = stickerItem.deleteIconRect;
                helpBox = stickerItem.borderRect;
                rotateRect = stickerItem.rotateIconRect;
                detectRotateRect = stickerItem.rotateHandleRect;
                detectDeleteRect = stickerItem.deleteHandleRect;
                dstRect = stickerItem.stickerRect;
                translationPoint = stickerItem.centerPoint;
            }

        }
    }

    @Override
    public BaseEffectEntity getEffectEntity() {
        // Any StickerEntity from the superclass is rewrapped even if no geometry was captured, so
        // the returned item may hold nulls with scale 1 and rotation 0.
        BaseEffectEntity effectEntity=super.getEffectEntity();
        if (effectEntity instanceof StickerEntity){
            StickerResultEntity resultEntity=new StickerResultEntity((StickerEntity) effectEntity);


            // The new item reuses this entity's array, rectangle and point objects rather than
            // copies of them, so editing the returned item's geometry in place also alters this
            // entity.
            StickerResultItem resultItem=new StickerResultItem();
            resultItem.scale=scale;
            resultItem.matrixValues=matrixArr;
            resultItem.rotation=rotateAngle;
            resultItem.deleteIconRect=deleteRect;
            resultItem.deleteHandleRect=detectDeleteRect;
            resultItem.rotateHandleRect=detectRotateRect;
            resultItem.rotateIconRect=rotateRect;
            resultItem.borderRect=helpBox;
            resultItem.stickerRect=dstRect;
            resultItem.centerPoint=translationPoint;

            resultEntity.setResultItem(resultItem);
            return resultEntity;

        }else {
            return effectEntity;
        }

    }

    public EffectsResultEntity(FilterEntity filterEntity) {
        super(filterEntity);
    }


    public EffectsResultEntity(TransitionEntity transitionEntity) {
        super(transitionEntity);
    }

    public EffectsResultEntity(EffectsEntity entity) {
        super(entity);
    }

    public EffectsResultEntity(ActionEntity entity) {
        super(entity);
    }

    public EffectsResultEntity(StickerResultEntity entity) {
        // The cast selects the BaseEffectEntity overload, which copies the geometry; without it
        // the call would resolve to this same constructor.
        this((BaseEffectEntity) entity);
    }


    public static final Creator<EffectsResultEntity> CREATOR = new Creator<EffectsResultEntity>() {
        @Override
        public EffectsResultEntity createFromParcel(Parcel in) {
            return new EffectsResultEntity(in);
        }

        @Override
        public EffectsResultEntity[] newArray(int size) {
            return new EffectsResultEntity[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, matching super(in) in the Parcel constructor. Null array and
        // Parcelable fields are written as null markers and come back as null.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotateAngle);
        dest.writeFloatArray(this.matrixArr);
        dest.writeParcelable(this.deleteRect, flags);
        dest.writeParcelable(this.rotateRect, flags);
        dest.writeParcelable(this.detectDeleteRect, flags);
        dest.writeParcelable(this.detectRotateRect, flags);
        dest.writeParcelable(this.helpBox, flags);
        dest.writeParcelable(this.dstRect, flags);
        dest.writeParcelable(this.translationPoint, flags);
    }

}
