/*
 * On click, dismisses the activity's success dialog and then finishes the activity, so the dialog
 * closes before the activity goes away.
 */
package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.UpgradeActivity;

public final class UpgradeDismissListener3 implements View.OnClickListener {
   public final UpgradeActivity activity;

   public UpgradeDismissListener3(UpgradeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      UpgradeActivity target = this.activity;
      target.successDialog.dismiss();
      target.finish();
   }
}
