/*
 * Forwards a tap on one thumbnail cell to the adapter's selectListener with the item fixed at
 * construction; it does nothing while no listener is set, and the listener must be a
 * CAPPlaybackFragment.ItemSelectCallback because it is cast.
 */
package cap.playback;

import android.view.View;

public final class ChildClickListener5 implements View.OnClickListener {
    public final PlaybackExpandableAdapter.ChildViewHolder holder;
    public final PlaybackItem item;
    public ChildClickListener5(PlaybackExpandableAdapter.ChildViewHolder holder, PlaybackItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (holder.adapter.selectListener != null) {
            ((CAPPlaybackFragment.ItemSelectCallback) holder.adapter.selectListener).onItemSelected(item);
        }
    }
}
