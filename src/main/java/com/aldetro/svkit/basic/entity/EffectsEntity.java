/*
 * Flattens the four effect kinds (sticker, action, transition and filter) into one Parcelable
 * record keyed by the inherited type code: 1 sticker, 2 action, 3 transition, 4 filter. Data comes
 * in through the set…Entity methods, each of which copies the type, the timing and the fields of
 * its own kind, or through the BaseEffectEntity constructor, which picks the setter by getType.
 * getEffectEntity goes the other way and builds a new typed entity from the stored code. The
 * Parcel constructor and writeToParcel must keep the same field order, because the parcel carries
 * no field names. The action, transitions and params enums travel as ordinals, with -1 marking
 * null.
 */
package com.aldetro.svkit.basic.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import app.media.ActionType;
import app.media.FilterParams;
import app.media.StickerGravity;
import app.media.TransitionType;

/**
 * 时间信息、矩阵组、动效 的集合
 * 使用：
 * 1.通过构造方法赋值
 * 2.单独赋值
 * 3.使用xxxEntity 赋值
 * 获取：
 * 1.使用getter 获取成员变量值
 * 2.使用 getEffectEntity 获取xxxEntity
 */
public class EffectsEntity extends BaseEffectEntity implements Serializable, Parcelable {

    /**
     * Goes into StickerEntity's id in getEffectEntity and comes from it in setStickerEntity. It is
     * separate from the String id field below.
     */
    private int stickerViewId;
    private String stickerId;
    /**
     * Set only by setStickerFps or the parcel: setStickerEntity does not copy it, and
     * getEffectEntity does not pass it on.
     */
    private String stickerFps;
    private List<String> stickers;
    private float[] matrixArray;
    /**
     * writeToParcel calls ordinal() on this field with no null check, so it must be non-null
     * whenever the entity is parcelled.
     */
    private StickerGravity gravity = StickerGravity.CENTER_BOTTOM;
    private int containerWidth;
    private int containerHeight;
    private int maxLines;
    private int maxWordsPerLine;
    /**
     * The text and shadow defaults last until setStickerEntity or the parcel overwrites them, so a
     * non-sticker entity keeps them.
     */
    private int textColor = Color.WHITE;
    private int shadowRadius = 0;
    private int shadowDx = 0;
    private int shadowDy = 0;
    private int shadowColor = Color.TRANSPARENT;
    private float textSize;
    private String text;
    private String textFont;
    private ActionType action;
    private TransitionType transitions;
    private int transitionTime;
    /**
     * Transition entities fill both of these, and filter entities fill only nextVideo.
     * setFilterEntity leaves nextVideo as it was when the filter has none, while
     * setTransitionEntity overwrites it even with null.
     */
    private VideoItem frontVideo, nextVideo;
    private FilterParams params;
    private String path;
    private float strength;
    /**
     * Taken from nextVideo.getId() whenever a filter or transition brings a non-null next video;
     * otherwise the earlier value stays.
     */
    private String videoIdentify;
    private String filterId;
    /**
     * Like stickerFps, this id is set only by setId or the parcel and is never handed to a typed
     * entity.
     */
    private String id;
    private String name;



    public EffectsEntity() { }

    public ActionType getAction() { return this.action; }

    public StickerGravity getGravity() { return this.gravity; }

    public FilterParams getParams() { return this.params; }

    public TransitionType getTransitions() { return this.transitions; }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public void setGravity(StickerGravity gravity) {
        this.gravity = gravity;
    }

    public void setParams(FilterParams params) {
        this.params = params;
    }

    public void setTransitions(TransitionType transitions) {
        this.transitions = transitions;
    }

