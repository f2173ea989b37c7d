/*
 * Reacts to the recording settings dialog on the camera screen through the CameraControls it is
 * given. A video size choice may save new capture settings on the activity, and a toast may
 * follow. Showing or hiding the dialog changes the tint of the resolution icon. In time-lapse mode
 * it also toggles the time-lapse panel. Each callback reaches the activity through
 * controller.activityRef.
 */
package app.media;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraResolutionView;

/**
 * 录制高级设置回调
 */
public final class ResolutionCallback implements CameraResolutionView.DialogClickListener {
    /**
     * Typed as CameraControls but read as CameraControls, so the former must be
     * assignable to the latter.
     */
    public final CameraControls scope;

    public ResolutionCallback(CameraControls scope) {
        this.scope = scope;
    }

    @Override
    public final void onVideoSizeSelected(String resolution, float aspectRatio, int frameRate, boolean highFrameSelected) {
        CameraControls controller = scope;
        // Only a high-frame-rate choice turns on the static smoothZoomEnabled flag and saves the
        // resolution and aspect ratio through saveCaptureSettings.
        if (highFrameSelected) {
            CameraActivity activity = controller.activityRef.get();
            CameraParams.smoothZoomEnabled = true;
            activity.saveCaptureSettings(resolution, aspectRatio, true, true, false);
        }
        // This check runs whether or not high frame was selected, so 60 fps with slow motion on
        // always gets the not-supported toast.
        if (frameRate == 60 && CameraParams.slowMotionEnabled) {
            controller.activityRef.get().orientationHelper2.showToastRes(R.string.high_frame_filter_not_supported, 1);
        }
    }

    @Override
    public final void onShowChanged(boolean show) {
        CameraControls controller = scope;
        ImageView icon = controller.resolutionIcon;
        // While the dialog is shown the icon is tinted with app_basis; a transparent filter clears
        // the tint when it hides.
        if (show) {
            icon.setColorFilter(ContextCompat.getColor(controller.activityRef.get(), R.color.app_basis));
        }else {
            icon.setColorFilter(Color.TRANSPARENT);
        }
        // In time-lapse mode, the time-lapse panel hides while this one shows and reappears after.
        if (CameraParams.autoFocus == CaptureMode.TimeLapse) {
            if (show) {
                controller.timeLapseView.dismiss();
            } else {
                controller.timeLapseView.show();
            }
        }
    }
}
