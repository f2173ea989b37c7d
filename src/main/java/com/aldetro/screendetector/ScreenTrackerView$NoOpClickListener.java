/*
 * Dialog click listener that does nothing; passed to the overlay-permission dialog's builder.
 */
package com.aldetro.screendetector;

import android.content.DialogInterface;

public final class ScreenTrackerView$NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