    /**
     * Also prints the inherited type, startTime and durationTime. matrixArray goes through
     * Arrays.toString, so its values appear rather than an array reference.
     */
    @Override
    public String toString() {
        return "EffectsEntity{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", stickerViewId=" + this.stickerViewId + ", stickerId='" + this.stickerId + '\'' + ", stickerFps='" + this.stickerFps + '\'' + ", stickers=" + this.stickers + ", matrixArray=" + Arrays.toString(this.matrixArray) + ", gravity=" + this.gravity + ", containerWidth=" + this.containerWidth + ", containerHeight=" + this.containerHeight + ", maxLines=" + this.maxLines + ", maxWordsPerLine=" + this.maxWordsPerLine + ", textColor=" + this.textColor + ", shadowRadius=" + this.shadowRadius + ", shadowDx=" + this.shadowDx + ", shadowDy=" + this.shadowDy + ", shadowColor=" + this.shadowColor + ", textSize=" + this.textSize + ", text='" + this.text + '\'' + ", textFont='" + this.textFont + '\'' + ", action=" + this.action +
                ", transitions=" + this.transitions + ", transitionTime=" + this.transitionTime + ", frontVideo=" + this.frontVideo + ", nextVideo=" + this.nextVideo + ", params=" + this.params + ", path='" + this.path + '\'' + ", strength=" + this.strength + ", videoIdentify='" + this.videoIdentify + '\'' + ", filterId='" + this.filterId + '\'' + ", type=" + this.type + ", startTime=" + this.startTime + ", durationTime=" + this.durationTime + '}';
    }

    /**
     * Reads the inherited type, startTime and durationTime straight into the fields instead of
     * through a super constructor, then reads the rest in writeToParcel's order. A new field has
     * to be added at the same position in both methods.
     */
    public EffectsEntity(Parcel parcel) {
        this.type = parcel.readInt();
        this.startTime = parcel.readInt();
        this.durationTime = parcel.readInt();
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.stickerId = parcel.readString();
        this.stickerFps = parcel.readString();
        // createStringArrayList and createFloatArray pair with writeStringList and
        // writeFloatArray, which preserve a null list or array as null.
        this.stickers = parcel.createStringArrayList();
        this.matrixArray = parcel.createFloatArray();
        this.gravity = StickerGravity.getGravityByIndex(parcel.readInt());
        this.containerWidth = parcel.readInt();
        this.containerHeight = parcel.readInt();
        this.maxLines = parcel.readInt();
        this.maxWordsPerLine = parcel.readInt();
        this.textColor = parcel.readInt();
        this.shadowRadius = parcel.readInt();
        this.shadowDx = parcel.readInt();
        this.shadowDy = parcel.readInt();
        this.shadowColor = parcel.readInt();
        this.textSize = parcel.readFloat();
        this.text = parcel.readString();
        this.textFont = parcel.readString();
        // writeToParcel writes -1 for a null action or transitions. What -1 turns into is left to
        // parseActions and getTransition.
        this.action = ActionType.parseActions(parcel.readInt());
        this.transitions = TransitionType.getTransition(parcel.readInt());
        this.transitionTime = parcel.readInt();
        // The VideoItem class loader is passed so the nested Parcelable can be found; a null
        // written by writeParcelable reads back as null.
        this.frontVideo = (VideoItem)parcel.readParcelable(VideoItem.class.getClassLoader());
        this.nextVideo = (VideoItem)parcel.readParcelable(VideoItem.class.getClassLoader());
        // FilterEntity.parseParams maps -1 and any out-of-range index to kCommonFilterStrength, so
        // a null params is read back as kCommonFilterStrength.
        this.params = FilterEntity.parseParams(parcel.readInt());
        this.path = parcel.readString();
        this.strength = parcel.readFloat();
        this.videoIdentify = parcel.readString();
        this.filterId = parcel.readString();
        // stickerViewId comes last here because it is written last in writeToParcel.
        this.stickerViewId = parcel.readInt();
    }

    public EffectsEntity(ActionEntity entity) {
        setActionEntity(entity);
    }

    /**
     * Chooses the setter by type code. A null entity, or any other code such as the 0 that
     * FrameEffectEntity reports, leaves every field at its default. Each cast relies on the code
     * matching the class, which FilterEntity guarantees by always returning 4.
     */
    public EffectsEntity(BaseEffectEntity entity) {
        if (entity != null)
            switch (entity.getType()) {
                default:
                    break;
                case 4:
                    setFilterEntity((FilterEntity)entity);
                    break;
                case 3:
                    setTransitionEntity((TransitionEntity)entity);
                    break;
                case 2:
                    setActionEntity((ActionEntity)entity);
                    break;
                case 1:
                    setStickerEntity((StickerEntity)entity);
                    break;
            }
    }

