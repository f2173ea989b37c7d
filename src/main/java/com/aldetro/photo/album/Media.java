/*
 * Holds one media file's path, name, extension, date, type, duration, id and folder, and can be
 * passed through a Parcel. The full constructor derives the extension from displayName. The parcel
 * round trip writes and reads all eight fields in one fixed order.
 */
package com.aldetro.photo.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Media implements Parcelable {

    public String path;
    public String displayName;
    public String extension;
    public long dateAdded;
    public int mediaType;
    public long duration;
    public int id;
    public String folderName;

    /**
     * Used by CREATOR, which fills the fields after construction.
     */
    public Media(){

    }

    public Media(String path, String displayName, long dateAdded, int mediaType, long duration, int id, String folderName) {
        this.path = path;
        this.displayName = displayName;
        // The extension keeps its dot and runs from the last dot, so "a.b.mp4" gives ".mp4". An
        // empty or null name, or a name without a dot, gives the literal string "null".
        this.extension = TextUtils.isEmpty(displayName) ? "null" : displayName.indexOf(".") == -1 ? "null" : displayName.substring(displayName.lastIndexOf("."), displayName.length());
        this.dateAdded = dateAdded;
        this.mediaType = mediaType;
        this.duration = duration;
        this.id = id;
        this.folderName = folderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so the order here must match createFromParcel exactly. A
        // new field must be added at the same place in both.
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(extension);
        dest.writeLong(dateAdded);
        dest.writeInt(mediaType);
        dest.writeLong(duration);
        dest.writeInt(id);
        dest.writeString(folderName);
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel parcel) {
            Media media = new Media();
            media.path = parcel.readString();
            media.displayName = parcel.readString();
            media.extension = parcel.readString();
            media.dateAdded = parcel.readLong();
            media.mediaType = parcel.readInt();
            media.duration = parcel.readLong();
            media.id = parcel.readInt();
            media.folderName = parcel.readString();
            return media;
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
