/*
 * Alert dialog in the app's base dialog style that adds itself to the event bus through
 * MediaUtils.registerBus in onCreate and removes itself in dismiss. Orientation events are
 * delivered to it on the main thread. show makes the window focusable once the dialog is
 * displayed.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建时注册事件总线、关闭时注销的对话框
 *
 */
public final class EventAlertDialog extends AlertDialog {
    public final boolean registered;

    public EventAlertDialog(Activity activity) {
        super(activity, R.style.LpBaseDialog);
        registered = true;
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);

        boolean flipEnabled = CameraParams.flipEnabled;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MediaUtils.registerBus(this);
    }

    @Override
    public final void show() {
        super.show();

        // Runs after super.show() so the flag is cleared on the window as shown, letting it take
        // input focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public final void dismiss() {
        super.dismiss();

        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // dialog once it is dismissed.
        MediaUtils.unregisterBus(this);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent event) {
        if (!registered) return;

        event.getRotation();
    }
}
