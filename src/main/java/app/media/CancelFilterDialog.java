package app.media;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * The yes/no dialog the resolution and setting panels show before a switch that cancels the
 * filter: title (none when null) and message, turned with the panel.
 */
public final class CancelFilterDialog extends DialogLayer {
    public String title;
    public String message;

    public CancelFilterDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        TextView titleView = getContentView().findViewById(R.id.tv_path_title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) getContentView().findViewById(R.id.tv_dialog_content)).setText(message);
        super.show();
        updateRotation(CameraParams.jpegQuality);
    }

    public void updateRotation(float rotation) {
        getContentView().setRotation(rotation);
    }
}
