/*
 * Holds one render effect of a template (type, strength, resource id and the id of the video that
 * follows it) and converts it both ways. The entity constructor builds it from an EffectsEntity,
 * and toEffectEntity rebuilds an EffectsResultEntity from it. The Parcel constructor and
 * writeToParcel read it from and write it into a Parcel. For type 3 (transition, per the field
 * comments) resourceId holds the transition's ordinal as text, and for type 4 (filter) it holds
 * the filter id.
 */
package com.aldetro.svplayer.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.data.EffectsResultEntity;

import java.io.Serializable;

import app.media.TransitionType;

public class TEffectItem implements Parcelable, Serializable {
    /**
     * 效果类型
     */
    private int renderEffectType;

    /**
     * 强度
     */
    private float intensity;

    /**
     * 资源id
     * remark=过渡：过渡类型
     * remark=滤镜：id
     */
    private String resourceId;

    /**
     * 视频标识
     * remark=后面那段视频的id
     */
    private String videoIdentify;

    /**
     * 视频索引
     */
    private int videoIndex;

    /**
     * Reads in exactly the order writeToParcel writes: int, float, string, string, int. Reordering
     * either side shifts every later field.
     */
    public TEffectItem(Parcel in) {
        renderEffectType = in.readInt();
        intensity = in.readFloat();
        resourceId = in.readString();
        videoIdentify = in.readString();
        videoIndex = in.readInt();
    }

    /**
     * A null entity leaves every field at its default (0, 0f, null). For any type other than 3 or
     * 4, resourceId stays null. videoIndex is never set here, so it keeps 0.
     */
    public TEffectItem(EffectsEntity transitionEffect){
        if(transitionEffect!=null){
            setRenderEffectType(transitionEffect.getType());
            setIntensity(transitionEffect.getStrength());
            if(getRenderEffectType()==3){
                // The enum ordinal is stored as decimal text, for example ordinal 2 becomes "2",
                // which toEffectEntity parses back.
                setResourceId(transitionEffect.getTransitions().ordinal()+"");
            }else if(getRenderEffectType()==4){
                setResourceId(transitionEffect.getId());
            }

            // videoIdentify stays null when the entity has no next video.
            VideoItem videoItem=transitionEffect.getNextVideo();
            if(videoItem!=null){
                setVideoIdentify(videoItem.getId());
            }
        }
    }

    public static final Creator<TEffectItem> CREATOR = new Creator<TEffectItem>() {
        @Override
        public TEffectItem createFromParcel(Parcel in) {
            return new TEffectItem(in);
        }

        @Override
        public TEffectItem[] newArray(int size) {
            return new TEffectItem[size];
        }
    };

    public int getRenderEffectType() {
        return renderEffectType;
    }

    public void setRenderEffectType(int renderEffectType) {
        this.renderEffectType = renderEffectType;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoIdentify() {
        return videoIdentify;
    }

    public void setVideoIdentify(String videoIdentify) {
        this.videoIdentify = videoIdentify;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(renderEffectType);
        dest.writeFloat(intensity);
        dest.writeString(resourceId);
        dest.writeString(videoIdentify);
        dest.writeInt(videoIndex);
    }

    public EffectsResultEntity toEffectEntity(){
        EffectsResultEntity effectEntity=new EffectsResultEntity();
        effectEntity.setType(getRenderEffectType());
        effectEntity.setStrength(getIntensity());
        effectEntity.setId(getResourceId());
        // For type 3, resourceId must be decimal digits or parseInt throws NumberFormatException.
        // A value built by the entity constructor, such as "2", is parsed to 2 and handed to
        // TransitionType.getTransition. videoIdentify and videoIndex are not carried into the
        // result.
        if(getRenderEffectType()==3){
            //转场
            effectEntity.setTransitions(TransitionType.getTransition(Integer.parseInt(getResourceId())));
        }else if(getRenderEffectType()==4){
            //滤镜
            effectEntity.setFilterId(getResourceId());
        }
        return effectEntity;
    }


}
