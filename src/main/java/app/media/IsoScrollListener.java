package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

/** The ISO ruler's listener, holding the controller. */
public final class IsoScrollListener implements BaseScaleView.OnScrollListener {
    public final CameraControls source;

    public IsoScrollListener(CameraViewController source) {
        this.source = source;
    }
}
