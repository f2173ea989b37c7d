package app.media;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the white balance scale and hides the other scales.
 */
public final class StoryButtonClickListener implements View.OnClickListener {
    public final CameraControls controller;

    public StoryButtonClickListener(CameraViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        CameraControls controller = this.controller;
        if (!controller.wbScrolled) {
            // Set the initial scale only once, after a short delay
            new Handler().postDelayed(() -> {
                // The flag is set only when the delayed task runs, so repeated clicks within 200
                // ms each post another initial scale.
                this.controller.wbScaleView.setCurScale(40);
                this.controller.wbScrolled = true;
            }, 200L);
        }
        controller.shutterScaleView.setVisibility(View.GONE);
        controller.isoScaleView.setVisibility(View.GONE);
        controller.wbScaleView.setVisibility(View.VISIBLE);
        controller.mfScaleView.setVisibility(View.GONE);
        controller.evScaleView.setVisibility(View.GONE);
        controller.wtScaleView.setVisibility(View.GONE);
        controller.updateScaleMode();
        TextView modeLabel = controller.wbValueText;
        TextView hintLabel = controller.wbTitleText;
        // Labels are updated after updateScaleMode and before updateScaleGimbal.
        CameraControls.setScaleTextColors((CameraViewController) controller, modeLabel, hintLabel);
        controller.updateScaleGimbal();
    }

}
