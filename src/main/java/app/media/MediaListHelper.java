/*
 * Reads media by position from the EditVideoModel singleton, and passes a store through to its
 * base class.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

public final class MediaListHelper extends AbstractBase {
    public static MediaBean getMedia(int position) {
        return EditVideoModel.getInstance().getAllMedias().get(position);
    }

    public MediaListHelper(Parameterized store) {
        super(store);
    }
}
