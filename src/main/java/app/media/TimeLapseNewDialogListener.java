package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;

/** The time-lapse dialog's listener, holding the controller. */
public final class TimeLapseNewDialogListener implements CameraTimeLapseNewView.OnDialogClickListener {
    public final CameraViewController host;

    public TimeLapseNewDialogListener(CameraViewController host) {
        this.host = host;
    }
}
