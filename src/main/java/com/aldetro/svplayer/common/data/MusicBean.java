/*
 * Music track placed on an editing timeline: its source path, the selected window inside the
 * track, loop and volume settings, and the timeline range where it is inserted. The object can be
 * copied with clone(), tested against a timeline position with in(), and written to or read from a
 * Parcel in a fixed field order. Most fields are public and can be changed without the setters.
 */
package com.aldetro.svplayer.common.data;

import android.os.Parcel;

public class MusicBean implements IEditBean {

    /**
     * The only private field; it is reached through getClipId and setClipId and is still copied by
     * clone() and the Parcel methods.
     */
    private int mClipId;
    public String id;
    public String title;
    public int selectDuration;
    public String path;
    public int selectStart = 0;
    public boolean loop = false;
    /**
     * Defaults to full volume, 1.0.
     */
    public float volume = 1.0f;
    public boolean chosen;
    public int insertTimeLineStart;
    public int insertTimeLineEnd;

    @Override
    public MusicBean clone() {
        MusicBean musicBean = new MusicBean(this.path);
        musicBean.setClipId(this.mClipId);
        musicBean.setId(this.id);
        musicBean.setTitle(this.title);
        musicBean.setSelectDuration(this.selectDuration);
        musicBean.setChosen(this.chosen);
        musicBean.setSelectStart(this.selectStart);
        musicBean.setInsertTimeLineStart(this.insertTimeLineStart);
        musicBean.setInsertTimeLineEnd(this.insertTimeLineEnd);
        musicBean.setLoop(this.loop);
        musicBean.setVolume(this.volume);
        return musicBean;
    }

    public boolean in(int timeline) {
        // Both ends are inclusive: with start 1000 and end 3000, in(3000) is true and in(3001) is
        // false.
        return timeline >= this.insertTimeLineStart && timeline <= this.insertTimeLineEnd;
    }

    @Override
    public String toString() {
        // Leaves out title, chosen and the clip id, so two beans that differ only in those print
        // the same.
        return "MusicBean{" +
                "id='" + id + '\'' +
                ", selectDuration=" + selectDuration +
                ", path='" + path + '\'' +
                ", selectStart=" + selectStart +
                ", loop=" + loop +
                ", volume=" + volume +
                ", insertTimeLineStart=" + insertTimeLineStart +
                ", insertTimeLineEnd=" + insertTimeLineEnd +
                '}';
    }

    // --------------------------------------------------------------------------------
    // getter | setter
    // --------------------------------------------------------------------------------

    public MusicBean() {
    }

    public MusicBean(String path) {
        this.path = path;
    }

    public int getClipId() {
        return mClipId;
    }

    public void setClipId(int clipId) {
        mClipId = clipId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectDuration() {
        return selectDuration;
    }

    public void setSelectDuration(int selectDuration) {
        this.selectDuration = selectDuration;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSelectStart() {
        return selectStart;
    }

    public void setSelectStart(int selectStart) {
        this.selectStart = selectStart;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getInsertTimeLineStart() {
        return insertTimeLineStart;
    }

    public void setInsertTimeLineStart(int insertTimeLineStart) {
        this.insertTimeLineStart = insertTimeLineStart;
    }

    public int getInsertTimeLineEnd() {
        return insertTimeLineEnd;
    }

    public void setInsertTimeLineEnd(int insertTimeLineEnd) {
        this.insertTimeLineEnd = insertTimeLineEnd;
    }

    // --------------------------------------------------------------------------------
    // Parcelable
    // --------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; a new field has to be added
        // in the same position in both places.
        dest.writeInt(this.mClipId);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.selectDuration);
        dest.writeString(this.path);
        dest.writeInt(this.selectStart);
        // loop and chosen are written as a byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.loop ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.volume);
        dest.writeInt(this.insertTimeLineStart);
        dest.writeInt(this.insertTimeLineEnd);
        dest.writeByte(this.chosen ? (byte) 1 : (byte) 0);
    }

    public MusicBean(Parcel in) {
        this.mClipId = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.selectDuration = in.readInt();
        this.path = in.readString();
        this.selectStart = in.readInt();
        this.loop = in.readByte() != 0;
        this.volume = in.readFloat();
        this.insertTimeLineStart = in.readInt();
        this.insertTimeLineEnd = in.readInt();
        this.chosen = in.readByte() != 0;
    }

    /**
     * Static CREATOR needed by Android to rebuild a MusicBean; createFromParcel calls the Parcel
     * constructor, which reads fields in the order written above.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel source) {
            return new MusicBean(source);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };
}
