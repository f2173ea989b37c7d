/*
 * Dismisses SettingActivity's static charging dialog whenever the attached view is clicked.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.SettingActivity;

public final class DialogDismissClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        SettingActivity.chargingDialog.dismiss();
    }
}
