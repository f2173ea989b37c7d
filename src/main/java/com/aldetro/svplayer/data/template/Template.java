/*
 * Gathers a whole edit into one parcelable record: platform, version, template id, and lists of
 * TVideoItem, TMusicItem and TEffectItem. The Draft constructor converts the draft's videos, music
 * tracks and effects through those classes' entity constructors, dropping some effects on the way.
 * The Parcel constructor and writeToParcel read and write the record and its nested lists in one
 * fixed order.
 */
package com.aldetro.svplayer.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.EffectsResultEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.media.TransitionType;

public class Template implements Parcelable, Serializable {
    /**
     * 模板ID
     */
    private long templateId;

    /**
     * 平台
     */
    private String platform;

    /**
     * 版本
     */
    private String version;

    /**
     * 视频列表信息
     */
    private List<TVideoItem> videoItems;

    /**
     * 音乐列表信息
     */
    private List<TMusicItem> musicItems;

    /**
     * 特效信息（包括过渡）
     */
    private List<TEffectItem> effectItems;

    /**
     * Rebuilds each list with its element type's CREATOR, in the same order writeToParcel writes
     * them. A list written as null comes back as null.
     */
    public Template(Parcel in) {
        platform = in.readString();
        version = in.readString();
        templateId = in.readLong();
        videoItems = in.createTypedArrayList(TVideoItem.CREATOR);
        musicItems = in.createTypedArrayList(TMusicItem.CREATOR);
        effectItems = in.createTypedArrayList(TEffectItem.CREATOR);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    /**
     * templateId is not set here and keeps 0. The video and music lists stay null when the draft's
     * list is null or empty, so callers of the getters must handle null. A null draft leaves every
     * field null or 0.
     */
    public Template(Draft draft){
        if(draft!=null){
            setPlatform(draft.getPlatform());
            setVersion(draft.getVersion());

            List<VideoItem> videoItems = draft.getVideoItems();
            if(videoItems!=null&&videoItems.size()>0){
                // Draft clip order is preserved, one TVideoItem per VideoItem.
                this.videoItems= new ArrayList<>();
                for(int i=0;i<videoItems.size();i++){
                    this.videoItems.add(new TVideoItem(videoItems.get(i)));
                }
            }

            List<MusicEffectEntity> musicItems = draft.getMusicItems();
            if(musicItems!=null&&musicItems.size()>0){
                this.musicItems=new ArrayList<>();
                for(int i=0;i<musicItems.size();i++){
                    this.musicItems.add(new TMusicItem(musicItems.get(i)));
                }
            }

            List<EffectsResultEntity> images= draft.getEffectItems();
            // The effect list is created before filtering, so a draft whose effects are all
            // dropped yields an empty list rather than null. Each element must be non-null because
            // getType is called on it.
            if(images!=null&&images.size()>0){
                this.effectItems = new ArrayList<>();
                for(int i=0;i<images.size();i++){
                    //这里过滤掉NULL的转场特效
                    int type = images.get(i).getType();
                    boolean usable=false;
                    // Type 3 (transition) is kept only when its transition is not None, type 4
                    // (filter) is always dropped, and every other type is kept. For example,
                    // effects of type 3 with None, type 4, type 3 with another transition and type
                    // 1 leave two items.
                    if(type== 3){
                        TransitionType transitions = images.get(i).getTransitions();
                        if(transitions!=TransitionType.None){
                            usable=true;
                        }
                    }else if(type== 4){
                        //滤镜不加入
                    }else {
                        usable=true;
                    }
                    if(usable){
                        this.effectItems.add(new TEffectItem(images.get(i)));
                    }

                }
            }

        }
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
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

    public List<TVideoItem> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<TVideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    public List<TMusicItem> getMusicItems() {
        return musicItems;
    }

    public void setMusicItems(List<TMusicItem> musicItems) {
        this.musicItems = musicItems;
    }

    public List<TEffectItem> getEffectItems() {
        return effectItems;
    }

    public void setEffectItems(List<TEffectItem> effectItems) {
        this.effectItems = effectItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(version);
        dest.writeLong(templateId);
        // writeTypedList accepts the null lists the Draft constructor can leave, and the Parcel
        // constructor reads them back as null.
        dest.writeTypedList(videoItems);
        dest.writeTypedList(musicItems);
        dest.writeTypedList(effectItems);
    }
}
