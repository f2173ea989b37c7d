/*
 * Sends a picker selection to one of two static CameraTimeLapseNewView handlers, chosen by the
 * index fixed at construction.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.ScrollPickerView;

public final class ScrollPickerListener implements ScrollPickerView.OnSelectedListener {
    public final int index;
    public final CameraTimeLapseNewView view;
    public ScrollPickerListener(CameraTimeLapseNewView view, int index){
        this.index=index;
        this.view=view;
    }
    @Override
    public final void onSelected(ScrollPickerView picker, int index) {
        // this.index picks which view callback receives the selection
        switch (this.index){
            // Index 0 goes to the delay-time handler; every other index, negative ones included,
            // goes to onType2Selected.
            case 0:CameraTimeLapseNewView.onDelayedTimeSelected(view,picker,index);break;
            default:CameraTimeLapseNewView.onType2Selected(view,picker,index); break;
        }
    }
}
