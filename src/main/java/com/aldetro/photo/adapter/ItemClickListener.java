/*
 * Click handler for Filter2Adapter rows. It moves the selection to the clicked entry: it unchecks
 * the old entry, checks the new one, refreshes both rows and updates selectedPosition. It then
 * passes the new position to the owning view through the adapter's selectionListener, which must
 * be a SelectionCallback because it is cast to one.
 */
package com.aldetro.photo.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.view.FilterEffect2View.SelectionCallback;

import app.media.ViewSpec;

/**
 * 项目点击监听.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Filter2Adapter adapter;

    public ItemClickListener(Filter2Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        final int position;
        if (v.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
        } else{
            // A click from the inner frame reads the position tag that onBindViewHolder stored, so
            // any view reaching this branch must carry an Integer tag.
            position = (int) v.getTag();
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final var adapter = this.adapter;
        // Clicking the row that is already selected does nothing.
        if (position == adapter.selectedPosition) {
            return;
        }

        var target = adapter.items.get(position);
        var newSelected = (ViewSpec) target;
        var oldSelectedPosition = adapter.selectedPosition;
        if (oldSelectedPosition != RecyclerView.NO_POSITION) {
            ((ViewSpec) adapter.items.get(oldSelectedPosition)).checked = false;
            adapter.notifyItemChanged(adapter.selectedPosition);
        }

        newSelected.checked = true;
        adapter.notifyItemChanged(position);
        adapter.selectedPosition = position;
        final var callback = adapter.selectionListener;
        // The owning view hears the new position only after the adapter's flags and
        // selectedPosition have changed.
        if (callback != null) {
            ((SelectionCallback) callback).filterEffect2View.setSelectedPos(position);
        }
    }
}
