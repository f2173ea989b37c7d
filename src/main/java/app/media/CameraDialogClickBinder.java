package app.media;

import com.aldetro.photo.view.VelronorCameraParameterView;

/** The Velronor parameter panel's dialog listener, holding the controller whose button it tints. */
public final class CameraDialogClickBinder implements VelronorCameraParameterView.DialogClickListener {
    public final CameraControls controller;

    public CameraDialogClickBinder(CameraControls controller) {
        this.controller = controller;
    }
}
