/*
 * Dialog click listener that does nothing; passed to the builder of moreDialog.
 */
package com.aldetro.screendetector;

import android.content.DialogInterface;

public final class ScreenTrackerView$NoOpSecondClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