    public EffectsEntity(FilterEntity entity) {
        setFilterEntity(entity);
    }

    public EffectsEntity(StickerEntity entity) {
        setStickerEntity(entity);
    }

    public EffectsEntity(TransitionEntity entity) {
        setTransitionEntity(entity);
    }

    /**
     * Returns 0, so no special contents flags are reported to the parcel system.
     */
    @Override
    public int describeContents() { return 0; }

    public int getContainerHeight() { return this.containerHeight; }

    public int getContainerWidth() { return this.containerWidth; }

    @Override
    public int getDurationTime() { return this.durationTime; }

    /**
     * Creates a new typed entity on each call, using the same codes as the BaseEffectEntity
     * constructor. Codes 2, 3 and 4 return from inside the switch, any unknown code returns null,
     * and only code 1 reaches the sticker block after it.
     */
    public BaseEffectEntity getEffectEntity() {
        switch (this.type) {
            default:
                return null;
            case 4:
                // In the filter case, videoIdentify and frontVideo are not carried back.
                FilterEntity filterEntity = new FilterEntity();
                filterEntity.setStartTime(this.startTime);
                filterEntity.setDurationTime(this.durationTime);
                // setType is called here, yet FilterEntity.getType always answers 4 whatever
                // setType stores.
                filterEntity.setType(this.type);
                filterEntity.setPath(this.path);
                filterEntity.setStrength(this.strength);
                filterEntity.setFilterId(this.filterId);
                filterEntity.setParams(this.params);
                filterEntity.setNextVideo(this.nextVideo);
                return filterEntity;
            case 3:
                TransitionEntity transitionEntity = new TransitionEntity();
                transitionEntity.setStartTime(this.startTime);
                transitionEntity.setDurationTime(this.durationTime);
                transitionEntity.setType(this.type);
                transitionEntity.setTransitions(this.transitions);
                transitionEntity.setTransitionTime(this.transitionTime);
                transitionEntity.setFrontVideo(this.frontVideo);
                transitionEntity.setNextVideo(this.nextVideo);
                return transitionEntity;
            case 2:
                ActionEntity actionEntity = new ActionEntity();
                actionEntity.setStartTime(this.startTime);
                actionEntity.setDurationTime(this.durationTime);
                actionEntity.setType(this.type);
                actionEntity.setAction(this.action);
                return actionEntity;
            // Case 1 has no statements and simply leaves the switch, so execution drops into the
            // sticker block below.
            case 1:
        }

        StickerEntity stickerEntity = new StickerEntity();
        stickerEntity.setStartTime(this.startTime);
        stickerEntity.setDurationTime(this.durationTime);
        stickerEntity.setType(this.type);
        // Puts stickerViewId back into the sticker's id, the reverse of setStickerEntity;
        // stickerFps and the String id are not passed.
        stickerEntity.setId(this.stickerViewId);
        stickerEntity.setName(this.name);
        stickerEntity.setStickerId(this.stickerId);
        stickerEntity.setStickers(this.stickers);
        stickerEntity.setMatrixArray(this.matrixArray);
        stickerEntity.setGravity(this.gravity);
        stickerEntity.setContainerWidth(this.containerWidth);
        stickerEntity.setContainerHeight(this.containerHeight);
        stickerEntity.setMaxLines(this.maxLines);
        stickerEntity.setMaxWordsPerLine(this.maxWordsPerLine);
        stickerEntity.setTextColor(this.textColor);
        stickerEntity.setShadowRadius(this.shadowRadius);
        stickerEntity.setShadowDx(this.shadowDx);
        stickerEntity.setShadowDy(this.shadowDy);
        stickerEntity.setShadowColor(this.shadowColor);
        stickerEntity.setTextSize(this.textSize);
        stickerEntity.setText(this.text);
        stickerEntity.setTextFont(this.textFont);
        return stickerEntity;
    }

    public String getFilterId() { return this.filterId; }

    public VideoItem getFrontVideo() { return this.frontVideo; }

    public String getId() { return this.id; }

    public float[] getMatrixArray() { return this.matrixArray; }

    public int getMaxLines() { return this.maxLines; }

    public int getMaxWordsPerLine() { return this.maxWordsPerLine; }

