/*
 * Switches a camera screen's adjustment scale to ISO when clicked. It hides the other scale views,
 * refreshes the scale mode, positions the ISO scale in a delayed task, then recolors the ISO
 * labels and calls updateScaleGimbal. isoScrolled records whether the ISO scale has been
 * positioned before.
 */
package app.media;

import android.os.Handler;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final CameraControls owner;

    public SettingsClickListener(CameraViewController cameraPreviewController) {
        this.owner = cameraPreviewController;
    }

    public final void onClick(View view) {
        // Of the scale views, only ISO is left showing.
        this.owner.shutterScaleView.setVisibility(View.GONE);
        this.owner.isoScaleView.setVisibility(View.VISIBLE);
        this.owner.wbScaleView.setVisibility(View.GONE);
        this.owner.mfScaleView.setVisibility(View.GONE);
        this.owner.evScaleView.setVisibility(View.GONE);
        this.owner.wtScaleView.setVisibility(View.GONE);
        this.owner.updateScaleMode();
        // On the back camera the scale moves to the current ISO value; otherwise
        // it resets to 0.
        if (this.owner.activityRef.get().isBackCamera()) {
            // Once the scale has been positioned the delay is 300 ms; the first pass uses 200 ms
            // and sets isoScrolled inside the task.
            if (this.owner.isoScrolled) {
                // new Handler() binds to the calling thread's looper, which is the UI thread that
                // delivered the click, so the posted task runs there.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        int iso = SettingsClickListener.this.owner.activityRef.get().cameraController.session.settings.getIso();
                        // Scale positions step by 10 per ISO index: a nearest index of 3 puts the
                        // scale at 30, and an ISO of 0 or less puts it at 0.
                        SettingsClickListener.this.owner.isoScaleView.setCurScale(iso > 0 ? ScreenUtils2.getNearestIsoIndex(iso) * 10 : 0);
                    }
                }, 300);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        int iso = SettingsClickListener.this.owner.activityRef.get().cameraController.session.settings.getIso();
                        SettingsClickListener.this.owner.isoScaleView.setCurScale(iso > 0 ? ScreenUtils2.getNearestIsoIndex(iso) * 10 : 0);
                        SettingsClickListener.this.owner.isoScrolled = true;
                    }
                }, 200);
            }
        } else if (this.owner.isoScrolled) {
            // On the front camera both branches end with the scale at 0 and the flag true; a set
            // flag is cleared now and set again by the posted task.
            this.owner.isoScrolled = false;
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    SettingsClickListener.this.owner.isoScaleView.setCurScale(0);
                    SettingsClickListener.this.owner.isoScrolled = true;
                }
            }, 200);
        } else {
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    SettingsClickListener.this.owner.isoScaleView.setCurScale(0);
                    SettingsClickListener.this.owner.isoScrolled = true;
                }
            }, 200);
        }
        CameraControls.setScaleTextColors((CameraViewController) this.owner, this.owner.isoValueText, this.owner.isoTitleText);
        this.owner.updateScaleGimbal();
    }
}
