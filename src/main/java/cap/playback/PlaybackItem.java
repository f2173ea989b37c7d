/*
 * Holds one media entry shown in the playback grid: its type, duration, size, paths and a
 * selection flag that the adapter reads. Two items are equal when mid and mPathString match, so
 * mIsSelected and the other fields play no part in equality or hashing.
 */
package cap.playback;

import java.io.Serializable;
import java.util.Objects;

public final class PlaybackItem implements Serializable {

    public int mid;
    //判断item是否在选择状态
    public boolean mIsSelected = false;
    //item的添加时间
    public String mAddedTime;
    public MediaCache.MediaType mType;
    public boolean mHasAudio;
    public int mDuration;
    public int mWidth;

    public int mHeight;
    public String name;
    public String mLocation;
    public String mLocation1;
    //图片地址
    public String mPathString;

    public String mThumbnailPath;

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        PlaybackItem targetItem = (PlaybackItem) object;
        // Objects.equals makes two null paths equal, so items with the same mid and no path
        // compare equal.
        return this.mid == targetItem.mid && Objects.equals(this.mPathString, targetItem.mPathString);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal items in the same
        // hash bucket.
        return Objects.hash(mid, mPathString);
    }

}
