/*
 * Flat, parcelable and serializable snapshot of one render effect, built from an EffectsEntity and
 * turned back into one by toEffectEntity. Both conversions choose what resourceId holds by effect
 * type: for type 3 it is the transition ordinal as a decimal string, for type 4 the filter id, and
 * for any other type it stays unset. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: type, intensity, resourceId, fileName, videoIdentify.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.media.TransitionType;

public class TEffectItem implements Parcelable, Serializable {

    private int renderEffectType;
    private float intensity;
    private String resourceId;
    private String fileName;
    private String videoIdentify;


    public TEffectItem(Parcel readInParcelable) {
        this.renderEffectType = readInParcelable.readInt();
        this.intensity = readInParcelable.readFloat();
        this.resourceId = readInParcelable.readString();
        this.fileName = readInParcelable.readString();
        this.videoIdentify = readInParcelable.readString();
    }

    /**
     * A null entity leaves every field at its default: type 0, intensity 0 and null strings.
     */
    public TEffectItem(EffectsEntity entity) {
        if (entity != null) {
            renderEffectType = entity.getType();
            intensity = entity.getStrength();
            // type 3 is a transition, type 4 a filter
            if (renderEffectType == 3) {
                // getTransitions() must be non-null for type 3 entities, because ordinal() is
                // called on it; ordinal 2, for example, is stored as "2".
                resourceId = "" + entity.getTransitions().ordinal();
            } else if (renderEffectType == 4) {
                resourceId = entity.getFilterId();
            }
            fileName = entity.getPath();
            // Only the next video's id is kept, not the VideoItem itself, and toEffectEntity does
            // not restore any video link.
            VideoItem item = entity.getNextVideo();
            if (item != null) {
                videoIdentify = item.getId();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return this.fileName;
    }

    public float getIntensity() {
        return this.intensity;
    }

    public int getRenderEffectType() {
        return this.renderEffectType;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getVideoIdentify() {
        return this.videoIdentify;
    }

    public static final Creator<TEffectItem> CREATOR = new Creator<TEffectItem>() {
        @Override
        public TEffectItem createFromParcel(Parcel source) {
            return new TEffectItem(source);
        }


        @Override
        public TEffectItem[] newArray(int size) {
            return new TEffectItem[size];
        }
    };

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setRenderEffectType(int renderEffectType) {
        this.renderEffectType = renderEffectType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setVideoIdentify(String videoIdentify) {
        this.videoIdentify = videoIdentify;
    }

    public EffectsEntity toEffectEntity() {
        EffectsEntity entity = new EffectsEntity();
        entity.setType(renderEffectType);
        entity.setStrength(intensity);
        entity.setPath(fileName);
        if (renderEffectType == 3) {
            // Reverses the ordinal string built by the EffectsEntity constructor; resourceId must
            // hold a decimal integer here or parseInt throws NumberFormatException.
            entity.setTransitions(TransitionType.getTransition(Integer.parseInt(resourceId)));
        } else if (renderEffectType == 4) {
            entity.setFilterId(resourceId);
        }
        return entity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order must match the Parcel constructor field for
        // field.
        dest.writeInt(this.renderEffectType);
        dest.writeFloat(this.intensity);
        dest.writeString(this.resourceId);
        dest.writeString(this.fileName);
        dest.writeString(this.videoIdentify);
    }

}
