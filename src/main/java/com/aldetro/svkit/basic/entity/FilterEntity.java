/*
 * Holds one filter effect: its path, name, strength, FilterParams value, filter id and a
 * deprecated next video. It always reports type code 4, whatever setType stored. Parcelling writes
 * the BaseEffectEntity fields through super first and then its own fields in a fixed order that
 * the Parcel constructor mirrors. FilterParams travels as an ordinal decoded by parseParams, which
 * EffectsEntity also uses for its own params.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import app.media.FilterParams;

public class FilterEntity
  extends BaseEffectEntity
  implements Parcelable, Serializable {
    private FilterParams params;
    private String name;
    private String path;
    private float strength;
    @Deprecated
    private VideoItem nextVideo;
    private String filterId;

    /**
     * Maps an ordinal back to a FilterParams value. -1 or any index outside 0 to length-1 returns
     * kCommonFilterStrength instead of failing, so a null params written as -1 comes back as
     * kCommonFilterStrength.
     */
    public static FilterParams parseParams(int index) {
        FilterParams[] values = FilterParams.values();
        if ((index >= 0) && (index < values.length))
            return values[index];
        return FilterParams.kCommonFilterStrength;
    }

    public FilterParams getParams() { return this.params; }

    public void setParams(FilterParams params) {
        this.params = params;
    }

    public FilterEntity() { }

    /**
     * super(parcel) has to consume exactly what super.writeToParcel wrote, since the filter fields
     * follow it directly.
     */
    public FilterEntity(Parcel parcel) {
        super(parcel);
        this.strength = parcel.readFloat();
        this.path = parcel.readString();
        this.name = parcel.readString();
        this.params = parseParams(parcel.readInt());
        this.nextVideo = (VideoItem)parcel.readParcelable(VideoItem.class.getClassLoader());
        this.filterId = parcel.readString();
    }

    /**
     * Copies field by field, and a null source leaves every field at its default. type is not
     * copied because getType is fixed at 4.
     */
    public FilterEntity(FilterEntity entity) {
        if (entity != null) {
            this.params = entity.params;
            this.path = entity.path;
            this.name = entity.name;
            this.strength = entity.strength;
            this.startTime = entity.startTime;
            this.durationTime = entity.durationTime;
            this.nextVideo = entity.nextVideo;
            this.filterId = entity.filterId;
        }
    }

    /**
     * Without an explicit strength, 0.8 is used.
     */
    public FilterEntity(String path, String name) {
        this(path, name, 0.8F);
    }

    public FilterEntity(String path, String name, float strength) {
        this.path = path;
        this.name = name;
        this.strength = strength;
    }

    public FilterEntity(FilterParams params, String path, String name, float strength) {
        this.params = params;
        this.path = path;
        this.name = name;
        this.strength = strength;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Returns true when path (compared null-safely by TextUtils.equals), startTime, strength
     * (exact float match) and durationTime all agree. name, params, filterId and nextVideo are
     * ignored, and any mismatch falls through to super.equals.
     */
    @Override
    public boolean equals(Object other) {
        if ((other != null) && ((other instanceof FilterEntity))) {
            FilterEntity entity = (FilterEntity)other;
            if ((TextUtils.equals(entity.getPath(), getPath())) && (entity.getStartTime() == getStartTime()) && (entity.getStrength() == getStrength()) && (entity.getDurationTime() == getDurationTime()))
                return true;
            return super.equals(other);
        }
        return false;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public String getName() {
        return this.name;
    }

    public VideoItem getNextVideo() {
        return this.nextVideo;
    }

    public String getPath() {
        return this.path;
    }

    public float getStrength() {
        return this.strength;
    }

    /**
     * Fixed at 4, the filter code that EffectsEntity's switches expect.
     */
    @Override
    public int getType() {
        return 4;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextVideo(VideoItem nextVideo) {
        this.nextVideo = nextVideo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeFloat(this.strength);
        // same order as the Parcel constructor reads
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeInt(this.params != null ? this.params.ordinal() : -1);
        parcel.writeParcelable(this.nextVideo, flags);
        parcel.writeString(this.filterId);
    }

    public static final Parcelable.Creator<FilterEntity> CREATOR = new Parcelable.Creator<FilterEntity>() {
        @Override
        public FilterEntity createFromParcel(Parcel parcel) {
            return new FilterEntity(parcel);
        }

        @Override
        public FilterEntity[] newArray(int size) { return new FilterEntity[size]; }
    };
}
