package com.aldetro.photo.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The BLE device dialog of the CAPLP camera screens. The tree holds only the tasks the screens post
 * to it (DispatchRunnable4, DispatchRunnable7, DeferredAction, ActionRunnable): they redraw it with
 * the link's latest state, or close it.
 */
public class CAPLPBleDialogView extends FrameLayout {

    /** The scan refresh animation; RefreshRunnable cancels it when a scan has finished. */
    public Animator mRefreshAnim;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public CAPLPBleDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void refreshState(CAPLPBleDialogView view) {
        view.invalidate();
    }

    public static void handlePendingUpdate(CAPLPBleDialogView view) {
        refreshState(view);
    }

    public static void runDelayedTask(CAPLPBleDialogView view) {
        refreshState(view);
    }

    public static void dismissDialog(CAPLPBleDialogView view) {
        view.setVisibility(View.GONE);
    }
}
