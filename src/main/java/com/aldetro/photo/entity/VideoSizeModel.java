/*
 * Parcelable video size option holding a label, a resolution string, fps, width, height, ratio and
 * a stabilized flag. The five-argument constructor builds a label only for 1280x720, 1920x1080 and
 * 3840x2160, using ConfigurableHelper.joinNumber, and leaves the label null for other sizes.
 * writeToParcel and CREATOR use the same field order, and the stabilized flag is included only on
 * API 29 and above.
 */
package com.aldetro.photo.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.media.ConfigurableHelper;

public class VideoSizeModel implements Parcelable {
    public String label;
    public String resolution;
    public int fps;
    public int width;
    public int height;
    public float ratio;
    /**
     * Not set by any constructor here, and parceled only on API 29+, so on older versions it reads
     * back as false.
     */
    public boolean stabilized;

    public VideoSizeModel() {
    }

    public VideoSizeModel(String resolution, int width, int height, float fps, float ratio) {
        this.width = width;
        this.height = height;
        // The cast truncates toward zero, so an fps of 29.97 is stored as 29 and appears as 29 in
        // the label.
        this.fps = (int) fps;
        this.resolution = resolution;
        this.ratio = ratio;
        if (width == 1280 && height == 720) {
            this.label = ConfigurableHelper.joinNumber(this.fps, "720P(", "FPS)");
        } else if (width == 1920 && height == 1080) {
            this.label = ConfigurableHelper.joinNumber(this.fps, "1080P(", "FPS)");
        } else if (width == 3840 && height == 2160) {
            this.label = ConfigurableHelper.joinNumber(this.fps, "4K(", "FPS)");
        }
    }

    /**
     * Leaves width, height and fps at 0, stabilized false and label null.
     */
    public VideoSizeModel(String resolution, float ratio) {
        this.resolution = resolution;
        this.ratio = ratio;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(resolution);
        dest.writeInt(fps);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(ratio);
        // Parcel.writeBoolean exists only from API 29. The reader checks the same condition, so
        // writing and reading stay aligned on one device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            dest.writeBoolean(stabilized);
        }
    }

    public static final Creator<VideoSizeModel> CREATOR = new Creator() {
        public VideoSizeModel createFromParcel(Parcel in) {
            VideoSizeModel model = new VideoSizeModel();
            model.label = in.readString();
            model.resolution = in.readString();
            model.fps = in.readInt();
            model.width = in.readInt();
            model.height = in.readInt();
            model.ratio = in.readFloat();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                model.stabilized=in.readBoolean();
            }
            return model;
        }

        public VideoSizeModel[] newArray(int size) {
            return new VideoSizeModel[size];
        }
    };
}
