/*
 * Passes taps on a photo page to the host fragment as page state 1.
 */
package cap.playback.preview;

import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

import cap.playback.PlaybackItem;

/**
 * A tap on a photo page shows or hides the preview's bars.
 */
public final class ItemBinder implements PhotoView.OnViewTapListener {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;

    /**
     * Only the page holder is kept; the item and index arguments are not stored.
     */
    public ItemBinder(CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder, PlaybackItem previewItem, int i) {
        this.holder = pageHolder;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        if (holder.adapter.listener != null) {
            // State 1 is the same code ToggleClickListener reports when it toggles the bottom bar.
            PreviewFragment.updatePageState(((PreviewFragment.PreviewPageListener) holder.adapter.listener).fragment, 1);
        }
    }
}
