/*
 * Holds one music track of a template (file, rate, volume, resource id, repeat count and two time
 * ranges) and converts it both ways. The MusicEffectEntity constructor fills it,
 * toMusicEffectEntity rebuilds an entity from it, and the Parcel constructor with writeToParcel
 * read and write it. selectTimeRange is the slice taken from the music's own timeline, and
 * insertTimeRange is where that slice sits on the edit timeline, both as a start plus a duration.
 * The read order in the Parcel constructor has to match the write order in writeToParcel.
 */
package com.aldetro.svplayer.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.TimeRange;

import java.io.Serializable;

public class TMusicItem implements Parcelable, Serializable {
    /**
     * 音频文件地址
     */
    private String fileName;

    /**
     * 播放倍速
     */
    private float rate;

    /**
     * 音量
     */
    private float volume;

    /**
     * 资源id
     */
    private String resourceId;

    /**
     * 重复
     */
    private int repeat;

    /**
     * 从音乐时间轴上，选取音乐的时间片段
     */
    private com.aldetro.svkit.basic.entity.TimeRange selectTimeRange;

    /**
     * 加入时间轴上的位置区间
     */
    private com.aldetro.svkit.basic.entity.TimeRange insertTimeRange;

    /**
     * Both ranges are nested Parcelables read with the TimeRange class loader. The fully qualified
     * name and the imported name refer to the same class.
     */
    public TMusicItem(Parcel in) {
        fileName = in.readString();
        rate = in.readFloat();
        volume = in.readFloat();
        resourceId = in.readString();
        repeat = in.readInt();
        selectTimeRange = in.readParcelable(com.aldetro.svkit.basic.entity.TimeRange.class.getClassLoader());
        insertTimeRange = in.readParcelable(TimeRange.class.getClassLoader());
    }

    public static final Creator<TMusicItem> CREATOR = new Creator<TMusicItem>() {
        @Override
        public TMusicItem createFromParcel(Parcel in) {
            return new TMusicItem(in);
        }

        @Override
        public TMusicItem[] newArray(int size) {
            return new TMusicItem[size];
        }
    };

    /**
     * Rate defaults to 1.0 when the entity has no SpeedEntity, so a track without a speed change
     * round-trips through toMusicEffectEntity without gaining one. fileName is not copied here and
     * stays null until setFileName is called. A null entity leaves all fields at Java defaults,
     * including a rate of 0.
     */
    public TMusicItem(MusicEffectEntity musicItem){
        if(musicItem!=null){
            setRate(1.0f);
            SpeedEntity speedEntity = musicItem.getSpeedEntity();
            if(speedEntity!=null){
                setRate(speedEntity.getSpeed());
            }
            setVolume(musicItem.getVolume());
            setResourceId(musicItem.getId());
            setRepeat(musicItem.getRepeat());
            // Both ranges are always created for a non-null entity, so the null checks in
            // toMusicEffectEntity only matter for items built from a null entity or given null
            // ranges later.
            setSelectTimeRange(new com.aldetro.svkit.basic.entity.TimeRange(musicItem.getSelectedStartMs(),musicItem.getSelectedDurationMs()));
            setInsertTimeRange(new TimeRange(musicItem.getStartTime(),musicItem.getDurationTime()));
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public com.aldetro.svkit.basic.entity.TimeRange getSelectTimeRange() {
        return selectTimeRange;
    }

    public void setSelectTimeRange(com.aldetro.svkit.basic.entity.TimeRange selectTimeRange) {
        this.selectTimeRange = selectTimeRange;
    }

    public TimeRange getInsertTimeRange() {
        return insertTimeRange;
    }

    public void setInsertTimeRange(TimeRange insertTimeRange) {
        this.insertTimeRange = insertTimeRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeFloat(rate);
        dest.writeFloat(volume);
        dest.writeString(resourceId);
        dest.writeInt(repeat);
        dest.writeParcelable(selectTimeRange,flags);
        dest.writeParcelable(insertTimeRange,flags);
    }

    public MusicEffectEntity toMusicEffectEntity(){
        MusicEffectEntity musicEffectEntity=new MusicEffectEntity();
        musicEffectEntity.setFilePath(getFileName());
        musicEffectEntity.setRepeat(getRepeat());
        // A missing range leaves the result's matching start and duration unset.
        if(selectTimeRange!=null){
            musicEffectEntity.setSelectedStartMs(selectTimeRange.getStart());
            musicEffectEntity.setSelectedDurationMs(selectTimeRange.getDuration());
        }
        if(insertTimeRange!=null){
            musicEffectEntity.setStartTime(insertTimeRange.getStart());
            musicEffectEntity.setDurationTime(insertTimeRange.getDuration());
        }
        musicEffectEntity.setVolume(getVolume());
        // A SpeedEntity is attached only for a positive rate other than 1.0. A rate of 1.5 gives a
        // SpeedEntity of 1.5, while 1.0, 0 or a negative rate attach none.
        if(getRate()!=1.0f&&getRate()>0){
            //有设置倍速
            SpeedEntity speedEntity = new SpeedEntity();
            speedEntity.setSpeed(getRate());
            musicEffectEntity.setSpeedEntity(speedEntity);
        }
        // The result's type is always 5, whatever the item held.
        musicEffectEntity.setType(5);
        return musicEffectEntity;
    }

}
