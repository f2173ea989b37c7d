/*
 * Handles a tap on a page. If the big play button is visible it hides it and reports type 0.
 * Otherwise it toggles the bottom bar and reports type 1 to the page listener.
 */
package cap.playback.preview;

import android.view.View;

import cap.playback.PlaybackItem;

public final class ToggleClickListener implements View.OnClickListener {
    public final CAPPlaybackPreviewPagerAdapter.PageHolder holder;
    public final PlaybackItem item;

    @Override
    public final void onClick(View v) {
        // Type stays 0 when the tap only hides the play button, and becomes 1 when it toggles the
        // bottom bar.
        int type = 0;
        if (holder.playBigButton.getVisibility() == View.VISIBLE) {
            holder.playBigButton.setVisibility(View.INVISIBLE);
        } else {
            if (holder.bottomBar.getVisibility() == View.VISIBLE) {
                holder.bottomBar.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomBar.setVisibility(View.VISIBLE);
            }
            type = 1;
        }

        ((PreviewFragment.PreviewPageListener) holder.adapter.listener).onItemClicked(item, type);
    }

    public ToggleClickListener(CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder, PlaybackItem previewItem) {
        this.holder = pageHolder;
        this.item = previewItem;
    }
}
