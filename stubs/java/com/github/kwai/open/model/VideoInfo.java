// Stand-in for the Kwai open-video SDK's com.github.kwai.open.model.VideoInfo: a published video.
package com.github.kwai.open.model;

public class VideoInfo {
    private final long createTime;

    public VideoInfo(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
