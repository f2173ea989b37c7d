package app.media;

import com.aldetro.photo.view.SmartShootPreviewView;

/** The smart-shoot preview's listener, holding the controller. */
public final class PreviewClickHandler implements SmartShootPreviewView.PreviewClickListener {
    public final CameraViewController host;

    public PreviewClickHandler(CameraViewController host) {
        this.host = host;
    }
}
