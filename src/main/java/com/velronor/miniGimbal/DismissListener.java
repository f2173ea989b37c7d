/*
 * Click handler that closes the shared static SettingActivity.settingDialog when tapped.
 */
package com.velronor.miniGimbal;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        SettingActivity.settingDialog.dismiss();
    }
}
