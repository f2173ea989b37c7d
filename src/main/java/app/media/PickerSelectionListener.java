package app.media;

import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.ScrollPickerView;

public final class PickerSelectionListener implements ScrollPickerView.OnSelectedListener {
    public final CameraTimeLapseView view;
    public final int mode;

    public PickerSelectionListener(CameraTimeLapseView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onSelected(ScrollPickerView scrollPickerView, int i) {
        // Mode 0 is the video duration picker, any other mode the keep-display-on picker.
        switch (mode) {
            case 0:
                CameraTimeLapseView.dispatchVideoDurationSelected(view, scrollPickerView, i);
                break;
            default:
                CameraTimeLapseView.dispatchExerciseFastSelected(view, scrollPickerView, i);
                break;
        }
    }
}
