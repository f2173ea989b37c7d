package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

/** The white balance ruler's listener, holding the controller. */
public final class WbScrollListener implements BaseScaleView.OnScrollListener {
    public final CameraControls source;

    public WbScrollListener(CameraViewController source) {
        this.source = source;
    }
}
