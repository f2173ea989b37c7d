/*
 * Shows album media in a four-column grid of AlbumMediaAdapter cells, with a loading view shown
 * while MediaLoaderCallbacks runs loader 0 and hands the results to an AlbumMediaListener. The
 * grid and the first load are set up in onViewCreated. When a started screen returns RESULT_OK for
 * request 0, onActivityResult empties the grid and restarts that loader. Hiding or destroying the
 * fragment cancels the loader and clears the Glide cache. Whether the top-left back button shows
 * comes from the arguments written by newInstance.
 */
package com.aldetro.photo.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.SpacingDecoration;

import java.util.ArrayList;

import app.media.ButtonClickListener;
import app.media.CallbackAdapter;
import app.media.ImageLoader;
import app.media.AlbumMediaListener;
import app.media.MediaLoaderCallbacks;

public class AlbumMediaFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public AlbumMediaAdapter adapter;
    /**
     * Created in onViewCreated; onActivityResult rebuilds it only if it is still null.
     */
    public MediaLoaderCallbacks loaderCallbacks;
    /**
     * Stays false when the fragment has no arguments.
     */
    public boolean showBack = false;
    public View loadingView;
    public View nullView;

    /**
     * The flag goes into the arguments bundle rather than a field, because the framework keeps
     * arguments across fragment re-creation while a field set here would be lost.
     */
    public static AlbumMediaFragment newInstance(boolean showBack) {
        AlbumMediaFragment fragment = new AlbumMediaFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (getArguments() != null) {
            showBack = args.getBoolean("showBack", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_photo, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 with RESULT_OK triggers a reload; a cancelled or any other result
        // leaves the grid as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (adapter.items != null) {
                adapter.items.clear();
            }
            // The grid is emptied and redrawn right away, so stale cells do not stay visible while
            // the reload runs.
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
            // Normally already set by onViewCreated; otherwise a fresh one is built with the same
            // context and listener wiring.
            if (loaderCallbacks == null) {
                FragmentActivity activity = getActivity();
                AlbumMediaListener listener = new AlbumMediaListener(this);
                MediaLoaderCallbacks callbacks = new MediaLoaderCallbacks();
                callbacks.context = activity;
                callbacks.listener = listener;
                loaderCallbacks = callbacks;
            }
            // restartLoader discards any existing loader 0 and runs a new query, where initLoader
            // would hand back the old results.
            getActivity().getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bar settings are set before super.onViewCreated so they already hold when the base
        // class runs.
        fitsSystem = true;
        statusBarDarkFont = false;
        statusBarColor = R.color.black;
        hideNavigationBar = false;
        super.onViewCreated(view, savedInstanceState);
        nullView = view.findViewById(R.id.view_null);
        loadingView = view.findViewById(R.id.view_loading);

        //左上角
        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_bar_left);
        iv_left.setOnClickListener(new ButtonClickListener(this, 1));
        // INVISIBLE rather than GONE keeps the button's space, so the bar layout stays the same
        // either way.
        int visibility = showBack ? View.VISIBLE : View.INVISIBLE;
        iv_left.setVisibility(visibility);

        //列表
        recyclerView = view.findViewById(R.id.rv_list1);
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        SpacingDecoration decoration = new SpacingDecoration(spanCount, 4);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so updates skip
        // relayout of the list view itself.
        recyclerView.setHasFixedSize(true);
        adapter = new AlbumMediaAdapter(new ArrayList(), R.layout.item_album_media);
        // Item callbacks go through a CallbackAdapter built with this fragment and code 1.
        adapter.listener = new CallbackAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        // the first load; onActivityResult loads again after the preview deleted something
        loadingView.setVisibility(View.VISIBLE);
        loaderCallbacks = new MediaLoaderCallbacks();
        loaderCallbacks.context = getActivity();
        loaderCallbacks.listener = new AlbumMediaListener(this);
        // initLoader reuses a live loader 0 and its data if there is one, and otherwise starts the
        // query; results go to the AlbumMediaListener.
        getActivity().getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On show, the bar fields are set again to the same values as in onViewCreated.
            fitsSystem = true;
            statusBarDarkFont = false;
            statusBarColor = R.color.black;
        } else {
            try {
            	// getLoader returns null when no loader 0 exists. The catch block takes the
            	// resulting exception, and in that case the Glide cache is not cleared either.
            	getActivity().getLoaderManager().getLoader(0).cancelLoad();
    	        ImageLoader.clearGlideCache(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while the fragment is still attached and
        // getActivity still returns the host.
        ImageLoader.clearGlideCache(getActivity());
        try {
        	getActivity().getLoaderManager().getLoader(0).cancelLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
