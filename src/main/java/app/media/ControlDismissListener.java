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
        // The dialog is a static on ControlActivity. The fields are assigned before
        // setCameraMode(false) runs.
        ControlActivity.lapseDoneDialog.dismiss();
        activity.el_tb = true;
        activity.camera_mode = false;
        activity.setCameraMode(false);
    }
}
