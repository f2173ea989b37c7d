/*
 * Routes a scroll picker selection to one of two static handlers on the time-lapse view, chosen by
 * mode: 0 goes to the duration handler, any other value to the save-time handler. The view, the
 * picker and the position are passed through unchanged.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.ScrollPickerView;

public final class TimeLapsePickerListener implements ScrollPickerView.OnSelectedListener {

    public final int mode;
    public final CameraTimeLapseNewView timeLapseView;

    public TimeLapsePickerListener(CameraTimeLapseNewView timeLapseView, int mode) {
        this.mode = mode;
        this.timeLapseView = timeLapseView;
    }
    @Override
    public void onSelected(ScrollPickerView picker, int position) {
        switch (mode) {
            case 0:
                CameraTimeLapseNewView.onDuration2Selected(timeLapseView, picker, position);
                break;
            default:
                CameraTimeLapseNewView.updateSaveTimeOnScroll(timeLapseView, picker, position);
                break;
        }

    }
}
