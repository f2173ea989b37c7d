/*
 * Holds one media clip's source and edit settings (paths, size, volume, type, speed, rotation,
 * mirroring, selected time range, key-frame flag, id and duration) and moves them across a Parcel
 * field by field. Setters return the receiver cast to T, so a subclass declared as Sub extends
 * MediaBean<Sub> can chain calls such as new Sub().setFilePath(p).setVideoType(). Equality and
 * hashing use only filePath, so two beans for the same file match in sets and maps whatever their
 * edit settings are. clone gives a shallow field copy.
 */
package com.aldetro.svplayer.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldetro.svplayer.common.data.IEditBean;

/**
 * T must be the subclass itself, because every setter returns (T) this through an unchecked cast;
 * a wrong T fails with ClassCastException only where the result is assigned.
 */
public class MediaBean<T extends MediaBean> implements IEditBean, Cloneable {

    /**
     * 原始路径
     */
    private String originMediaPath;

    /**
     * 文件路径
     */
    private String filePath;

    // 视频音量
    private float videoVolume;

    //视频width
    private int videoWidth;

    //视频height
    private int videoHeight;
    // 类型：0 其他，1 视频，2 图片
    private int type;
    //速率
    private float speed = 1.0f;
    /**
     * Rotation angle, stored and parceled as given; no range is enforced here.
     */
    private int theta;

    /**
     * Mirror states are ints rather than booleans and travel through writeInt and readInt.
     */
    private int mirrorVertical;
    private int mirrorHorizontal;

    /**
     * Start and length of the selected range; nothing here ties them to duration or checks that
     * they fit inside it.
     */
    private long selectedStartTime;
    private long selectedDurationTime;

    private boolean isIFrameVideo = false;//是否是I帧关键帧视频

    /**
     * These two are public as well as reachable through the chaining setters, so code can write
     * them directly.
     */
    public String id;
    public int duration;

    @Override
    public MediaBean clone() {
        try {
            // Object.clone copies each field shallowly, so the two beans share the same String
            // instances.
            return (MediaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning is refused, the caller gets this same instance back, and edits to the
            // "copy" change the original.
            return this;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MediaBean");
        // The identity hash prefix tells apart instances whose fields print the same.
        sb.append(System.identityHashCode(this)).append("{");
        sb.append("originMediaPath='").append(originMediaPath).append('\'');
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", videoVolume=").append(videoVolume);
        sb.append(", videoWidth=").append(videoWidth);
        sb.append(", videoHeight=").append(videoHeight);
        sb.append(", type=").append(type);
        sb.append(", speed=").append(speed);
        sb.append(", theta=").append(theta);
        sb.append(", mirrorVertical=").append(mirrorVertical);
        sb.append(", mirrorHorizontal=").append(mirrorHorizontal);
        sb.append(", selectedStartTime=").append(selectedStartTime);
        sb.append(", selectedDurationTime=").append(selectedDurationTime);
        sb.append(", isIFrameVideo=").append(isIFrameVideo);
        sb.append(", id='").append(id).append('\'');
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaBean) {
            // Only filePath is compared, so another MediaBean with the same path is equal even
            // when its type, speed or time range differ. The receiver's path must be non-null,
            // because equals is called on it.
            return getFilePath().equals(((MediaBean) obj).getFilePath());
        }
        // The argument is not a MediaBean here, so the identity check from Object always gives
        // false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same path gives the same hash, and a null path hashes to 0.
        return filePath != null ? filePath.hashCode() : 0;
    }


