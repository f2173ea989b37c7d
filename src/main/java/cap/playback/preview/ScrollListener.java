/*
 * Links the video timeline scroller to playback. When a drag starts, a playing video is paused and
 * the current page's play button is shown. While the scroller moves and nothing is playing, its
 * offset becomes a position and the video seeks there. Fling and end events do nothing. The
 * fragment is reached by casting the adapter's listener to PreviewPageListener.
 */
package cap.playback.preview;

import android.view.View;

import cap.playback.widget.CAPPlaybackHScrollView;

public final class ScrollListener implements CAPPlaybackHScrollView.OnScrollListener {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;

    @Override
    public final void onScrollStart() {
        // Without a listener there is no fragment to reach, so the scroll start is ignored.
        if (holder.adapter.listener == null) {
            return;
        }
        PreviewFragment previewFragment = ((PreviewFragment.PreviewPageListener) holder.adapter.listener).fragment;
        if (previewFragment.videoView != null && previewFragment.videoView.isPlaying()) {
            previewFragment.videoView.pause();
            PreviewFragment.updatePageState(previewFragment, 0);
            // The button shown belongs to the pager's current page, found through its view tag,
            // which may not be this listener's own holder.
            View currentView = previewFragment.pagerAdapter.currentView;
            Object objTag = currentView.getTag();
            if (objTag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
                CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder) objTag;
                holder.playBigButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onScrollEnd() {
        CAPPlaybackPreviewPagerAdapter.PageListener listener = holder.adapter.listener;
    }

    @Override
    public final void onScrollFling() {
        CAPPlaybackPreviewPagerAdapter.PageListener listener = holder.adapter.listener;
    }

    @Override
    public final void onScrollChanged() {
        if (holder.adapter.listener != null) {
            PreviewFragment previewFragment = ((PreviewFragment.PreviewPageListener) holder.adapter.listener).fragment;
            // A seek happens only while the video exists and is not playing; during playback a
            // scroll change is ignored.
            if (previewFragment.videoView == null || previewFragment.videoView.isPlaying()) {
                return;
            }
            if (previewFragment.pagerAdapter == null) {
                return;
            }
            Object objTag = previewFragment.pagerAdapter.currentView.getTag();
            if (objTag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
                CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder) objTag;
                //根据滚动位置换算视频进度
                int progress = (int) (((long) holder.scrollView.getScrollX() * holder.item.mDuration) / holder.scrollView.getTotalWidth());
                // The offset is scaled by duration over total width, with the product taken as
                // long so it cannot overflow int. For example, scrollX 300, width 1200 and
                // duration 60000 give 300 * 60000 / 1200 = 15000.
                previewFragment.videoView.seekTo(progress);
            }
        }
    }

    public ScrollListener(CAPPlaybackPreviewPagerAdapter.PageHolder playBackPageHolder) {
        this.holder = playBackPageHolder;
    }
}
