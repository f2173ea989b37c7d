/*
 * Carries an effect together with a sticker's on-screen transform (matrix values, rotation, scale,
 * control rectangles and a translation point) as flat fields that can cross a Parcel. The
 * BaseEffectEntity constructor lifts these values out of a StickerResultEntity's result item.
 * getEffectEntity does the reverse, wrapping a sticker back into a StickerResultEntity with a new
 * item built from the same fields. Values move by reference, so the matrix array and the
 * rectangles are shared between this object and the item they came from or went to.
 */
package com.aldetro.svplayer.data;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.ActionEntity;
import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.TransitionEntity;

public class EffectsResultEntity extends EffectsEntity
		implements Parcelable {
	/**
	 * Defaults of 0 degrees and scale 1 stand unless the Parcel constructor or the sticker-item
	 * constructor replaces them.
	 */
	public float rotateAngle = 0;

	public float scale = 1F;

	public float[] matrixArr;

	public RectF deleteRect;
	public RectF rotateRect;
	public RectF detectDeleteRect;
	public RectF detectRotateRect;

	public RectF helpBox;
	public RectF dstRect;
	public PointF translationPoint;


	public EffectsResultEntity() {

	}

	/**
	 * Reads the superclass fields first, then this class's fields in exactly the order
	 * writeToParcel writes them; changing either side alone shifts every later value.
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

	public EffectsResultEntity(ActionEntity entity) {
		super(entity);
	}

	public EffectsResultEntity(BaseEffectEntity entity) {
		super(entity);
		// Only a StickerResultEntity carries transform state; any other effect keeps the field
		// defaults, and an entity whose result item is null copies nothing either.
		if (entity instanceof StickerResultEntity) {
			StickerResultEntity resultEntity = (StickerResultEntity) entity;
			StickerResultItem item = resultEntity.getResultItem();

			// A StickerItem with no stored values gets those of a new identity Matrix before they
			// are copied below; stored values are kept.
			if (item instanceof StickerItem) {
				StickerItem stickerItem = (StickerItem) item;
				if (stickerItem.matrixValues == null) {
					stickerItem.matrixValues = new float[9];
					Matrix matrix = new Matrix(null);
					matrix.getValues(stickerItem.matrixValues);
				}
			}

			if (item != null) {
				matrixArr = item.matrixValues;
				rotateAngle = item.rotateAngle;
				scale = item.scale;
				deleteRect = item.deleteRect;
				helpBox = item.helpBox;
				rotateRect = item.rotateRect;
				detectRotateRect = item.detectRotateRect;
				detectDeleteRect = item.detectDeleteRect;
				dstRect = item.dstRect;
				translationPoint = item.translationPoint;
			}
		}
	}

	public EffectsResultEntity(EffectsEntity entity) {
		super(entity);
	}

	public EffectsResultEntity(FilterEntity entity) {
		super(entity);
	}

	public EffectsResultEntity(TransitionEntity entity) {
		super(entity);
	}

	/**
	 * Chosen over the BaseEffectEntity overload when the argument's static type is
	 * StickerResultEntity; hands it on to that overload, which copies the transform state.
	 */
	public EffectsResultEntity(StickerResultEntity entity) {
		this((BaseEffectEntity) entity);
	}


	@Override
	public BaseEffectEntity getEffectEntity() {

		// A StickerEntity, including a StickerResultEntity, is wrapped in a new
		// StickerResultEntity whose item holds this object's current transform fields in place of
		// any item it had; any other entity, or null, is returned unchanged.
		BaseEffectEntity entity = super.getEffectEntity();
		if (entity instanceof StickerEntity) {
			StickerResultEntity resultEntity = new StickerResultEntity((StickerEntity) entity);
			StickerResultItem item = new StickerResultItem();

			item.scale = scale;
			item.matrixValues = matrixArr;
			item.rotateAngle = rotateAngle;
			item.deleteRect = deleteRect;

			item.detectDeleteRect = detectDeleteRect;
			item.detectRotateRect = detectRotateRect;
			item.rotateRect = rotateRect;
			item.helpBox = helpBox;
			item.dstRect = dstRect;
			item.translationPoint = translationPoint;

			resultEntity.setResultItem(item);

			return resultEntity;
		}

		return entity;
	}

	public static final Creator<EffectsResultEntity> CREATOR = new Creator<EffectsResultEntity>()
	{
		@Override
		public EffectsResultEntity createFromParcel(Parcel source)
		{return new EffectsResultEntity(source);}

		@Override
		public EffectsResultEntity[] newArray(int size)
		{return new EffectsResultEntity[size];}
	};



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields go first so that the Parcel constructor can hand the same stream to
		// super(in) before reading these.
		super.writeToParcel(dest, flags);
		dest.writeFloat(scale);
		dest.writeFloat(rotateAngle);
		dest.writeFloatArray(matrixArr);
		dest.writeParcelable(deleteRect, flags);
		dest.writeParcelable(rotateRect, flags);
		dest.writeParcelable(detectDeleteRect, flags);
		dest.writeParcelable(detectRotateRect, flags);
		dest.writeParcelable(helpBox, flags);
		dest.writeParcelable(dstRect, flags);
		dest.writeParcelable(translationPoint, flags);

	}

}
