/*
 * Pairs a media entry with its index in a list.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

public final class MediaHolder {
    public MediaBean media;
    public int index;
}