    public String getName() { return this.name; }

    public VideoItem getNextVideo() { return this.nextVideo; }

    public String getPath() { return this.path; }

    public int getShadowColor() { return this.shadowColor; }

    public int getShadowDx() { return this.shadowDx; }

    public int getShadowDy() { return this.shadowDy; }

    public int getShadowRadius() { return this.shadowRadius; }

    @Override
    public int getStartTime() { return this.startTime; }

    public String getStickerFps() { return this.stickerFps; }

    public String getStickerId() { return this.stickerId; }

    public int getStickerViewId() { return this.stickerViewId; }

    public List<String> getStickers() { return this.stickers; }

    public float getStrength() { return this.strength; }

    public String getText() { return this.text; }

    public int getTextColor() { return this.textColor; }

    public String getTextFont() { return this.textFont; }

    public float getTextSize() { return this.textSize; }

    public int getTransitionTime() { return this.transitionTime; }

    @Override
    public int getType() { return this.type; }

    public String getVideoIdentify() { return this.videoIdentify; }

    /**
     * Copies only type, timing and action. A null entity returns with no change, and fields of
     * other kinds set earlier are not cleared, so they stay under the new type code.
     */
    public void setActionEntity(ActionEntity entity) {
        if (entity == null)
            return;
        setType(entity.getType());
        setStartTime(entity.getStartTime());
        setDurationTime(entity.getDurationTime());
        setAction(entity.getAction());
    }

    public void setContainerHeight(int containerHeight) { this.containerHeight = containerHeight; }

    public void setContainerWidth(int containerWidth) { this.containerWidth = containerWidth; }

    @Override
    public void setDurationTime(int durationTime) { this.durationTime = durationTime; }

    /**
     * The type comes from FilterEntity.getType, so it becomes 4.
     */
    public void setFilterEntity(FilterEntity entity) {
        if (entity == null)
            return;
        setType(entity.getType());
        setStartTime(entity.getStartTime());
        setDurationTime(entity.getDurationTime());
        setParams(entity.getParams());
        setPath(entity.getPath());
        setStrength(entity.getStrength());
        setFilterId(entity.getFilterId());
        // nextVideo and videoIdentify change only when the filter has a next video; otherwise
        // their earlier values stay.
        VideoItem nextVideo = entity.getNextVideo();
        if (nextVideo != null) {
            setNextVideo(nextVideo);
            setVideoIdentify(nextVideo.getId());
        }
    }

    public void setFilterId(String filterId) { this.filterId = filterId; }

    public void setFrontVideo(VideoItem frontVideo) { this.frontVideo = frontVideo; }

    public void setId(String id) { this.id = id; }

