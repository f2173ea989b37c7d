package app.media;

import android.widget.PopupMenu;
import android.widget.PopupWindow;

/**
 * Dismissing the popup triggers no action through this listener: neither a card's popup menu nor
 * the camera's hitch-cock panel window.
 */
public final class PopupDismissListener implements PopupMenu.OnDismissListener, PopupWindow.OnDismissListener {
    @Override
    public final void onDismiss(PopupMenu popupMenu) {
    }

    @Override
    public final void onDismiss() {
    }
}
