package app.media;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraFilterView;

/** The filter panel's listener, holding the controller. */
public final class FilterPanelListener implements CameraFilterView.ViewClickListener {
    public final CameraViewController host;

    public FilterPanelListener(CameraViewController host) {
        this.host = host;
    }

    /** While the panel shows, the filter icon takes the app colour. */
    public void onPanelVisibilityChanged(boolean show) {
        if (host.filterIcon != null) {
            host.filterIcon.setColorFilter(show ? ContextCompat.getColor(host.appContext, R.color.app_basis) : 0);
        }
    }
}
