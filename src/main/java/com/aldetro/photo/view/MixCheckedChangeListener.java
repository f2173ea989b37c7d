/*
 * Ignores checked-state changes, because onCheckedChanged has an empty body, so toggling the mix
 * button in SabinetekDialogView has no effect.
 */
package com.aldetro.photo.view;

import android.widget.CompoundButton;

public final class MixCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
