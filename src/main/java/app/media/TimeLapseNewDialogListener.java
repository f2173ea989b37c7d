package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;

/** The time-lapse dialog's listener: while the dialog shows, the controller's other views hide. */
public final class TimeLapseNewDialogListener implements CameraTimeLapseNewView.OnDialogClickListener {
    public final CameraViewController host;

    public TimeLapseNewDialogListener(CameraViewController host) {
        this.host = host;
    }

    public void onDialogVisibilityChanged(boolean shown) {
        host.setViewsHidden(shown);
    }
}
