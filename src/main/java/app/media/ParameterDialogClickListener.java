/*
 * Click handler that passes the clicked view to the static dismissDialog of
 * ParameterSettingDialogView.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.view.ParameterSettingDialogView;

public final class ParameterDialogClickListener implements View.OnClickListener{

    @Override
    public final void onClick(View v) {
        ParameterSettingDialogView.dismissDialog(v);
    }
}
