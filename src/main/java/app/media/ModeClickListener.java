package app.media;

import android.view.View;

/**
 * The capture bar's buttons, told apart by number: 0 the gesture icon, 1 the effects icon, 2 and 3
 * the two shutter buttons, 4 the gimbal link, 5 leaving panorama.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final int action;
    public final CameraControls controller;

    public ModeClickListener(CameraViewController instance, int actionType) {
        action = actionType;
        controller = instance;
    }

    @Override
    public final void onClick(View view) {
        CameraControls.CameraCallback cb = controller.cameraCallback;
        switch (action) {
            case 0:
                if (cb != null) {
                    view.setSelected(!view.isSelected());
                    cb.onGestureChanged(view.isSelected());
                }
                break;
            case 1:
                // the effects panel on its own, turned with the screen as the beauty icon's panel is
                if (cb != null && controller.filterEffectView != null) {
                    controller.hideAllPopups();
                    if (!controller.filterEffectView.isShowing()) {
                        controller.filterEffectView.setAutoRotation(true);
                        controller.filterEffectView.show();
                        controller.showLeftMask();
                    }
                }
                break;
            case 4:
                if (cb != null) {
                    cb.onConnect();
                }
                break;
            case 5:
                controller.activityRef.get().applyShootMode(CaptureMode.TakePicture);
                break;
            default:
                if (cb != null) {
                    cb.onShutter();
                }
                break;
        }
    }
}
