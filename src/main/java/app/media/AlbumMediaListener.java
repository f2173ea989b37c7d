package app.media;

import com.aldetro.photo.album.AlbumMediaFragment;

/**
 * Hands what the album loader found to the album fragment.
 */
public final class AlbumMediaListener {
    public final AlbumMediaFragment fragment;

    public AlbumMediaListener(AlbumMediaFragment fragment) {
        this.fragment = fragment;
    }
}
