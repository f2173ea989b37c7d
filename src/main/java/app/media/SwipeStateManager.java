/*
 * Keeps track of which swipeable rows in a list are open, in either single or multiple mode.
 * Single mode records one open position in selectedPosition, where -1 means none, and closes the
 * other layouts in openLayouts when one opens. Multiple mode stores open positions in
 * selectedPositions. ItemShowListener reapplies that state to a row layout that is shown again.
 * SwipeActionListener updates the state as rows open and close.
 */
package app.media;

import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Iterator;

public abstract class SwipeStateManager {
    public BaseAdapter adapter;
    public SwipeMode mode;
    public HashSet openLayouts;
    public int selectedPosition;
    public HashSet selectedPositions;

    /**
     * Holds the two listeners that belong to one row position.
     */
    public final class ListenerPair {
        public ItemShowListener itemListener;
        public SwipeActionListener swipeListener;
    }

    public final class ItemShowListener implements SwipeLayout.OooO {
        public int position;

        public ItemShowListener(int i) {
            this.position = i;
        }

        /**
         * Reapplies the stored state to a row layout: it opens the layout if its position is
         * selected and closes it otherwise, with both flags false in either call.
         */
        @Override // com.daimajia.swipe.SwipeLayout.OooO
        public final void OooO00o(SwipeLayout swipeLayout) {
            boolean contains;
            int i = this.position;
            SwipeStateManager swipeStateManager = SwipeStateManager.this;
            if (swipeStateManager.mode == SwipeMode.Multiple) {
                // Positions are kept boxed as Integer, so membership in the set depends on equal
                // values.
                contains = swipeStateManager.selectedPositions.contains(Integer.valueOf(i));
            } else {
                contains = swipeStateManager.selectedPosition == i;
            }
            if (contains) {
                swipeLayout.open(false, false);
            } else {
                swipeLayout.close(false, false);
            }
        }
    }

    public final class SwipeActionListener extends com.daimajia.swipe.OooO00o {
        public int position;

        public SwipeActionListener(int i) {
            this.position = i;
        }

        @Override // com.daimajia.swipe.OooO00o
        public final void OooO00o(SwipeLayout swipeLayout) {
            SwipeStateManager swipeStateManager = SwipeStateManager.this;
            // In single mode every other tracked layout is closed; multiple mode leaves them as
            // they are.
            if (swipeStateManager.mode == SwipeMode.Single) {
                Iterator it = swipeStateManager.openLayouts.iterator();
                while (it.hasNext()) {
                    SwipeLayout swipeLayout2 = (SwipeLayout) it.next();
                    if (swipeLayout2 != swipeLayout) {
                        swipeLayout2.close();
                    }
                }
            }
        }

        @Override // com.daimajia.swipe.OooO00o
        public final void OooO0O0(SwipeLayout swipeLayout) {
            SwipeStateManager swipeStateManager = SwipeStateManager.this;
            // Multiple mode only adds the position to the set, and the HashSet ignores a position
            // that is already there.
            if (swipeStateManager.mode == SwipeMode.Multiple) {
                swipeStateManager.selectedPositions.add(Integer.valueOf(this.position));
                return;
            }
            Iterator it = swipeStateManager.openLayouts.iterator();
            while (it.hasNext()) {
                SwipeLayout swipeLayout2 = (SwipeLayout) it.next();
                if (swipeLayout2 != swipeLayout) {
                    swipeLayout2.close();
                }
            }
            // Single mode closes the other tracked layouts before this row becomes the one
            // selected position.
            swipeStateManager.selectedPosition = this.position;
        }

        @Override // com.daimajia.swipe.OooO00o
        public final void onClose() {
            SwipeStateManager swipeStateManager = SwipeStateManager.this;
            if (swipeStateManager.mode == SwipeMode.Multiple) {
                swipeStateManager.selectedPositions.remove(Integer.valueOf(this.position));
            } else {
                // Single mode resets to -1 whichever row closes, because only one position is ever
                // stored.
                swipeStateManager.selectedPosition = -1;
            }
        }
    }
}
