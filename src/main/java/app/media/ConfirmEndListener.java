package app.media;

import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

/**
 * "Sure" on the end-motion-lapse question: the dialog closes and the camera mode, with its lapse
 * and points, ends.
 */
public final class ConfirmEndListener implements View.OnClickListener {
    public final ControlActivity activity;

    public ConfirmEndListener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ControlActivity.dialogConfirmEnd.dismiss();
        activity.cameraModeOn = false;
        activity.setCameraMode(false);
    }
}
