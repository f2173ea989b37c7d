/*
 * Handles a tap on a video page. On the first tap, while the still image is visible, it shows the
 * video surface, timeline scroller, time bar and line, and sets up the scroller with the item's
 * duration and path. Later taps only toggle the big play button. Either way the page listener gets
 * type 0.
 */
package cap.playback.preview;

import android.view.View;

import cap.playback.PlaybackItem;

public final class ExpandClickListener implements View.OnClickListener {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;
    public final PlaybackItem previewItem;

    @Override
    public final void onClick(View v) {
        // Nothing happens without a listener, because the call at the end casts it and uses it.
        if(holder.adapter.listener != null){
            if(holder.videoImageView.getVisibility() == View.VISIBLE){
                holder.playBigButton.setVisibility(View.INVISIBLE);
                holder.surfaceParent.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.scrollView.setVisibility(View.VISIBLE);
                holder.videoTimeLayout.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // The scroller gets the item's duration and path, and the scroll listener that
                // later turns scroll offsets into seeks.
                holder.scrollView.init(holder.horizontalInner, previewItem.mDuration, previewItem.mPathString, holder.scrollListener);
            } else {
                if (holder.playBigButton.getVisibility() == View.VISIBLE) {
                    holder.playBigButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.playBigButton.setVisibility(View.VISIBLE);
                }
            }

            ((PreviewFragment.PreviewPageListener) holder.adapter.listener).onItemClicked(previewItem, 0);
        }
    }

    public ExpandClickListener(CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder, PlaybackItem previewItem, int i) {
        this.holder = pageHolder;
        this.previewItem = previewItem;
    }
}
