package com.aldetro.svplayer.gallery.image.matisse.internal.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Album;
import com.aldetro.svplayer.gallery.image.matisse.internal.ui.adapter.AlbumMediaAdapter;

import app.media.ImageDecodeOptions;
import support.data.lib.app.common.SelectedItemCollection;

/**
 * The grid of one album's media, newest first, of the types the shared spec shows. The host activity
 * provides the selection (Callbacks) and hears clicks and selection changes (AlbumMediaAdapter's listeners).
 */
public final class MediaSelectionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public AlbumMediaAdapter adapter;

    public interface Callbacks {
        SelectedItemCollection getSelectedCollection();
    }

    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_album", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object host = requireActivity();
        adapter = new AlbumMediaAdapter(((Callbacks) host).getSelectedCollection(), requireArguments().getParcelable("extra_album"),
                (AlbumMediaAdapter.CheckStateListener) host, (AlbumMediaAdapter.MediaClickListener) host);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), ImageDecodeOptions.InstanceHolder.INSTANCE.spanCount));
        recyclerView.setAdapter(adapter);
        LoaderManager.getInstance(this).initLoader(2, null, this);
        return recyclerView;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ImageDecodeOptions spec = ImageDecodeOptions.InstanceHolder.INSTANCE;
        String selection = spec.onlyShowImages ? "media_type=1" : spec.onlyShowVideos ? "media_type=3"
                : "(media_type=1 OR media_type=3)";
        // The "All" album (id -1) is every bucket.
        if (!"-1".equals(adapter.album.id)) selection += " AND bucket_id=" + adapter.album.id;
        return new CursorLoader(requireContext(), MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "mime_type", "_size", "duration"}, selection + " AND _size>0", null, "date_modified DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
