/*
 * Parcelable and serializable snapshot of a whole draft: platform and version strings plus lists
 * of TVideoItem, TMusicItem and TEffectItem. The Draft constructor converts each video and music
 * entry to its flat form in list order. It does not fill effectItems, which come only from
 * setEffectItems or a parcel. Parcel reading follows write order: platform, version, videos,
 * music, effects.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Template implements Parcelable, Serializable {

    private String platform;
    private List<TEffectItem> effectItems;
    private List<TMusicItem> musicItems;
    private List<TVideoItem> videoItems;
    private String version;

    public Template(Parcel in) {
        this.platform = in.readString();
        this.version = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // list stays null across a round trip.
        this.videoItems = in.createTypedArrayList(TVideoItem.CREATOR);
        this.musicItems = in.createTypedArrayList(TMusicItem.CREATOR);
        this.effectItems = in.createTypedArrayList(TEffectItem.CREATOR);
    }

    /**
     * A null draft, or a null or empty source list, leaves the matching field null rather than
     * empty, so callers of the getters must handle null.
     */
    public Template(Draft draft) {
        if (draft != null) {
            platform = draft.getPlatform();
            version = draft.getVersion();
            List<VideoItem> videoEntityList = draft.getVideoItems();
            if (videoEntityList != null && videoEntityList.size() > 0) {
                videoItems = new ArrayList<>();
                // Entries keep their source order; a null entry still yields a TVideoItem with
                // default fields, because that constructor tolerates null.
                for (int index = 0; index < videoEntityList.size(); ++index) {
                    VideoItem videoEntity = videoEntityList.get(index);
                    videoItems.add(new TVideoItem(videoEntity));
                }
            }

            List<MusicEffectEntity> musicEntities = draft.getMusicItems();
            if (musicEntities != null && musicEntities.size() > 0) {
                musicItems = new ArrayList<>();
                // Same rule as the video loop: order is kept and a null entry becomes a TMusicItem
                // with default fields.
                for (int index = 0; index < musicEntities.size(); ++index) {
                    MusicEffectEntity musicEntity = musicEntities.get(index);
                    musicItems.add(new TMusicItem(musicEntity));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TEffectItem> getEffectItems() {
        return this.effectItems;
    }

    public List<TMusicItem> getMusicItems() {
        return this.musicItems;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getVersion() {
        return this.version;
    }

    public List<TVideoItem> getVideoItems() {
        return this.videoItems;
    }

    public void setEffectItems(List<TEffectItem> effectItems) {
        this.effectItems = effectItems;
    }

    public void setMusicItems(List<TMusicItem> musicItems) {
        this.musicItems = musicItems;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoItems(List<TVideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }


        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platform);
        dest.writeString(this.version);
        dest.writeTypedList(this.videoItems);
        dest.writeTypedList(this.musicItems);
        dest.writeTypedList(this.effectItems);
    }

}
