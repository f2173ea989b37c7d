package app.media;

import android.view.View;

import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.album.Media;

import java.util.ArrayList;

/**
 * Shows a loaded media list in the album fragment's grid, on the UI thread (kind 0, the only
 * one): the loading view goes, and the empty view shows when nothing was found.
 */
public final class MediaListRunnable implements Runnable {
    public final int kind;
    public final AlbumMediaListener listener;
    public final ArrayList<Media> medias;

    public MediaListRunnable(int kind, AlbumMediaListener listener, ArrayList<Media> medias) {
        this.kind = kind;
        this.listener = listener;
        this.medias = medias;
    }

    @Override
    public final void run() {
        AlbumMediaFragment fragment = listener.fragment;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.nullView.setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.adapter.items.clear();
        fragment.adapter.items.addAll(medias);
        fragment.adapter.notifyDataSetChanged();
    }
}
