package app.media;

import android.widget.PopupMenu;

/**
 * Dismissing the popup triggers no action through this listener.
 */
public final class PopupDismissListener implements PopupMenu.OnDismissListener {
    @Override
    public final void onDismiss(PopupMenu popupMenu) {
    }
}
