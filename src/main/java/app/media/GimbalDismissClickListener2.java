package app.media;

import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

/**
 * Dismisses the activity's choose dialog and turns timelapse mode off.
 */
public final class GimbalDismissClickListener2 implements View.OnClickListener {
    /** Activity whose dialog is dismissed */
    public final GimbalControlMTActivity activity;

    /**
     * The activity is held strongly, so the listener must not outlive it.
     */
    public GimbalDismissClickListener2(GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click both dismisses the dialog and then leaves timelapse mode.
        activity.chooseDialog.dismiss();
        activity.setTimelapseMode(false);
    }
}
