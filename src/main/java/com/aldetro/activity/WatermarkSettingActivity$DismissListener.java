/*
 * Dismiss listener with no action; it is set on the text stamp dialog.
 */
package com.aldetro.activity;

import android.content.DialogInterface;

public final class WatermarkSettingActivity$DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
