/*
 * Extends a sticker effect with a StickerResultItem holding its transform, carried after the
 * superclass fields in a Parcel.
 */
package com.aldetro.svplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.StickerEntity;

public class StickerResultEntity extends StickerEntity {

	StickerResultItem resultItem;

	public StickerResultEntity() {

	}

	/**
	 * Copies start time, duration and type explicitly after the superclass copy constructor; the
	 * result item is not carried over and stays null.
	 */
	public StickerResultEntity(StickerEntity entity) {
		super(entity);
		this.setStartTime(entity.getStartTime());
		this.setDurationTime(entity.getDurationTime());
		this.setType(entity.getType());

	}

	public StickerResultEntity(Parcel in) {
		super(in);
		// Written by writeParcelable, so a null item round-trips as null.
		resultItem = in.readParcelable(StickerResultItem.class.getClassLoader());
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

	public StickerResultItem getResultItem() {
		return resultItem;
	}

	public void setResultItem(StickerResultItem resultItem) {
		this.resultItem = resultItem;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(resultItem, flags);

	}
}
