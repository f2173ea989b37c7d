package app.media;

import android.content.Context;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * The dimmed layer shown while the app looks for and connects to a gimbal (dialog_ble_device_layer
 * unless the screen names another). cancelable lets the back key close it, autoDismiss a tap
 * outside; noAnim shows it without its animation. rotationAngle is the angle its content was last
 * turned to, so the next turn starts there.
 */
public final class LayerDialog extends DialogLayer {
    public boolean noAnim;
    public boolean cancelable = true;
    public boolean autoDismiss;
    public float rotationAngle;

    public LayerDialog(Context context) {
        super(context);
        contentView(R.layout.dialog_ble_device_layer);
        backgroundDimDefault();
    }

    /** show() comes here, as in AnyLayer, where show() is show(true). */
    @Override
    public void show(boolean withAnim) {
        cancelableOnClickKeyBack(cancelable);
        cancelableOnTouchOutside(autoDismiss);
        super.show(withAnim && !noAnim);
    }
}
