/*
 * Mutable holder for one RecyclerView layout manager reference, null until assigned.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHolder {

    public RecyclerView.LayoutManager layoutManager;
}