    public MediaBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side without the other shifts every later read.
     */
    public MediaBean(Parcel in) {
        originMediaPath = in.readString();
        filePath = in.readString();
        videoVolume = in.readFloat();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        type = in.readInt();
        speed = in.readFloat();
        theta = in.readInt();
        mirrorVertical = in.readInt();
        mirrorHorizontal = in.readInt();
        selectedStartTime = in.readLong();
        selectedDurationTime = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false.
        isIFrameVideo = in.readByte() != 0;
        id = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originMediaPath);
        dest.writeString(filePath);
        dest.writeFloat(videoVolume);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(type);
        dest.writeFloat(speed);
        dest.writeInt(theta);
        dest.writeInt(mirrorVertical);
        dest.writeInt(mirrorHorizontal);
        dest.writeLong(selectedStartTime);
        dest.writeLong(selectedDurationTime);
        dest.writeByte((byte) (isIFrameVideo ? 1 : 0));
        dest.writeString(id);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            // Always builds a plain MediaBean, so a subclass instance comes back as its base type
            // through this creator.
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    public String getOriginMediaPath() {
        return originMediaPath;
    }

    public T setOriginMediaPath(String originMediaPath) {
        this.originMediaPath = originMediaPath;
        return (T) this;
    }

    public String getId() {
        return id;
    }

    public T setId(String id) {
        this.id = id;
        return (T) this;
    }

    public int getDuration() {
        return duration;
    }

    public T setDuration(int duration) {
        this.duration = duration;
        return (T) this;
    }

    public boolean isIFrameVideo() {
        return isIFrameVideo;
    }

    public T setIFrameVideo(boolean IFrameVideo) {
        isIFrameVideo = IFrameVideo;
        return (T) this;
    }

    /**
     * 得到文件地址
     *
     * @return
     */
    public String getFilePath() {
        return filePath;
    }

    public T setFilePath(String filePath) {
        this.filePath = filePath;
        return (T) this;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public T setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
        return (T) this;
    }

    public int getType() {
        return type;
    }

    /**
     * Type codes are 2 for image, 1 for video and 0 for other. Any other value makes all three
     * checks false.
     */
    public boolean isImage() {
        return this.type == 2;
    }

    public boolean isVideo() {
        return this.type == 1;
    }

    public boolean isOther() {
        return this.type == 0;
    }

    public T setType(int type) {
        this.type = type;
        return (T) this;
    }

    /**
     * Shortcut for setType(2); setVideoType does the same with 1.
     */
    public T setImageType() {
        this.type = 2;
        return (T) this;
    }

    public T setVideoType() {
        this.type = 1;
        return (T) this;
    }

    /**
     * 得到视频的宽
     *
     * @return
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public T setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        return (T) this;
    }

    /**
     * 得到视频的高
     *
     * @return
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    public T setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        return (T) this;
    }


    /**
     * 得到最终变速
     *
     * @return
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * There is no bounds check. The field starts at 1.0f, so an untouched bean reports normal
     * speed.
     */
    public T setSpeed(float speed) {
        this.speed = speed;
        return (T) this;
    }


    /**
     * 得到旋转角度
     *
     * @return
     */
    public int getTheta() {
        return theta;
    }

    public T setTheta(int theta) {
        this.theta = theta;
        return (T) this;
    }

    /**
     * 得到垂直镜像状态.
     *
     * @return
     */
    public int getMirrorVertical() {
        return mirrorVertical;
    }

    public T setMirrorVertical(int mirrorVertical) {
        this.mirrorVertical = mirrorVertical;
        return (T) this;
    }

    /**
     * 得到水平镜像状态.
     *
     * @return
     */
    public int getMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public T setMirrorHorizontal(int mirrorHorizontal) {
        this.mirrorHorizontal = mirrorHorizontal;
        return (T) this;
    }

    /**
     * 得到裁剪开始时间
     */
    public long getSelectedStartTime() {
        return selectedStartTime;
    }

    public T setSelectedStartTime(long selectedStartTime) {
        this.selectedStartTime = selectedStartTime;
        return (T) this;
    }

    /**
     * 得到裁剪时长
     */
    public long getSelectedDurationTime() {
        return selectedDurationTime;
    }

    public T setSelectedDurationTime(long selectedDurationTime) {
        this.selectedDurationTime = selectedDurationTime;
        return (T) this;
    }
}
