/*
 * Dialog dismiss listener that does nothing; set on the overlay-permission dialog after it is
 * built.
 */
package com.aldetro.screendetector;

import android.content.DialogInterface;

public final class ScreenTrackerView$NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
