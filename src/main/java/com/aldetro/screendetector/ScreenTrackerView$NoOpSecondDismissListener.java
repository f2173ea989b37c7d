/*
 * Dialog dismiss listener that does nothing; set on moreDialog after it is built.
 */
package com.aldetro.screendetector;

import android.content.DialogInterface;

public final class ScreenTrackerView$NoOpSecondDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
