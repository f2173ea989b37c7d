/*
 * A mutable holder for one frame image: its queue number, time position in milliseconds, frame
 * index, bitmap and width. Each setter returns the same instance, so several fields can be set in
 * one chained expression.
 */
package com.aldetro.svplayer.clip.entity;

import android.graphics.Bitmap;

import com.aldetro.svplayer.common.entity.MediaBean;

public class FrameEntity extends MediaBean<FrameEntity> {

    /**
     * 加入队列编号
     */
    int index;
    /**
     * 当前时间轴
     */
    int millisecond;
    /**
     * 帧索引
     */
    int frameIndex;
    /**
     * 帧画面
     */
    Bitmap bitmap;
    /**
     * 每帧的宽度
     */
    int width;

    /**
     * 0 means the parcelled contents carry no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public FrameEntity setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public FrameEntity setMillisecond(int millisecond) {
        this.millisecond = millisecond;
        return this;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public FrameEntity setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public FrameEntity setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FrameEntity setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        // The bitmap is left out of the text; only the numeric fields are printed.
        return "FrameEntity{" +
                "index=" + index +
                ", millisecond=" + millisecond +
                ", frameIndex=" + frameIndex +
                ", width=" + width +
                '}';
    }
}
