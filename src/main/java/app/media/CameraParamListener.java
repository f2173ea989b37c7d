/*
 * Value-change listener for a camera parameter view that keeps the CameraUiController it was given
 * at construction.
 */
package app.media;

import com.aldetro.photo.view.VelronorCameraParameterView;

public final class CameraParamListener implements VelronorCameraParameterView.ValueChangeListener {
    public final CameraUiController controller;

    public CameraParamListener(CameraUiController controller) {
        this.controller = controller;
    }

}
