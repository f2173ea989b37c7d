/*
 * Click listener that dismisses the warning dialog held statically by UpgradeActivity.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeDismissListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view) {
        UpgradeActivity.warningDialog.dismiss();
    }
}
