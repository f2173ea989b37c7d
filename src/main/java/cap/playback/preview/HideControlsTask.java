/*
 * Puts a video page back in its idle look: the scroller, line, time bar and video surface are
 * hidden, and the still image and big play button are shown.
 */
package cap.playback.preview;

import android.view.View;

public final class HideControlsTask implements Runnable {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;

    @Override
    public final void run() {
            holder.scrollView.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.videoTimeLayout.setVisibility(View.INVISIBLE);
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.playBigButton.setVisibility(View.VISIBLE);
            // The surface views are null-checked before use, while the other views are used
            // directly.
            if (holder.surfaceParent != null) {
                holder.surfaceParent.setVisibility(View.INVISIBLE);
            }
            if (holder.videoView != null) {
                holder.videoView.setVisibility(View.INVISIBLE);
            }
    }

    public HideControlsTask(CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder) {
        this.holder = pageHolder;
    }
}
