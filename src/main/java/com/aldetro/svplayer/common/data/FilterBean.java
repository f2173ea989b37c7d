/*
 * Parcelable and Serializable description of one filter: its path, display name, strength,
 * thumbnail source and selection flag. Setters return this so copy() and callers can chain them.
 * The "none" filter is recognized by a fixed path or name marker that none() writes and isNone()
 * checks. Parcel writing and reading follow one fixed field order.
 */
package com.aldetro.svplayer.common.data;

import android.os.Parcel;

import androidx.annotation.IdRes;

public class FilterBean implements IEditBean {

    public String id;
    public int duration;
    @IdRes
    private int icon;
    private boolean isSelected = false;
    private String path;
    private String name;
    private float strength;
    private String videoId = "";
    private String imageName;
    private boolean intensityDisable = false;

    public boolean isNone() {
        // True when either marker matches; equals is called on path first, so path must be set or
        // a NullPointerException follows.
        return this.path.equals("resources/filter/empty") || this.name.equals("empty");
    }

    public static FilterBean none() {
        // Id "0" together with the empty path and name marks the no-filter entry that isNone()
        // detects.
        FilterBean filter = new FilterBean();
        filter.setId("0");
        filter.setPath("resources/filter/empty");
        filter.setName("empty");
        return filter;
    }

    /**
     * Copies each field into a new instance; String fields share references, which is harmless
     * because strings are immutable.
     */
    public static FilterBean copy(FilterBean b) {
        FilterBean a = new FilterBean();
        // Each setter returns the same object, so this chain fills a and the result is discarded.
        a.setId(b.getId())
                .setDuration(b.getDuration())
                .setIcon(b.getIcon())
                .setSelected(b.isSelected())
                .setPath(b.getPath())
                .setName(b.getName())
                .setStrength(b.getStrength())
                .setVideoId(b.getVideoId())
                .setIntensityDisable(b.isIntensityDisable())
                .setImageName(b.getImageName());
        return a;
    }

    public int getDuration() {
        return duration;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public float getStrength() {
        return strength;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isIntensityDisable() {
        return intensityDisable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public FilterBean setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FilterBean setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public FilterBean setId(String id) {
        this.id = id;
        return this;
    }

    public FilterBean setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public FilterBean setIntensityDisable(boolean intensityDisable) {
        this.intensityDisable = intensityDisable;
        return this;
    }

    public FilterBean setName(String name) {
        this.name = name;
        return this;
    }

    public FilterBean setPath(String path) {
        this.path = path;
        return this;
    }

    public FilterBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public FilterBean setStrength(float strength) {
        this.strength = strength;
        return this;
    }

    public FilterBean setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public FilterBean() {
    }

    @Override
    public String toString() {
        // hashCode() is not overridden here, so the prefix is the identity hash and tells apart
        // two instances whose fields are equal.
        return "FilterBean{" + hashCode() +
                "id='" + id + '\'' +
                ", duration=" + duration +
                ", icon=" + icon +
                ", isSelected=" + isSelected +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", strength=" + strength +
                ", videoId='" + videoId + '\'' +
                ", intensityDisable=" + intensityDisable +
                ", imageName=" + imageName + '}';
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
        // The write order must match the Parcel constructor exactly; adding or reordering a field
        // means changing both places.
        dest.writeString(this.id);
        dest.writeInt(this.duration);
        dest.writeInt(this.icon);
        // Parcel writes booleans as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeFloat(this.strength);
        dest.writeString(this.videoId);
        dest.writeString(this.imageName);
        dest.writeByte(this.intensityDisable ? (byte) 1 : (byte) 0);
    }

    public FilterBean(Parcel in) {
        this.id = in.readString();
        this.duration = in.readInt();
        this.icon = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.path = in.readString();
        this.name = in.readString();
        this.strength = in.readFloat();
        this.videoId = in.readString();
        this.imageName = in.readString();
        this.intensityDisable = in.readByte() != 0;
    }

    /**
     * Android needs a static CREATOR to rebuild the object from a Parcel; Creator resolves to
     * Parcelable.Creator, which is inherited through IEditBean.
     */
    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel source) {
            return new FilterBean(source);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
