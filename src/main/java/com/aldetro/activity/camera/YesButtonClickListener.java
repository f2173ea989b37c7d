/*
 * Handles clicks on a layer. Only a click on the view with id fl_dialog_yes stops any running scan
 * through AppConfig's checkAndStopScan; clicks on other views do nothing.
 */
package com.aldetro.activity.camera;

import android.view.View;

import androidx.annotation.NonNull;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.Layer;

import app.media.AppConfig;

public final class YesButtonClickListener implements Layer.OnClickListener {
    public YesButtonClickListener() {
        super();
    }

    @Override
    public final void onClick(@NonNull Layer layer, @NonNull View view) {
        if (view.getId() == R.id.fl_dialog_yes) {
            AppConfig.getInstance().checkAndStopScan();
        }
    }
}
