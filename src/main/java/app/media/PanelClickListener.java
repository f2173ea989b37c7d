/*
 * Click handler that switches the camera controls to the manual-focus scale: it hides the other
 * five scales, shows the focus scale and refreshes the scale mode, text colours and gimbal state
 * on the owning controller.
 */
package app.media;

import android.os.Handler;
import android.view.View;

public final class PanelClickListener implements View.OnClickListener {

    public final CameraControls owner;

    public PanelClickListener(CameraViewController viewController) {
        owner = viewController;
    }

    @Override
    public final void onClick(View view) {
        CameraControls v = this.owner;
        v.shutterScaleView.setVisibility(View.GONE);
        v.isoScaleView.setVisibility(View.GONE);
        v.wbScaleView.setVisibility(View.GONE);
        v.mfScaleView.setVisibility(View.VISIBLE);
        v.evScaleView.setVisibility(View.GONE);
        v.wtScaleView.setVisibility(View.GONE);
        v.updateScaleMode();
        // The first open posts a one-time reset to position 0 after 200 ms on the current thread's
        // looper; mfScrolled is set only when that runs, so each click inside the delay posts
        // another reset.
        if (!this.owner.mfScrolled) {
            Handler handler = new Handler();
            // Initialise the manual focus scale once, after the panel is shown
            Runnable initMfScale = new Runnable() {
                @Override
                public final void run() {
                    owner.mfScaleView.setCurScaleFirst(0);
                    owner.mfScrolled = true;
                }
            };
            handler.postDelayed(initMfScale, 200L);
        }
        // owner is cast back to CameraViewController, the type the constructor receives.
        CameraControls.setScaleTextColors((CameraViewController) v, v.mfValueText, v.mfTitleText);
        v.updateScaleGimbal();
    }
}
