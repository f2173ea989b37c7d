/*
 * Fills the permission prompt dialog when it is first shown. It hides the decline button area,
 * sets the title and the given message, and rotates the content view by the camera session's
 * current rotation.
 */
package app.media;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public final class PermissionDialogInit implements Layer.OnInitialize {
    public final CameraActivity activity;
    public final String message;

    public PermissionDialogInit(final CameraActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onInit(@NonNull Layer layer) {
        layer.requireView(R.id.fl_dialog_no).setVisibility(View.GONE);
        TextView tv_title = layer.requireView(R.id.tv_path_title);
        tv_title.setText(R.string.dialog_permissions_prompt);
        TextView tv_content = layer.requireView(R.id.tv_dialog_content);
        tv_content.setText(message);
        ((DialogLayer) layer).getContentView().setRotation(activity.cameraController.session.rotation);
    }
}
