package app.media;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public final class TapHandler implements View.OnClickListener {
    public final CameraControls state;

    public TapHandler(CameraViewController controller) {
        this.state = controller;
    }

    @Override
    public final void onClick(View v) {
        state.shutterScaleView.setVisibility(View.GONE);
        state.isoScaleView.setVisibility(View.GONE);
        state.wbScaleView.setVisibility(View.GONE);
        state.mfScaleView.setVisibility(View.GONE);
        // The wt scale is the only one left shown.
        state.wtScaleView.setVisibility(View.VISIBLE);
        state.evScaleView.setVisibility(View.GONE);
        state.updateScaleMode();
        if (!state.wtScrolled) {
            // wtScrolled is set only when this runs after 200 ms, so repeated taps before then
            // each schedule a reset.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    state.wtScaleView.setCurScale(0);
                    state.wtScrolled = true;
                }
            }, 200);
        }
        TextView valueText = state.wtValueText;
        TextView titleText = state.wtTitleText;
        CameraControls.setScaleTextColors((CameraViewController) state, valueText, titleText);
        state.updateScaleGimbal();
    }
}
