/*
 * Switches the camera panel to the EV scale. It hides the other five scale views, shows the EV
 * view, refreshes the scale mode, sets the EV text colours and finally calls updateScaleGimbal.
 */
package app.media;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * 点击的按钮是 EV  标尺
 */
public final class PanelClickListener2 implements View.OnClickListener {

    public final CameraControls preview;

    public PanelClickListener2(CameraViewController params) {
        preview = params;
    }

    @Override public void onClick(View v) {
        preview.shutterScaleView.setVisibility(View.GONE);
        preview.isoScaleView.setVisibility(View.GONE);
        preview.wbScaleView.setVisibility(View.GONE);
        preview.mfScaleView.setVisibility(View.GONE);
        preview.wtScaleView.setVisibility(View.GONE);
        preview.evScaleView.setVisibility(View.VISIBLE);
        preview.updateScaleMode();


        // Only on the first EV click, and after a 200 ms delay, the scale is set to minAperture
        // times ten, truncated to an int: 2.8 gives 28. The flag is set inside the runnable, so
        // clicks that come within those 200 ms schedule the update again.
        if (!preview.evScrolled) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    preview.evScaleView.setCurScale((int) (CameraParams.minAperture * 10.0));
                    preview.evScrolled = true;
                }
            }, 200);
        }
        TextView evValueText = preview.evValueText;
        TextView evTitleText = preview.evTitleText;
        CameraControls.setScaleTextColors((CameraViewController) preview, evValueText, evTitleText);

        preview.updateScaleGimbal();
    }
}
