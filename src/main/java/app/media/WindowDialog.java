/*
 * Dialog that keeps the system UI hidden while touchOutsideEnabled is set. It calls
 * ActivityEvent.hideSystemUi when the content view is set, on each touch, on focus changes and on
 * HIDE events, and posts HIDE on the default EventBus when detached. onStart sets a window flag
 * before showing and clears it 50 ms later through handler. The constructor assigns neither
 * handler nor context, yet onStart and dispatchTouchEvent use them unchecked, so both must be set
 * before the dialog is shown.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import org.greenrobot.eventbus.ThreadMode;

public class WindowDialog extends Dialog {
    public Context context;
    public Handler handler;
    public boolean touchOutsideEnabled;

    public WindowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onStart() {
        // Keep the window non-focusable while it is shown, then restore focusability shortly after
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= 8;
        getWindow().setAttributes(lp);
        super.onStart();
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Dialog dialog = WindowDialog.this;
                // The restore is skipped only when the context is an Activity that is finishing;
                // any other context passes, and the dialog must still be showing.
                if (!(dialog.getContext() instanceof Activity) || !((Activity) dialog.getContext()).isFinishing()) {
                    if (dialog.isShowing()) {
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        // -9 is the bitwise complement of 8, so this clears exactly the bit set in
                        // onStart and keeps the other flags.
                        lp.flags &= -9;
                        dialog.getWindow().setAttributes(lp);
                    }
                }
            }
        }, 50);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.touchOutsideEnabled) {
            // Posting HIDE on detach tells the event's other subscribers to hide the system UI
            // again once this window is gone.
            EventBus.getDefault().post(ActivityEvent.ActivityEventType.HIDE);
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(ActivityEvent.ActivityEventType event) {
        // Events are ignored unless the dialog is showing with touchOutsideEnabled set, and only
        // HIDE acts.
        if (isShowing() && this.touchOutsideEnabled) {
            switch (event) {
                case HIDE:
                    ActivityEvent.hideSystemUi(getWindow());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (isShowing() && this.touchOutsideEnabled) {
            ActivityEvent.hideSystemUi(getWindow());
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (this.touchOutsideEnabled) {
            ActivityEvent.hideSystemUi(getWindow());
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Hiding runs on every touch before dispatch, so a touch that brings back the system bars
        // is countered at once.
        if (this.touchOutsideEnabled) {
            ActivityEvent.hideSystemUi(getWindow());
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int w = ViewConfiguration.get(this.context).getScaledWindowTouchSlop();
            View decor = getWindow().getDecorView();
            if (x >= (-w) && y >= (-w) && x <= decor.getWidth() + w) {
                decor.getHeight();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
