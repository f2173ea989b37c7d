/*
 * Consumes every group click, so the ExpandableListView never expands or collapses a group on tap.
 */
package app.media;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long id) {
        return true;
    }
}
