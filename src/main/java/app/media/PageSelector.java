/*
 * Turns page-selection and scroll-position updates into enter, leave, selected and deselected
 * callbacks for a PageListener. selectPage and scrollTo drive it, while notifyEnter and
 * notifyLeave filter per-page events and record in positionOffsets how far each page is from view,
 * 0 fully shown and 1 fully gone. deselected remembers which pages already received onDeselected,
 * so each gets it once until a selection or setPageCount resets it.
 */
package app.media;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public final class PageSelector {

    public PageListener listener;
    public int selectedPage;
    public int previousPage;
    public int pageCount;
    public int scrollState;
    public final SparseBooleanArray deselected = new SparseBooleanArray();
    public final SparseArray<Float> positionOffsets = new SparseArray<>();
    public boolean alwaysNotify;
    public float lastOffset;

    /**
     * Clearing both maps means every page gets fresh deselect and leave notifications after the
     * count changes.
     */
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        deselected.clear();
        positionOffsets.clear();
    }

    public final void selectPage(int page) {
        previousPage = selectedPage;
        selectedPage = page;
        if (listener != null) listener.onSelected(page, pageCount);
        // Clearing the selected page's flag lets it receive onDeselected again once another page
        // is chosen.
        deselected.put(page, false);
        for (int i = 0; i < pageCount; i++)
            if (i != selectedPage && !deselected.get(i)) {
                if (listener != null) listener.onDeselected(i, pageCount);
                deselected.put(i, true);
            }
    }

    public final void scrollTo(int position, float positionOffset) {
        final float absolutePosition = position + positionOffset;
        final boolean isScrollingForward = lastOffset <= absolutePosition;
        // Idle state 0 settles everything: every other page is deselected and forced fully out,
        // and the selected page is forced fully in and reported selected again.
        if (scrollState == 0) {
            for (int i = 0; i < pageCount; i++)
                if (i != selectedPage) {
                    if (!deselected.get(i)) {
                        if (listener != null) listener.onDeselected(i, pageCount);
                        deselected.put(i, true);
                    }
                    if (positionOffsets.get(i, (float) 0) != 1) notifyLeave(i, 1, false, true);
                }
            notifyEnter(selectedPage, 1, false, true);
            if (listener != null) listener.onSelected(selectedPage, pageCount);
            deselected.put(selectedPage, false);
        } else if (absolutePosition == lastOffset) return;
        else {
            // A local that hides the field previousPage read by notifyLeave; it names the
            // neighbour sharing the screen, normally position + 1, and position - 1 only when the
            // offset is exactly 0 while moving backward.
            int previousPage = position + 1;
            final boolean leavingLeftPage = positionOffset != 0 || !isScrollingForward;
            if (!leavingLeftPage) previousPage = position - 1;
            for (int i = 0; i < pageCount; i++)
                if (i != position && i != previousPage && positionOffsets.get(i, (float) 0) != 1)
                    notifyLeave(i, 1, isScrollingForward, true);
            // Example at page 2, offset 0.3: forward, page 2 leaves with 0.3 and page 3 enters
            // with 0.3, stored as 0.7; backward, both calls get 0.7, so page 3 is stored 0.7 and
            // page 2 0.3.
            if (leavingLeftPage) {
                if (isScrollingForward) {
                    notifyLeave(position, positionOffset, true, false);
                    notifyEnter(previousPage, positionOffset, true, false);
                } else {
                    positionOffset = 1 - positionOffset;
                    notifyLeave(previousPage, positionOffset, false, false);
                    notifyEnter(position, positionOffset, false, false);
                }
            } else {
                positionOffset = 1 - positionOffset;
                notifyLeave(previousPage, positionOffset, true, false);
                notifyEnter(position, positionOffset, true, false);
            }
        }
        lastOffset = absolutePosition;
    }

    public final void notifyEnter(int position, float positionOffset, boolean isScrollingForward, boolean force) {
        if (alwaysNotify || position == selectedPage || scrollState == 1 || force) {
            if (listener != null) listener.onEnter(position, pageCount, positionOffset, isScrollingForward);
            positionOffsets.put(position, 1 - positionOffset);
        }
    }

    public final void notifyLeave(int position, float positionOffset, boolean isScrollingForward, boolean force) {
        // Besides the forced and dragging cases, a neighbour of the selected page is reported
        // while its stored offset is not yet 1, so adjacent pages finish leaving without being
        // forced.
        if (alwaysNotify || position == previousPage || scrollState == 1 || ((position == selectedPage - 1 || position == selectedPage + 1) && positionOffsets.get(position, (float) 0) != 1) || force) {
            if (listener != null) listener.onLeave(position, pageCount, positionOffset, isScrollingForward);
            positionOffsets.put(position, positionOffset);
        }
    }

    public interface PageListener {
        void onEnter(int i, int pageCount, float positionOffset, boolean isScrollingForward);
        void onLeave(int i, int pageCount, float positionOffset, boolean isScrollingForward);
        void onSelected(int i, int pageCount);
        void onDeselected(int i, int pageCount);
    }
}
