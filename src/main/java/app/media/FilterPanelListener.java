package app.media;

import com.aldetro.photo.view.CameraFilterView;

/** The filter panel's listener, holding the controller. */
public final class FilterPanelListener implements CameraFilterView.ViewClickListener {
    public final CameraViewController host;

    public FilterPanelListener(CameraViewController host) {
        this.host = host;
    }
}
