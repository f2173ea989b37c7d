/*
 * On click, dismisses the static ControlActivity.dialog2 and turns camera mode off on the given
 * activity by setting showTogle true, setting cameraModeOn false and calling setCameraMode(false).
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

public final class ControlDismissListener implements View.OnClickListener {

    public final ControlActivity activity;

    public ControlDismissListener(final ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ControlActivity.dialog2.dismiss();
        activity.showTogle = true;
        activity.cameraModeOn = false;
        activity.setCameraMode(false);
    }
}
