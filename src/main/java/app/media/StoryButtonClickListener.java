package app.media;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the scale view and hides every other panel.
 */
public final class StoryButtonClickListener implements View.OnClickListener {
    public final CameraControllerBase controller;

    public StoryButtonClickListener(CameraViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        CameraControllerBase controller = this.controller;
        if (!controller.scaleInitialized) {
            // Set the initial scale only once, after a short delay
            new Handler().postDelayed(() -> {
                // The flag is set only when the delayed task runs, so repeated clicks within 200
                // ms each post another initial scale.
                this.controller.scaleView.setCurScale(40);
                this.controller.scaleInitialized = true;
            }, 200L);
        }
        controller.controlPanel.setVisibility(View.GONE);
        controller.optionPanel.setVisibility(View.GONE);
        controller.scaleView.setVisibility(View.VISIBLE);
        controller.filterPanel.setVisibility(View.GONE);
        controller.effectPanel.setVisibility(View.GONE);
        controller.settingsPanel.setVisibility(View.GONE);
        controller.refreshControls();
        TextView modeLabel = controller.modeLabel;
        TextView hintLabel = controller.hintLabel;
        // Labels are updated after refreshControls and before refreshState.
        CameraControllerBase.updateLabels((CameraViewController) controller, modeLabel, hintLabel);
        controller.refreshState();
    }

}
