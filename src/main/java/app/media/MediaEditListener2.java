/*
 * Declares callbacks that report edits to a list of MediaBean items. Each carries the affected
 * position or the moved items, and several also carry a flag telling whether the track changed.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

import java.util.ArrayList;

public interface MediaEditListener2 {
    void onAddMedia(int position, ArrayList<MediaBean> list,boolean isTrackChanged);
    void onAddTransitionMedia(int position,ArrayList<MediaBean> list,boolean isTrackChanged);
    void onDeleteMedia(int position, boolean isTrackChanged);
    void onUpdateMovedVideo(ArrayList<MediaBean> movedVideoList);
    void onSplitMedia(int position, MediaBean left, MediaBean right);
    void onClipMedia(int position, MediaBean mediaBean);
    void onSpeedUpMedia(int position,MediaBean mediaBean,boolean isTrackChanged);
    void onRevertSplitMedia(int position, MediaBean mediaBean);
}
