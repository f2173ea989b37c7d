/*
 * Forwards a click on one child row to its adapter's selection listener, passing the PlaybackItem
 * bound when the listener was built; when the adapter has no listener set, the click does nothing.
 */
package cap.playback;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final PlaybackExpandableAdapter.ChildViewHolder holder;
    public final PlaybackItem item;

    @Override
    public final void onClick(View view) {
        if (this.holder.adapter.selectListener != null) {
            this.holder.adapter.selectListener.onItemSelected(this.item);
        }
    }

    public ItemClickListener(PlaybackExpandableAdapter.ChildViewHolder childViewHolder, PlaybackItem playbackItem) {
        this.holder = childViewHolder;
        this.item = playbackItem;
    }
}
