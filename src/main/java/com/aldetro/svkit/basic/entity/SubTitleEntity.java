/*
 * Holds the styling and content of a subtitle track: an srt file path, line and per-line word
 * limits, text color, shadow settings, text size and font, a StickerGravity placement and a list
 * of XunFeiSubTitle entries. It moves between components as a Parcel, as a Java-serialized object,
 * or through the copy constructor. The parcel constructor, writeToParcel and CREATOR form one
 * round trip whose field order must stay identical. toString flattens most settings into an
 * underscore-joined string.
 */
package com.aldetro.svkit.basic.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import app.media.StickerGravity;

public class SubTitleEntity implements Parcelable, Serializable {
    private String srtFile;
    //显示行数
    private int maxLines;
    //每行显示字数
    private int maxWordsPerLine;
    /**
     * Defaults to opaque white with no shadow: radius and offsets are 0 and the shadow color is
     * fully transparent.
     */
    private int textColor = Color.WHITE;
    private int shadowRadius = 0;
    private int shadowDx = 0;
    private int shadowDy = 0;
    private int shadowColor = 0x00000000;
    private float textSize;
    private String textFont;
    /**
     * Defaults to CENTER_BOTTOM; it must stay non-null because writeToParcel and toString call
     * methods on it.
     */
    private StickerGravity gravity = StickerGravity.CENTER_BOTTOM;
    /**
     * Holds Parcelable XunFeiSubTitle items for writeTypedList; a null list is written as null and
     * restored as null.
     */
    private List<XunFeiSubTitle> subTitles;

    public StickerGravity getGravity() {
        return gravity;
    }

    public void setGravity(StickerGravity gravity) {
        this.gravity = gravity;
    }

    public SubTitleEntity() {
    }

    public SubTitleEntity(Parcel in) {
        srtFile = in.readString();
        maxLines = in.readInt();
        maxWordsPerLine = in.readInt();
        textColor = in.readInt();
        shadowRadius = in.readInt();
        shadowDx = in.readInt();
        shadowDy = in.readInt();
        shadowColor = in.readInt();
        textSize = in.readFloat();
        textFont = in.readString();
        // Gravity travels as its enum ordinal and is mapped back through getGravityByIndex, so
        // reordering the StickerGravity constants changes which gravity a parcel's stored number
        // is read back as.
        gravity = StickerGravity.getGravityByIndex(in.readInt());
        subTitles = in.createTypedArrayList(XunFeiSubTitle.CREATOR);
    }

    public static final Creator<SubTitleEntity> CREATOR = new Creator<SubTitleEntity>() {
        @Override
        public SubTitleEntity createFromParcel(Parcel in) {
            return new SubTitleEntity(in);
        }

        @Override
        public SubTitleEntity[] newArray(int size) {
            return new SubTitleEntity[size];
        }
    };


    /**
     * Copies field by field; the subTitles list is shared by reference, so changes to its contents
     * show in both entities. A null source leaves all defaults, including white text and
     * CENTER_BOTTOM.
     */
    public SubTitleEntity(SubTitleEntity subTitleEntity) {
        if (subTitleEntity != null) {
            this.srtFile = subTitleEntity.srtFile;
            this.maxLines = subTitleEntity.maxLines;
            this.maxWordsPerLine = subTitleEntity.maxWordsPerLine;
            this.textColor = subTitleEntity.textColor;
            this.shadowRadius = subTitleEntity.shadowRadius;
            this.shadowDx = subTitleEntity.shadowDx;
            this.shadowDy = subTitleEntity.shadowDy;
            this.shadowColor = subTitleEntity.shadowColor;
            this.textSize = subTitleEntity.textSize;
            this.textFont = subTitleEntity.textFont;
            this.gravity = subTitleEntity.gravity;
            this.subTitles = subTitleEntity.subTitles;
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxWordsPerLine() {
        return maxWordsPerLine;
    }

    public void setMaxWordsPerLine(int maxWordsPerLine) {
        this.maxWordsPerLine = maxWordsPerLine;
    }

    public String getSrtFile() {
        return srtFile;
    }

    public void setSrtFile(String srtFile) {
        this.srtFile = srtFile;
    }

    public List<XunFeiSubTitle> getSubTitles() {
        return subTitles;
    }

    public void setSubTitles(List<XunFeiSubTitle> subTitles) {
        this.subTitles = subTitles;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srtFile);
        dest.writeInt(maxLines);
        dest.writeInt(maxWordsPerLine);
        dest.writeInt(textColor);
        dest.writeInt(shadowRadius);
        dest.writeInt(shadowDx);
        dest.writeInt(shadowDy);
        dest.writeInt(shadowColor);
        dest.writeFloat(textSize);
        dest.writeString(textFont);
        // Mirrors the parcel constructor step for step; this ordinal pairs with getGravityByIndex
        // on the reading side.
        dest.writeInt(gravity.ordinal());
        dest.writeTypedList(subTitles);
    }

    /**
     * Joins srtFile, subtitle count, line limits, color, shadow values, text size and gravity name
     * with underscores; textFont is left out, and a null srtFile or a null list gives an empty
     * segment. For example, srtFile a.srt, 3 subtitles, 2 lines of 10 words, white text, no shadow
     * and size 24 give a.srt_3_2_10_-1_0_0_0_0_24.0_CENTER_BOTTOM.
     */
    @NonNull
    @Override
    public String toString() {
        return new StringBuilder()
                .append(srtFile == null ? "" : srtFile).append("_")
                .append(subTitles != null ? subTitles.size() : "").append("_")
                .append(maxLines).append("_")
                .append(maxWordsPerLine).append("_")
                .append(textColor).append("_")
                .append(shadowRadius).append("_")
                .append(shadowDx).append("_")
                .append(shadowDy).append("_")
                .append(shadowColor).append("_")
                .append(textSize).append("_")
                .append(gravity.name()).toString();
    }
}
