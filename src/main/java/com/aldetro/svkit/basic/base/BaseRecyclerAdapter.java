/*
 * Base RecyclerView adapter that keeps items in a public list and answers count and lookup from
 * it, treating a null list as empty.
 */
package com.aldetro.svkit.basic.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public final Context context;
    public List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final T getItem(int position) {
        // A null list gives null; an out-of-range position throws from List.get.
        return items == null ? null : items.get(position);
    }
}
