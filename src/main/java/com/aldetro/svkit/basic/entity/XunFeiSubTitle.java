/*
 * Carries one subtitle segment as four strings: bg, ed, onebest and speaker. An instance can pass
 * through a Parcel or through Java serialization.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class XunFeiSubTitle implements Parcelable, Serializable {
    private String bg;
    private String ed;
    private String onebest;
    private String speaker;

    public XunFeiSubTitle() {
    }

    /**
     * The read order bg, ed, onebest, speaker must match writeToParcel. All four are strings, so
     * swapping two lines would silently exchange their values rather than fail.
     */
    public XunFeiSubTitle(Parcel in) {
        bg = in.readString();
        ed = in.readString();
        onebest = in.readString();
        speaker = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bg);
        dest.writeString(ed);
        dest.writeString(onebest);
        dest.writeString(speaker);
    }

    /**
     * Lets the platform rebuild segments and typed arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<XunFeiSubTitle> CREATOR = new Creator<XunFeiSubTitle>() {
        @Override
        public XunFeiSubTitle createFromParcel(Parcel in) {
            return new XunFeiSubTitle(in);
        }

        @Override
        public XunFeiSubTitle[] newArray(int size) {
            return new XunFeiSubTitle[size];
        }
    };

    public String getBg() {
        return bg;
    }

    public String getEd() {
        return ed;
    }

    public String getOnebest() {
        return onebest;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public void setOnebest(String onebest) {
        this.onebest = onebest;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }
}
