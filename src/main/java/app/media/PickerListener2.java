/*
 * A single selection listener class serves two time-lapse pickers, and mode tells them apart.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.ScrollPickerView;

public final class PickerListener2 implements ScrollPickerView.OnSelectedListener {
    public final CameraTimeLapseView view;
    public final int mode;

    public PickerListener2(CameraTimeLapseView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onSelected(ScrollPickerView scrollPickerView, int position) {
        // Mode 0 sends the picked position to the interval handler; every other mode, for example
        // 1, sends it to the seconds handler.
        switch (mode) {
            case 0:
                CameraTimeLapseView.dispatchIntervalSelected(view, scrollPickerView, position);
                break;
            default:
                CameraTimeLapseView.dispatchSecondSelected(view, scrollPickerView, position);
                break;
        }
    }
}
