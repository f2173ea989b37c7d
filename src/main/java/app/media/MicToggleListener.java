/*
 * Click handler that toggles the owner's microphone view: it shows the view when hidden and
 * dismisses it when showing.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.view.MicView;

public final class MicToggleListener implements View.OnClickListener {
    public final CameraUiController owner;


    public MicToggleListener(CameraUiController owner){
        this.owner=owner;
    }

    @Override
    public final void onClick(View v) {
        CameraControls controller = owner;
        // Visibility is read once before acting, so each click flips the state exactly once.
        boolean showing = controller.micView.isShowing();
        MicView micView = controller.micView;
        if (!showing) {
            micView.show();
        } else {
            micView.dismiss();
        }
    }
}
