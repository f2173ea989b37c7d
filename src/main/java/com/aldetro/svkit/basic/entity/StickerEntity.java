package com.aldetro.svkit.basic.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import app.media.StickerGravity;

/**
 * A sticker or caption on the timeline (type 1): its image frames (stickers) or its text with the text's style,
 * where it sits (gravity, matrix) and when (startTime, durationTime in ms). EffectsEntity carries the same
 * fields for a draft.
 */
public class StickerEntity extends BaseEffectEntity implements Parcelable, Serializable {
    private int id;
    private String name;
    private String stickerId;
    private String stickerFps;
    private List<String> stickers;
    private float[] matrixArray;
    private StickerGravity gravity = StickerGravity.CENTER_BOTTOM;
    private int containerWidth;
    private int containerHeight;
    private int maxLines;
    private int maxWordsPerLine;
    private int textColor = Color.WHITE;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int shadowColor = Color.TRANSPARENT;
    private float textSize;
    private String text;
    private String textFont;

    public StickerEntity() {
    }

    /** 1, the code EffectsEntity and EditVideoModel treat as a sticker, as each effect entity reports its own. */
    @Override
    public int getType() {
        return 1;
    }

    /** A copy of entity's sticker fields; its timing and type are left to the caller. */
    public StickerEntity(StickerEntity entity) {
        id = entity.id;
        name = entity.name;
        stickerId = entity.stickerId;
        stickers = entity.stickers;
        matrixArray = entity.matrixArray;
        gravity = entity.gravity;
        containerWidth = entity.containerWidth;
        containerHeight = entity.containerHeight;
        maxLines = entity.maxLines;
        maxWordsPerLine = entity.maxWordsPerLine;
        textColor = entity.textColor;
        shadowRadius = entity.shadowRadius;
        shadowDx = entity.shadowDx;
        shadowDy = entity.shadowDy;
        shadowColor = entity.shadowColor;
        textSize = entity.textSize;
        text = entity.text;
        textFont = entity.textFont;
    }

    /** Reads the fields in writeToParcel's order, after the base class's. */
    protected StickerEntity(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        stickerId = in.readString();
        stickers = in.createStringArrayList();
        matrixArray = in.createFloatArray();
        gravity = StickerGravity.getGravityByIndex(in.readInt());
        containerWidth = in.readInt();
        containerHeight = in.readInt();
        maxLines = in.readInt();
        maxWordsPerLine = in.readInt();
        textColor = in.readInt();
        shadowRadius = in.readInt();
        shadowDx = in.readInt();
        shadowDy = in.readInt();
        shadowColor = in.readInt();
        textSize = in.readFloat();
        text = in.readString();
        textFont = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(stickerId);
        dest.writeStringList(stickers);
        dest.writeFloatArray(matrixArray);
        dest.writeInt(gravity == null ? -1 : gravity.ordinal());
        dest.writeInt(containerWidth);
        dest.writeInt(containerHeight);
        dest.writeInt(maxLines);
        dest.writeInt(maxWordsPerLine);
        dest.writeInt(textColor);
        dest.writeInt(shadowRadius);
        dest.writeInt(shadowDx);
        dest.writeInt(shadowDy);
        dest.writeInt(shadowColor);
        dest.writeFloat(textSize);
        dest.writeString(text);
        dest.writeString(textFont);
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel in) {
            return new StickerEntity(in);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };

    /**
     * The image frame shown at time (ms on the timeline): the frames share the sticker's duration evenly and
     * the last one holds to the end. Null when the sticker has no frames.
     */
    public String getCurrentStickerImage(long time) {
        if (stickers == null || stickers.isEmpty()) {
            return null;
        }
        int count = stickers.size();
        long offset = Math.max(0, time - startTime);
        int index = durationTime > 0 ? (int) (offset * count / durationTime) : 0;
        return stickers.get(Math.min(index, count - 1));
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getStickerId() { return stickerId; }

    public void setStickerId(String stickerId) { this.stickerId = stickerId; }

    public void setStickerFps(String stickerFps) { this.stickerFps = stickerFps; }

    public List<String> getStickers() { return stickers; }

    public void setStickers(List<String> stickers) { this.stickers = stickers; }

    public float[] getMatrixArray() { return matrixArray; }

    public void setMatrixArray(float[] matrixArray) { this.matrixArray = matrixArray; }

    public StickerGravity getGravity() { return gravity; }

    public void setGravity(StickerGravity gravity) { this.gravity = gravity; }

    public int getContainerWidth() { return containerWidth; }

    public void setContainerWidth(int containerWidth) { this.containerWidth = containerWidth; }

    public int getContainerHeight() { return containerHeight; }

    public void setContainerHeight(int containerHeight) { this.containerHeight = containerHeight; }

    public int getMaxLines() { return maxLines; }

    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }

    public int getMaxWordsPerLine() { return maxWordsPerLine; }

    public void setMaxWordsPerLine(int maxWordsPerLine) { this.maxWordsPerLine = maxWordsPerLine; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public int getShadowRadius() { return shadowRadius; }

    public void setShadowRadius(int shadowRadius) { this.shadowRadius = shadowRadius; }

    public int getShadowDx() { return shadowDx; }

    public void setShadowDx(int shadowDx) { this.shadowDx = shadowDx; }

    public int getShadowDy() { return shadowDy; }

    public void setShadowDy(int shadowDy) { this.shadowDy = shadowDy; }

    public int getShadowColor() { return shadowColor; }

    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }

    public float getTextSize() { return textSize; }

    public void setTextSize(float textSize) { this.textSize = textSize; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getTextFont() { return textFont; }

    public void setTextFont(String textFont) { this.textFont = textFont; }
}
