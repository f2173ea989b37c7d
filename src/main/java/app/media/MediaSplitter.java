package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

/**
 * The clip screen as ItemLoader's view: shows a split and its undo.
 */
public interface MediaSplitter extends Parameterized {
    void splitMedia(int index, MediaBean before, MediaBean after);

    void revertSplit(int index, MediaBean item);

    void hideRevertButton();
}
