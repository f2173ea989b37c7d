/*
 * Routes taps on camera-screen controls to a shared controller. The action code fixed at
 * construction picks one branch of onClick, so one listener class serves several buttons. Each
 * branch works through the controller's fields and methods, such as its activity reference, camera
 * callback, popup views and follow icons.
 */
package app.media;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.Reference;

public final class ControlClickListener implements View.OnClickListener {
  public final int action;
  public final CameraControls controller;

  public ControlClickListener(CameraViewController instance, int actionType) {
    action = actionType;
    controller = instance;
  }

  public final void onClick(View view) {
    CameraControls.CameraCallback cb;

    // Codes 0 to 5 have their own branches; any other code, negatives included, falls to default,
    // which closes popups before opening live settings.
    switch (action) {
      case 0:
        // Code 0 closes the camera screen by finishing the activity held in the controller's
        // reference.
        controller.activityRef.get().finish();
        break;

      case 1:
        if (controller.cameraCallback != null && controller.filterBeautyView != null) {
          // The other popups are closed first; the beauty panel is shown and updated only if it is
          // not already showing.
          controller.hideAllPopups();
          if (!controller.filterBeautyView.isShowing()) {
            controller.filterBeautyView.setAutoRotation(true);
            controller.filterBeautyView.show();
            controller.showLeftMask();
          }
        }
        break;

      case 2:
        controller.openPlaybackActivity();
        break;

      case 3:
        controller.switchCameraAndReconnect();
        break;

      case 4:
        CameraControls instance = controller;
        Reference reference = instance.activityRef;
        // The tracking flag and the activity both come from the same reference. When tracking is
        // on, this branch turns it off; when it is off, the follow icon is updated only if
        // tracking mode is off as well.
        boolean isTracking = ((CameraActivity) reference.get()).trackingController.tracking;
        CameraActivity activity = (CameraActivity) reference.get();

        if (isTracking) {
          // In track-only mode the follow icon's color filter is set to -1, which is opaque white
          // as ARGB, and the gesture state is cleared before tracking stops.
          if (activity.trackingController.trackOnly) {
            instance.followIcon.setColorFilter(-1);
            if (instance.cameraCallback != null) {
              instance.cameraCallback.onGestureChanged(false);
            }
          }
          instance.setFollowActive(false, false);
          instance.cameraCallback.onTrackingStopped();
          if (instance.followToggleIcon != null) {
            instance.followToggleIcon.setImageResource(R.mipmap.ic_camera_tracking_white);
            instance.followToggleIcon.setColorFilter(ContextCompat.getColor(instance.appContext, R.color.app_basis));
          }
        } else if (!activity.trackingController.trackingMode) {
          instance.updateFollowIconOnly();
        }
        break;

      case 5:
        cb = controller.cameraCallback;
        if (cb != null) {
          cb.onPreviewRefresh();
        }
        break;

      default:
        if (controller.cameraCallback != null) {
          controller.dismissPopups(false);
          controller.cameraCallback.onLiveSettingsClicked();
        }
        break;
    }
  }
}
