/*
 * Callbacks for a media list that changes as a whole, gains an item at an index, or has one item
 * replaced.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

public interface MediaListListener extends Parameterized {

    void onListChanged();

    void onMediaInserted(int index, MediaBean media);

    void onMediaSwitched(int index, MediaBean oldMedia, MediaBean newMedia);
}
