/*
 * Handles a click on the calibration screen by showing its exit dialog and setting up the dialog's
 * two buttons. The no button only dismisses the dialog. The yes button dismisses it, clears three
 * state flags on the activity, brings MainActivity to the front and finishes the calibration
 * activity. Both button listeners are set again on every click, and each new one replaces the
 * previous one.
 */
package app.media;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.CalibAttActivity;
import com.velronor.miniGimbal.MainActivity;

public final class CalibAttClickListener implements View.OnClickListener {
    public final CalibAttActivity activity;

    public CalibAttClickListener(CalibAttActivity calibAttActivity) {
        this.activity = calibAttActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = CalibAttActivity.ZERO;
        CalibAttActivity calibAttActivity = this.activity;
        Dialog dialog = calibAttActivity.exitDialog;
        // The null check lets a click pass when the activity has no dialog. The isShowing check
        // keeps an already visible dialog from being shown again.
        if (dialog != null && !dialog.isShowing()) {
            calibAttActivity.exitDialog.show();
        }
        calibAttActivity.noButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clickedView) {
                CalibAttClickListener.this.activity.exitDialog.dismiss();
            }
        });
        calibAttActivity.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clickedView) {
                CalibAttClickListener calibAttClickListener = CalibAttClickListener.this;
                calibAttClickListener.activity.exitDialog.dismiss();
                CalibAttActivity target = calibAttClickListener.activity;
                // All three flags are set false before control passes to MainActivity.
                target.running = false;
                target.cancelled = false;
                target.orientationDone = false;
                Intent intent = new Intent(calibAttClickListener.activity, MainActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity forward instead
                // of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                calibAttClickListener.activity.startActivity(intent);
                // finish comes after startActivity, so the calibration screen is removed once
                // MainActivity has been asked to come forward.
                calibAttClickListener.activity.finish();
            }
        });
    }
}
