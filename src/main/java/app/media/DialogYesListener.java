/*
 * Handles clicks on a dialog layer shown by the camera activity, and only a click on the yes
 * button requests the stored permissions again.
 */
package app.media;

import android.view.View;

import androidx.annotation.NonNull;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.Layer;

public final class DialogYesListener implements Layer.OnClickListener {
    public final CameraActivity activity;
    public final String[] permissions;

    public DialogYesListener(CameraActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(@NonNull Layer layer, @NonNull View view) {
        if (view.getId() == R.id.fl_dialog_yes) {
            // The stored array is wrapped as the only group in a two-dimensional array for the
            // request.
            CameraActivity.requestPermissions(activity, false, new String[][]{permissions});
        }

    }
}
