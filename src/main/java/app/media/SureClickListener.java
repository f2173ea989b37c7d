package app.media;

import android.view.View;

import com.aldetro.activity.AFIControlActivity;

/**
 * "Sure" on the end-time-lapse question: the dialog closes and the recording mode, with its lapse
 * and points, ends.
 */
public final class SureClickListener implements View.OnClickListener {
    public final AFIControlActivity activity;

    public SureClickListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.endDialog.dismiss();
        activity.cameraOpen = false;
        activity.setRecordingMode(false);
    }
}
