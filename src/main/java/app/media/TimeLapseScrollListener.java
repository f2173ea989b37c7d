/*
 * Adapts scroll-picker selection for a time-lapse view: mode 0 routes the picker and the selected
 * index to onDuration1Selected, and any other mode routes them to onDurationMinuteScrolled, both
 * static helpers on the view.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.ScrollPickerView;

public final class TimeLapseScrollListener implements ScrollPickerView.OnSelectedListener {
    public final int mode;
    public final CameraTimeLapseNewView view;

    public TimeLapseScrollListener(CameraTimeLapseNewView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onSelected(ScrollPickerView scrollPickerView, int i) {
        switch (mode) {
            case 0:
                CameraTimeLapseNewView.onDuration1Selected(view, scrollPickerView, i);
                break;
            default:
                CameraTimeLapseNewView.onDurationMinuteScrolled(view, scrollPickerView, i);
                break;
        }
    }
}
