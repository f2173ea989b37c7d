/*
 * Shows a confirm dialog from the dialog_confirm_layer layout over a default dimmed background. A
 * second "no" button stays hidden until showNoButton labels it and reveals its frame and divider
 * line. After each show the content view is rotated to the value held in CameraParams.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.dialog.DialogLayer;

public final class ConfirmDialogLayer extends DialogLayer {
    public ConfirmDialogLayer(@NonNull Context context) {
        super(context);
        contentView(R.layout.dialog_confirm_layer).backgroundDimDefault();
    }

    public final void showNoButton(String text) {
        TextView textView = getContentView().findViewById(R.id.tv_btn_no);
        // When the layout lacks the button's text view nothing changes; the frame and divider are
        // checked separately.
        if (textView != null) {
            textView.setText(text);
            FrameLayout frameLayout = getContentView().findViewById(R.id.fl_dialog_no);
            View view = getContentView().findViewById(R.id.view_line);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        // View.setRotation takes degrees, so the value held in CameraParams.jpegQuality is applied
        // as a rotation in degrees after the layer is shown.
        float rotation = CameraParams.jpegQuality;
        getContentView().setRotation(rotation);
    }
}
