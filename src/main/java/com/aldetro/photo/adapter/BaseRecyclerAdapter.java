/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves filling each row
 * to bindItem in a subclass. Rows get a click handler only when listener is set. That handler
 * requires the listener to be a CallbackAdapter whose target is an AlbumMediaFragment. A click
 * opens AlbumPreviewActivity with the fragment's whole media list and the clicked position, and
 * the result goes back to that fragment.
 */
package com.aldetro.photo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.album.AlbumPreviewActivity;
import com.aldetro.photo.album.Media;

import java.util.ArrayList;
import java.util.List;

import app.media.CallbackAdapter;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    public final int layoutResId;
    public List<T> items;
    public OnItemClickListener listener;

    public abstract void bindItem(BaseRecyclerHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before its data does.
        return items == null ? 0 : items.size();
    }

    public BaseRecyclerAdapter(List<T> items, int layoutResId) {
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        BaseRecyclerHolder holder = new BaseRecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, final int position) {
        // With a null list, the subclass gets a null item for the position.
        bindItem(holder, items == null ? null : items.get(position), position);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // opens the album preview at the clicked position
                    OnItemClickListener clickListener = BaseRecyclerAdapter.this.listener;
                    // Any other listener type or target makes these casts throw when a row is
                    // clicked.
                    AlbumMediaFragment fragment = (AlbumMediaFragment) ((CallbackAdapter) clickListener).target;
                    List<Media> mediaList = fragment.adapter.items;
                    if (mediaList != null) {
                        // The list must be an ArrayList to be passed as a parcelable list extra.
                        ArrayList<Media> arrayList = (ArrayList) mediaList;
                        // touches AlbumPreviewActivity so its static state is initialized
                        int ignored = AlbumPreviewActivity.initMarker;
                        Intent intent = new Intent(fragment.getActivity(), AlbumPreviewActivity.class);
                        intent.putParcelableArrayListExtra("open_data", arrayList);
                        intent.putExtra("open_position", position);
                        // Request code 0 routes the preview's result to this fragment's
                        // onActivityResult.
                        fragment.startActivityForResult(intent, 0);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
    }
}
