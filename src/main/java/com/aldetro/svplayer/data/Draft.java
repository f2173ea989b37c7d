/*
 * Holds the state of one video edit: the output and thumbnail paths, the clips, the music,
 * recording, effect and subtitle lists, the output size and the image duration, plus an AI style,
 * a UGC type and a root id. A Draft can start empty and be filled through setters, or be built
 * from a template plus picked media, copied from another draft, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Static
 * helpers find clips by id, and two duration methods add up clip lengths in different ways.
 */
package com.aldetro.svplayer.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.SvVideoResolution;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.template.TEffectItem;
import com.aldetro.svplayer.data.template.TMusicItem;
import com.aldetro.svplayer.data.template.TVideoItem;
import com.aldetro.svplayer.data.template.Template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.media.CollectionChecks;
import app.media.ImageUtils;

/**************************************************
 * Draft
 *
 *   模版：存储视频编辑的模版信息
 **************************************************/

public class Draft implements Parcelable, Serializable {

    //描述字符
    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content carries no special objects such as file
        // descriptors.
        return 0;
    }

    private String platform = "android";
    private String version = "1.0.0";
    /*******************for video edit *******************/
    private String outputFile;
    private String thumbFile;
    private List<VideoItem> videoItems;
    private List<MusicEffectEntity> musicItems;
    private List<MusicEffectEntity> recordItems;
    private List<EffectsResultEntity> effectItems;
    private List<SubTitleEntity> subTitles;
    /**
     * The output size starts at the SvVideoResolution defaults until a setter or a parcel replaces
     * it.
     */
    private int outWidth = SvVideoResolution.DEFAULT_WIDTH;
    private int outHeight = SvVideoResolution.DEFAULT_HEIGHT;
    private int imageDuration = 2000;
    private String m4a;
    private String draftFilePath;

    /*******************for ai video ********************/
    private String aiStyle;

    /*******************for user *********************/
    private int ugcType;

    private long mRootId;

    /**
     * Android needs this public static CREATOR to rebuild drafts from a Parcel, and
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return new Draft(in);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

    public String getM4a() {
        return m4a;
    }

    public void setM4a(String m4a) {
        this.m4a = m4a;
    }

    public List<MusicEffectEntity> getRecordItems() {
        return recordItems;
    }

    public void setRecordItems(List<MusicEffectEntity> recordItems) {
        this.recordItems = recordItems;
    }

    /**
     * Leaves every field at its declared default, with platform "android", version "1.0.0" and
     * null lists, so callers fill it through the setters.
     */
    public Draft() {
    }

    /**
     * 模版构造
     *
     * @param mediaItemList 媒资
     * @param template      模版对象
     */
    public Draft(List<MediaBean> mediaItemList, Template template) {
        // If either argument is null, the draft keeps its defaults and every list stays null.
        if (template == null || mediaItemList == null) return;
        this.platform = template.getPlatform();
        this.version = template.getVersion();
        List<TVideoItem> vItems = template.getVideoItems();
        // Clips are built only when there are at least as many media as template video items. With
        // 3 template items and 5 media, the first 3 media are used and the rest ignored. With 3
        // template items and 2 media, videoItems stays null.
        if (vItems != null && vItems.size() > 0 && mediaItemList.size() >= vItems.size()) {
            videoItems = new ArrayList<>();
            for (int index = 0; index < vItems.size(); index++) {
                // Each template item gives the clip skeleton, and the media at the same index
                // supplies its path, duration and size. The selection covers the whole media, from
                // 0 for its full duration.
                VideoItem item = vItems.get(index).toVideoItem();
                item.setFilePath(mediaItemList.get(index).getFilePath());
                item.setDurationTime(mediaItemList.get(index).duration);
                item.setVideoWidth(mediaItemList.get(index).getVideoWidth());
                item.setVideoHeight(mediaItemList.get(index).getVideoHeight());
                item.setSelectedStartMs(0);
                item.setSelectedDurationMs(mediaItemList.get(index).duration);
                // When the path is an image file, the clip type is set to 2.
                if (ImageUtils.isImageFile(mediaItemList.get(index).getFilePath())) {
                    item.setType(2);
                }
                videoItems.add(item);
            }
        }
        List<TMusicItem> mItems = template.getMusicItems();
        if (mItems != null && mItems.size() > 0) {
            musicItems = new ArrayList<>();
            for (int index = 0; index < mItems.size(); index++) {
                MusicEffectEntity item = mItems.get(index).toMusicEffectEntity();
                musicItems.add(item);
            }
        }
        List<TEffectItem> eItems = template.getEffectItems();
        // Effects need clips to attach to, so when no clips were built above, effectItems stays
        // null even if the template has effects.
        if (eItems != null && eItems.size() > 0 && videoItems != null && videoItems.size() > 0) {
            effectItems = new ArrayList<>();
            for (int index = 0; index < eItems.size(); index++) {
                TEffectItem item = eItems.get(index);
                EffectsEntity effect = item.toEffectEntity();
                // getVideoItemByIdentify returns null for a missing, empty or "0" id, so the
                // effect's next video may be null.
                effect.setNextVideo(getVideoItemByIdentify(item.getVideoIdentify(), videoItems));
                effect.setVideoIdentify(item.getVideoIdentify());
                ((List) effectItems).add(effect);
            }
        }
    }

    /**
     * Matches ids with TextUtils.equals, which treats two nulls as equal and does not throw on a
     * null id. It returns the first matching index, or -1 when nothing matches or the list is null
     * or empty. For example, with ids ["a", "b"], "b" gives 1 and "c" gives -1.
     */
    public static int getIndexByIdentify(String identify, List<VideoItem> videoItems) {
        if (videoItems != null && videoItems.size() > 0) {
            for (int index = 0; index < videoItems.size(); index++) {
                if (TextUtils.equals(videoItems.get(index).getId(), identify)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null straight away for a null, empty or "0" identifier, or for an empty list.
     * Otherwise it returns the first non-null clip whose id equals the identifier.
     */
    public static VideoItem getVideoItemByIdentify(String identify, List<VideoItem> videoItems) {
        if (identify == null || identify.length() == 0 || identify.equals("0")
                || videoItems == null || videoItems.size() <= 0) {
            return null;
        }

        for (int index = 0; index < videoItems.size(); index++) {
            VideoItem item = videoItems.get(index);
            if (item != null && item.getId().equals(identify)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added to one must
     * be added at the same place in the other. A list written as null comes back as null from
     * createTypedArrayList.
     */
    public Draft(Parcel in) {
        platform = in.readString();
        version = in.readString();
        outputFile = in.readString();
        thumbFile = in.readString();
        outWidth = in.readInt();
        outHeight = in.readInt();
        imageDuration = in.readInt();
        videoItems = in.createTypedArrayList(VideoItem.CREATOR);
        musicItems = in.createTypedArrayList(MusicEffectEntity.CREATOR);
        recordItems = in.createTypedArrayList(MusicEffectEntity.CREATOR);
        effectItems = in.createTypedArrayList(EffectsResultEntity.CREATOR);
        subTitles = in.createTypedArrayList(SubTitleEntity.CREATOR);
        m4a = in.readString();
        draftFilePath = in.readString();
        aiStyle = in.readString();
        ugcType = in.readInt();
        mRootId = in.readLong();
    }

    /**
     * Makes a shallow copy in which the lists are shared by reference, so changes made through one
     * draft's lists show in the other. draftFilePath, ugcType and mRootId are not copied and keep
     * their defaults. A null source leaves a default draft.
     */
    public Draft(Draft draft) {
        if (draft == null) return;
        platform = draft.platform;
        version = draft.version;
        outputFile = draft.outputFile;
        thumbFile = draft.thumbFile;
        videoItems = draft.videoItems;
        musicItems = draft.musicItems;
        recordItems = draft.recordItems;
        effectItems = draft.effectItems;
        subTitles = draft.subTitles;
        outWidth = draft.outWidth;
        outHeight = draft.outHeight;
        imageDuration = draft.imageDuration;
        m4a = draft.m4a;
        aiStyle = draft.aiStyle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public String getThumbFile() {
        return thumbFile;
    }

    public void setThumbFile(String thumbFile) {
        this.thumbFile = thumbFile;
    }

    public List<VideoItem> getVideoItems() {return videoItems;}

    public void setVideoItems(List<VideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    public List<MusicEffectEntity> getMusicItems() {
        return musicItems;
    }

    public void setMusicItems(List<MusicEffectEntity> musicItems) {
        this.musicItems = musicItems;
    }

    public List<EffectsResultEntity> getEffectItems() {
        return effectItems;
    }

    public void setEffectItems(List<EffectsResultEntity> effectItems) {
        this.effectItems = effectItems;
    }

    /**
     * Lists each stored effect as the EffectsEntity it already is, and returns null rather than an
     * empty list when there are none.
     */
    public List<EffectsEntity> getEffectItemsOld() {
        if (effectItems != null && effectItems.size() > 0) {
            List<EffectsEntity> newItems = new ArrayList<>();
            for (int index = 0; index < effectItems.size(); index++) {
                newItems.add(effectItems.get(index));
            }
            return newItems;
        }
        return null;
    }

    public List<SubTitleEntity> getSubTitles() {return subTitles; }

    public void setSubTitles(List<SubTitleEntity> subTitles) { this.subTitles = subTitles; }

    public int getOutWidth() {
        return outWidth;
    }

    public void setOutWidth(int outWidth) {
        this.outWidth = outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
    }

    public int getImageDuration() {
        return imageDuration;
    }

    public void setImageDuration(int imageDuration) {
        this.imageDuration = imageDuration;
    }

    public String getDraftFilePath() {
        return draftFilePath;
    }

    public void setDraftFilePath(String draftFilePath) {
        this.draftFilePath = draftFilePath;
    }

    /**
     * For each clip it adds the selected duration, or the full duration when the selection is 0.
     * Clips with selection 0 and duration 3000, and with selection 1500, give 4500. When
     * CollectionChecks.isNotEmpty rejects the list, the result is 0.
     */
    public int getVideoDuration() {
        int result = 0;
        if (CollectionChecks.isNotEmpty(getVideoItems())) {
            for (VideoItem item : getVideoItems()) {
                result += (item.getSelectedDurationMs() != 0 ? item.getSelectedDurationMs() : item.getDurationTime());
            }
        }
        return result;
    }

    /**
     * Adds only the selected durations, so a clip with selection 0 adds nothing. Unlike
     * getVideoDuration there is no empty check, so videoItems must be set before this is called.
     */
    public int getTimelineDuration(){
        int total = 0;
        for(VideoItem item: getVideoItems()){
            total += item.getSelectedDurationMs();
        }
        return total;
    }

    public String getAIStyle() {
        return aiStyle;
    }

    public void setAIStyle(String aiStyle) {
        this.aiStyle = aiStyle;
    }

    public int getUgcType() {
        return ugcType;
    }

    public void setUgcType(int ugcType) {
        this.ugcType = ugcType;
    }

    public long getRootId() {
        return mRootId;
    }

    public void setRootId(long mRootId) {
        this.mRootId = mRootId;
    }

    @Override
    public String toString() {
        // Lists are printed through their elements' own toString.
        return "Draft{" +
                "platform='" + platform + '\'' +
                ", version='" + version + '\'' +
                ", outputFile='" + outputFile + '\'' +
                ", thumbFile='" + thumbFile + '\'' +
                ", outWidth=" + outWidth +
                ", outHeight=" + outHeight +
                ", imageDuration=" + imageDuration +
                ", videoItems=" + videoItems +
                ", musicItems=" + musicItems +
                ", recordItems=" + recordItems +
                ", effectItems=" + effectItems +
                ", subTitles=" + subTitles +
                ", m4a='" + m4a + '\'' +
                ", draftFilePath='" + draftFilePath + '\'' +
                ", aiStyle='" + aiStyle + '\'' +
                ", ugcType=" + ugcType +
                ", mRootId=" + mRootId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back.
        dest.writeString(platform);
        dest.writeString(version);
        dest.writeString(outputFile);
        dest.writeString(thumbFile);
        dest.writeInt(outWidth);
        dest.writeInt(outHeight);
        dest.writeInt(imageDuration);
        // writeTypedList also writes a marker for a null list, so the reading side can tell a null
        // list apart from an empty one.
        dest.writeTypedList(videoItems);
        dest.writeTypedList(musicItems);
        dest.writeTypedList(recordItems);
        dest.writeTypedList(effectItems);
        dest.writeTypedList(subTitles);
        dest.writeString(m4a);
        dest.writeString(draftFilePath);
        dest.writeString(aiStyle);
        dest.writeInt(ugcType);
        dest.writeLong(mRootId);
    }
}
