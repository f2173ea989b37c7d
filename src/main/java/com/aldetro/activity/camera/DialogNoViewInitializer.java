/*
 * When the layer initializes, finds its fl_dialog_no view and hides it (GONE) on any device
 * DeviceQuirks does not report as Huawei; on Huawei the view's visibility is left unchanged.
 */
package com.aldetro.activity.camera;

import android.view.View;

import androidx.annotation.NonNull;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.Layer;

import app.media.DeviceQuirks;

public final class DialogNoViewInitializer implements Layer.OnInitialize {
    public DialogNoViewInitializer() {
        super();
    }

    @Override
    public final void onInit(@NonNull Layer layer) {
        View view = layer.requireView(R.id.fl_dialog_no);
        if (!DeviceQuirks.isHuawei()) {
            view.setVisibility(View.GONE);
        }
    }
}
