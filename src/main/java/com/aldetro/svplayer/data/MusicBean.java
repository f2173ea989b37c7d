/*
 * Describes one background music clip: its file path and title, the part of the track selected by
 * start and duration, looping and volume, and the span of the timeline it is placed on. Instances
 * are copied field by field with clone, marshalled through a Parcel in a fixed order, and tested
 * against a timeline position with in. Fields are public and also reachable through plain getters
 * and setters.
 */
package com.aldetro.svplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MusicBean implements Serializable, Parcelable {

    // 剪辑id
    private int mClipId;

    public String id;

    public String title;

    // 剪辑时长
    public int selectDuration;

    //全路径
    public String path;

    //选中起始时间
    public int selectStart = 0;
    //是否循环
    public boolean loop = false;

    //音量
    public float volume = 1.0f;

    // 插入起始时间(时间轴)
    public int insertTimeLineStart;

    // 插入结束时间(时间轴)
    public int insertTimeLineEnd;

    public boolean chosen;

    @Override
    public MusicBean clone() {
        // Builds a new bean from the path constructor and copies every other field by hand instead
        // of calling Object.clone; all fields are primitives or Strings, so the copy is
        // independent. A field added to the class is left out of the copy unless it is added here
        // too.
        MusicBean musicBean = new MusicBean(path);

        musicBean.mClipId = mClipId;
        musicBean.id = id;
        musicBean.title = title;
        musicBean.selectDuration = selectDuration;
        musicBean.chosen = chosen;

        musicBean.selectStart = selectStart;
        musicBean.insertTimeLineStart = insertTimeLineStart;
        musicBean.insertTimeLineEnd = insertTimeLineEnd;

        musicBean.loop = loop;
        musicBean.volume = volume;
        return musicBean;
    }

    @Override
    public String toString() {
        // Lists a subset of fields; title, chosen and the clip id are not shown.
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

    /**
     * Reads fields in the same order writeToParcel writes them, with both booleans as single bytes
     * where any nonzero value is true.
     */
    public MusicBean(Parcel in) {
        mClipId = in.readInt();
        id = in.readString();
        title = in.readString();
        selectDuration = in.readInt();
        path = in.readString();
        selectStart = in.readInt();
        loop = in.readByte() != 0;
        volume = in.readFloat();
        insertTimeLineStart = in.readInt();
        insertTimeLineEnd = in.readInt();
        chosen = in.readByte() != 0;
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    public int getClipId() {return mClipId;}

    public void setClipId(int clipId) {this.mClipId = clipId;}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectDuration() {
        return selectDuration;
    }

    public void setSelectDuration(int selectDuration) {
        this.selectDuration = selectDuration;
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

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public MusicBean() {
    }

    /**
     * Sets only the path; selectStart 0, loop false and volume 1.0 keep their field defaults.
     */
    public MusicBean(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClipId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(selectDuration);
        dest.writeString(path);
        dest.writeInt(selectStart);
        // Booleans go out as bytes 1 or 0 to match the readByte checks in the Parcel constructor.
        dest.writeByte((byte) (loop ? 1 : 0));
        dest.writeFloat(volume);
        dest.writeInt(insertTimeLineStart);
        dest.writeInt(insertTimeLineEnd);
        dest.writeByte((byte) (chosen ? 1 : 0));
    }

    /**
     * Inclusive at both ends: with insertTimeLineStart 1000 and insertTimeLineEnd 3000, positions
     * 1000 and 3000 are in, 999 and 3001 are not. If the end is below the start, no position
     * matches.
     */
    public boolean in(int position) {
        return position >= insertTimeLineStart && position <= insertTimeLineEnd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
