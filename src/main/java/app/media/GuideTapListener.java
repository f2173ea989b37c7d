package app.media;

import android.os.Message;
import android.view.View;

/**
 * A tap on the guide overlay: the overlay goes (when the guide removes itself on taps) and the
 * guide's click callback is told.
 */
public final class GuideTapListener implements View.OnClickListener {
    public final HighlightGuide guide;

    public GuideTapListener(HighlightGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        if (guide.nextEnabled) {
            guide.removeHighLightView();
        }
        if (guide.showMessage != null) {
            Message.obtain(guide.showMessage).sendToTarget();
        }
    }
}
