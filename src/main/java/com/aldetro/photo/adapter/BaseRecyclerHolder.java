/*
 * View holder that caches child views by id so repeated binds skip findViewById. It tags its item
 * view with itself so the holder can be recovered from the view.
 */
package com.aldetro.photo.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        itemView.setTag(this);
    }

    public final <T extends View> T findView(int id) {
        View view = views.get(id);
        // An id that finds no view caches null, so it is looked up again on every call.
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

}
