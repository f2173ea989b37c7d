package com.aldetro.photo.view;

/**
 * Hands the devices a scan has found back to the dialog view (see RefreshRunnable).
 */
public final class CAPLPBleDialogViewListener {
    public final CAPLPBleDialogView view;

    public CAPLPBleDialogViewListener(CAPLPBleDialogView view) {
        this.view = view;
    }
}
