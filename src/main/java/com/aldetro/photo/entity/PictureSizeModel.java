/*
 * Parcelable holder for a picture size option: a label plus width, height, orientation and quality
 * as ints. Parcel reads are positional, so CREATOR must read the fields in exactly the order
 * writeToParcel writes them, the String first and then the four ints.
 */
package com.aldetro.photo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSizeModel implements Parcelable {
    public String label;
    public int width;
    public int height;
    public int orientation;
    public int quality;


    public PictureSizeModel() {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeInt(quality);
    }

    public static final Creator<PictureSizeModel> CREATOR = new Creator() {
        public PictureSizeModel createFromParcel(Parcel in) {
            PictureSizeModel model = new PictureSizeModel();
            model.label = in.readString();
            model.width = in.readInt();
            model.height = in.readInt();
            model.orientation = in.readInt();
            model.quality = in.readInt();
            return model;
        }

        // Required by Parcelable for arrays; the array slots start as null.
        public PictureSizeModel[] newArray(int size) {
            return new PictureSizeModel[size];
        }
    };

}
