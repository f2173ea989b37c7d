/*
 * Finishes a scan refresh for a CAPLPBleDialogView. Any non-empty result stops the scan timer, a
 * running refresh animation is cancelled, and a single result while not bonded schedules a
 * DispatchRunnable.
 */
package com.aldetro.photo.view;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.DispatchRunnable;

public final class RefreshRunnable implements Runnable {

    public final CAPLPBleDialogViewListener holder;
    public final List items;

    public RefreshRunnable(final CAPLPBleDialogViewListener holder, final ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override public void run() {
        final CAPLPBleDialogViewListener holder = this.holder;
        final List items = this.items;
        if (items.size() > 0) {
            AppConfig.getInstance().stopScanTimer();
        }
        CAPLPBleDialogView view = holder.view;
        if (view.mRefreshAnim != null && view.mRefreshAnim.isRunning()) {
            view.mRefreshAnim.cancel();
        }
        // With exactly one item and no bond, the view's handler runs DispatchRunnable with the
        // list and 3 after 500 ms.
        if (items.size() == 1) {
            final CAPLPBleDialogView view2 = holder.view;
            if (!AppConfig.getInstance().bonded) {
                view2.mHandler.postDelayed(new DispatchRunnable((ArrayList) items, 3), 500);
            }
        }
    }
}
