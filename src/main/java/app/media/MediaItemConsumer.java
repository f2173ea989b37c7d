/*
 * Undo callback built with a presenter, a list index and the media item taken out at that index.
 * accept calls the presenter's view to put that item back, then checks the presenter's item list.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

/**
 * Restores the undone item on the view, then hides the undo button when no history is left.
 */
public final class MediaItemConsumer implements Callback3 {
    public final ItemLoader presenter;
    public final int index;
    public final MediaBean media;

    public MediaItemConsumer(ItemLoader presenter, int index, MediaBean media) {
        this.presenter = presenter;
        this.index = index;
        this.media = media;
    }

    @Override
    public void accept(Object t) {
        String name = (String) t;
        Parameterized target = presenter.view;
        // The view can be null, in which case the restore is skipped but the empty-list check
        // still runs.
        if (target != null) {
            ((MediaSplitter) target).revertSplit(index, media);
        }
        // Checked after the restore, so the button is hidden only once no entries remain.
        if (presenter.items.size() == 0) {
            Parameterized target2 = presenter.view;
            if (target2 != null) {
                ((MediaSplitter) target2).hideRevertButton();
            }
        }
    }
}
