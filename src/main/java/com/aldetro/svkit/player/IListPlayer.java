/*
 * A player over an ordered list of video items, with an optional start and end time in ms, a loop
 * start index, seek and loop listeners, and left and right volume.
 */
package com.aldetro.svkit.player;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.VideoItem;

import java.util.List;

@Keep
public interface IListPlayer extends IPlayer {

    List<VideoItem> getVideoItems();

    void setDataSource(List<VideoItem> items);

    void setDataSource(List<VideoItem> items, int startTimeMs, int endTimeMs);

    void setLoopVideoIndex(int startIndex);

    int getCurrentVideoIndex();

    void setSeekCompleteListener(ISeekListener listener);

    void setLoopListener(ILoopListener listener);

    void setVideoVolume(int leftVolume, int rightVolume);
}
