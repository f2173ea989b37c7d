/*
 * A click handler that dismisses AFIControlActivity's success dialog, then sets recording to true
 * and cameraOpen to false, and finally calls setRecordingMode(false).
 */
package app.media;

import android.view.View;

import com.aldetro.activity.AFIControlActivity;

public final class DismissFlagClickListener implements View.OnClickListener {
    public final AFIControlActivity activity;

    public DismissFlagClickListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.successDialog.dismiss();
        this.activity.recording = true;
        this.activity.cameraOpen = false;
        this.activity.setRecordingMode(false);
    }
}