    public void setMatrixArray(float[] matrixArray) { this.matrixArray = matrixArray; }

    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }

    public void setMaxWordsPerLine(int maxWordsPerLine) { this.maxWordsPerLine = maxWordsPerLine; }

    public void setName(String name) { this.name = name; }

    public void setNextVideo(VideoItem nextVideo) { this.nextVideo = nextVideo; }

    public void setPath(String path) { this.path = path; }

    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }

    public void setShadowDx(int shadowDx) { this.shadowDx = shadowDx; }

    public void setShadowDy(int shadowDy) { this.shadowDy = shadowDy; }

    public void setShadowRadius(int shadowRadius) { this.shadowRadius = shadowRadius; }

    @Override
    public void setStartTime(int startTime) { this.startTime = startTime; }

    /**
     * Copies all sticker fields except stickerFps, and maps the sticker's id into stickerViewId.
     */
    public void setStickerEntity(StickerEntity entity) {
        if (entity == null)
            return;
        setType(entity.getType());
        setStartTime(entity.getStartTime());
        setDurationTime(entity.getDurationTime());
        setStickerViewId(entity.getId());
        setName(entity.getName());
        setStickerId(entity.getStickerId());
        setStickers(entity.getStickers());
        setMatrixArray(entity.getMatrixArray());
        setGravity(entity.getGravity());
        setContainerWidth(entity.getContainerWidth());
        setContainerHeight(entity.getContainerHeight());
        setMaxLines(entity.getMaxLines());
        setMaxWordsPerLine(entity.getMaxWordsPerLine());
        setTextColor(entity.getTextColor());
        setShadowRadius(entity.getShadowRadius());
        setShadowDx(entity.getShadowDx());
        setShadowDy(entity.getShadowDy());
        setShadowColor(entity.getShadowColor());
        setTextSize(entity.getTextSize());
        setText(entity.getText());
        setTextFont(entity.getTextFont());
    }

    public void setStickerFps(String stickerFps) { this.stickerFps = stickerFps; }

    public void setStickerId(String stickerId) { this.stickerId = stickerId; }

    public void setStickerViewId(int stickerViewId) { this.stickerViewId = stickerViewId; }

    public void setStickers(List<String> stickers) { this.stickers = stickers; }

    public void setStrength(float strength) { this.strength = strength; }

    public void setText(String text) { this.text = text; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public void setTextFont(String textFont) { this.textFont = textFont; }

    public void setTextSize(float textSize) { this.textSize = textSize; }

    public void setTransitionEntity(TransitionEntity entity) {
        if (entity == null)
            return;
        setType(entity.getType());
        setStartTime(entity.getStartTime());
        setDurationTime(entity.getDurationTime());
        setTransitions(entity.getTransitions());
        setTransitionTime(entity.getTransitionTime());
        setFrontVideo(entity.getFrontVideo());
        // Unlike the filter path, nextVideo is overwritten even when null, while videoIdentify is
        // updated only for a non-null video.
        VideoItem nextVideo = entity.getNextVideo();
        setNextVideo(nextVideo);
        if (nextVideo != null)
            setVideoIdentify(nextVideo.getId());
    }

    public void setTransitionTime(int transitionTime) { this.transitionTime = transitionTime; }

    @Override
    public void setType(int type) { this.type = type; }

    public void setVideoIdentify(String videoIdentify) { this.videoIdentify = videoIdentify; }

    /**
     * Writes in exactly the order the Parcel constructor reads: the inherited fields first, then
     * the sticker, action, transition and filter groups, with stickerViewId last.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.startTime);
        parcel.writeInt(this.durationTime);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.stickerId);
        parcel.writeString(this.stickerFps);
        parcel.writeStringList(this.stickers);
        parcel.writeFloatArray(this.matrixArray);
        // Written as an ordinal and read back through StickerGravity.getGravityByIndex.
        parcel.writeInt(this.gravity.ordinal());
        parcel.writeInt(this.containerWidth);
        parcel.writeInt(this.containerHeight);
        parcel.writeInt(this.maxLines);
        parcel.writeInt(this.maxWordsPerLine);
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.shadowRadius);
        parcel.writeInt(this.shadowDx);
        parcel.writeInt(this.shadowDy);
        parcel.writeInt(this.shadowColor);
        parcel.writeFloat(this.textSize);
        parcel.writeString(this.text);
        parcel.writeString(this.textFont);
        ActionType action = this.action;
        // i starts at -1 as the null marker for transitions and is reset before params. For
        // example, null transitions and a params at ordinal 2 write -1 and then 2.
        int i = -1;
        if (action != null) {
            parcel.writeInt(this.action.ordinal());
        } else {
            parcel.writeInt(-1);
        }
        TransitionType transitions = this.transitions;
        if (transitions != null)
            i = this.transitions.ordinal();
        parcel.writeInt(i);
        parcel.writeInt(this.transitionTime);
        parcel.writeParcelable(this.frontVideo, flags);
        parcel.writeParcelable(this.nextVideo, flags);
        FilterParams params = this.params;
        i = -1;
        if (params != null)
            i = this.params.ordinal();
        parcel.writeInt(i);
        parcel.writeString(this.path);
        parcel.writeFloat(this.strength);
        parcel.writeString(this.videoIdentify);
        parcel.writeString(this.filterId);
        parcel.writeInt(this.stickerViewId);
    }

    /**
     * The Android runtime rebuilds instances through this factory, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EffectsEntity> CREATOR = new Parcelable.Creator<EffectsEntity>() {
        @Override
        public EffectsEntity createFromParcel(Parcel parcel) {
            return new EffectsEntity(parcel);
        }

        @Override
        public EffectsEntity[] newArray(int size) { return new EffectsEntity[size]; }
    };
}
