/*
 * Generic RecyclerView adapter over BaseViewHolder whose overrides are all final, so subclasses
 * cannot replace them. getItemCount returns 0, so a RecyclerView using this adapter shows no rows.
 * When the adapter is attached to a RecyclerView whose layout manager is a GridLayoutManager, it
 * installs its own SpanSizeLookup. onViewRecycled only passes through to the base class.
 */
package com.aldetro.photo.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public final int getItemViewType(int position) {
        throw null;
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        throw null;
    }

    @Override
    public final void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A null layout manager fails instanceof, so only grid layouts get the lookup; linear and
        // other managers keep their own sizing.
        if (manager instanceof GridLayoutManager) {

            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    throw null;
                }
            });
        }
    }

    @Override
    public final void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView.getLayoutParams() != null) {
            holder.getLayoutPosition();
            throw null;
        }
    }
}
