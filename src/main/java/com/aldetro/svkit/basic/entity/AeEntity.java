/*
 * Gathers everything that makes up one template: its name, file path, template id, frame rate,
 * optional music, speed and filter entities, and four lists of actions, effects, overlays and
 * stickers. The creator and writeToParcel walk the same field order, with the strings first, then
 * the int, then the three nested parcelables, then the four typed lists, so any field added must
 * go in the same place in both.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AeEntity implements Parcelable {
    public static final Creator<AeEntity> CREATOR = new Creator<AeEntity>() {
        @Override
        public AeEntity createFromParcel(Parcel in) {
            // The no-arg constructor is used because readTypedList fills the lists that already
            // exist, and those lists are created only by that constructor.
            AeEntity effectInfo = new AeEntity();
            effectInfo.name = in.readString();
            effectInfo.filePath = in.readString();
            effectInfo.templateId = in.readString();
            effectInfo.frameRate = in.readInt();
            // Each nested object is read with its own class's loader and may come back null,
            // matching a null written by writeParcelable.
            effectInfo.music = in.readParcelable(MusicEffectEntity.class.getClassLoader());
            effectInfo.speed = in.readParcelable(SpeedEntity.class.getClassLoader());
            effectInfo.filter = in.readParcelable(FilterEntity.class.getClassLoader());
            in.readTypedList(effectInfo.actions, ActionEntity.CREATOR);
            in.readTypedList(effectInfo.effects, StickerEntity.CREATOR);
            in.readTypedList(effectInfo.overlays, StickerEntity.CREATOR);
            in.readTypedList(effectInfo.stickers, StickerEntity.CREATOR);
            return effectInfo;
        }

        @Override
        public AeEntity[] newArray(int size) {
            return new AeEntity[size];
        }
    };
    public String name;
    public String filePath;
    public String templateId;
    public int frameRate;
    public MusicEffectEntity music;
    public SpeedEntity speed;
    public FilterEntity filter;
    /**
     * These lists are raw types. writeTypedList and readTypedList treat their elements as
     * Parcelable, and the creators used on read give ActionEntity for actions and StickerEntity
     * for the other three.
     */
    public ArrayList actions;
    public ArrayList effects;
    public ArrayList overlays;
    public ArrayList stickers;

    public AeEntity() {
        // A frame rate of 20 is the default for an instance built here. The int constructor leaves
        // it at 0 and leaves all four lists null.
        frameRate = 20;
        actions = new ArrayList<ActionEntity>();
        effects = new ArrayList<StickerEntity>();
        overlays = new ArrayList<StickerEntity>();
        stickers = new ArrayList<StickerEntity>();
    }

    // Leaves every field at its default value.
    public AeEntity(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(templateId);
        dest.writeInt(frameRate);
        dest.writeParcelable(music, flags);
        dest.writeParcelable(speed, flags);
        dest.writeParcelable(filter, flags);
        dest.writeTypedList(actions);
        dest.writeTypedList(effects);
        dest.writeTypedList(overlays);
        dest.writeTypedList(stickers);
    }
}
