/*
 * Keeps the given camera UI controller; declares no listener methods itself.
 */
package app.media;

import com.aldetro.photo.view.ZoomFocusLayout;

public final class ZoomFocusListener implements ZoomFocusLayout.ZoomFocusListener {

    public final CameraUiController host;

    public ZoomFocusListener(CameraUiController host) {
        this.host = host;
    }
}
